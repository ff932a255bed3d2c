/*
 * Singleton HTTP service for article and feed requests. ARTICLECAT and GETDYNAMIC reject a "414"
 * reply code and parse the "info" array into a list; GETARTICLE merges arrays found under fixed
 * keys of the "info" object; POSTFEED returns the raw reply; any other type returns null without
 * fetching anything.
 */
package com.velretec.services;

import cn.bc.base.BaseHttpService;
import cn.bc.http.IWebService;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.http.ZMParserResponse;
import cn.ml.base.exception.MLHttpException;
import cn.ml.base.exception.MLParserException;
import cn.ml.base.utils.MLStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicService extends BaseHttpService implements IWebService{
	public static DynamicService INSTANCE;
	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static DynamicService getInstance(){
		if(INSTANCE==null){
			INSTANCE=new DynamicService();
		}
		return INSTANCE;
	}
	
	@Override
	public Object httpPost(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		Object obj;
		switch (httpMessage.getHttpType()) {
		case ARTICLECAT:
			obj=articleCat(httpMessage);
			break;
		case GETDYNAMIC:
			obj=getDynamic(httpMessage);
			break;
		case GETARTICLE:
			obj=getArticle(httpMessage);
			break;
		case POSTFEED:
			obj=getCommentResponse(httpMessage);
			break;
		default:
			// Unhandled types return null rather than throwing, so callers have to allow for a
			// null result.
			obj=null;
			break;
		}
		return obj;
	}

	private Object getArticle(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		List articles;
		try {
			JSONObject jobj = new JSONObject(retString);
			// The code is checked before "info" is read as an object: for "414" it is read as a
			// message string, and getJSONObject on a string value would throw JSONException
			// instead.
			if (MLStrUtil.compare(new JSONObject(retString).getString("code"),
					"414")) {
				String msg = new JSONObject(retString).getString("info");
				throw new MLParserException(msg);
			}
			// A raw List holds whatever type getClsResult names.
			articles = new ArrayList();
			// 逐个分类合并，缺失的分类跳过
			try {
				// Keys are read in the fixed order 6, 7, 10, 12, 13, 14, so items under "6" come
				// first, then "7", and so on; e.g. 2 items under "6" and 3 under "10" with the
				// rest absent give a list of 5. Each block catches any Exception, so a key with
				// bad data is dropped like an absent one, and if "info" is not an object at all
				// the list comes back empty.
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("6").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			try {
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("7").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			try {
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("10").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			try {
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("12").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			try {
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("13").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			try {
				articles.addAll(ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
						jobj.getJSONObject("info").getJSONArray("14").toString(),
						httpMessage.getClsResult()));
			} catch (Exception e) {
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new MLParserException("数据解析错误");
		}
		return articles;
	}

	private Object getDynamic(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		List feedGroups;
		try {
			JSONObject jobj = new JSONObject(retString);
			// Same "414" check as getArticle, but here "info" must be an array; anything else
			// becomes the generic parse error.
			if (MLStrUtil.compare(new JSONObject(retString).getString("code"),
					"414")) {
				String msg = new JSONObject(retString).getString("info");
				throw new MLParserException(msg);
			}
			feedGroups = ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
					jobj.getJSONArray("info").toString(),
					httpMessage.getClsResult());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new MLParserException("数据解析错误");
		}
		return feedGroups;
	}

	private Object articleCat(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		List articleCats;
		try {
			JSONObject jobj = new JSONObject(retString);
			// Categories follow the same pattern: "414" raises the server's message, otherwise the
			// "info" array is parsed into the request's result class.
			if (MLStrUtil.compare(new JSONObject(retString).getString("code"),
					"414")) {
				String msg = new JSONObject(retString).getString("info");
				throw new MLParserException(msg);
			}
			articleCats = ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
					jobj.getJSONArray("info").toString(),
					httpMessage.getClsResult());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new MLParserException("数据解析错误");
		}
		return articleCats;
	}

}
