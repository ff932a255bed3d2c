/*
 * Singleton HTTP service that maps a request type to a way of parsing the raw string fetched by
 * the inherited getCommentResponse. LOGIN and UPDATE parse the whole reply into the request's
 * result class, TOPAREA checks the reply's code and then parses only its "info" object, and other
 * types get the raw reply back.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CmService extends BaseHttpService implements IWebService{
	public static CmService INSTANCE;
	/**
	 * Created lazily on the first call and shared afterwards; there is no locking around the
	 * check.
	 */
	public static CmService getInstance(){
		if(INSTANCE==null){
			INSTANCE=new CmService();
		}
		return INSTANCE;
	}
	
	@Override
	public Object httpPost(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		
		Object obj;
		switch (httpMessage.getHttpType()) {
		case LOGIN:
		case UPDATE:
			obj=update(httpMessage);
			break;
		case TOPAREA:
			obj=getTopAreaResponse(httpMessage);
			break;
		default:
			// The default branch returns the reply unparsed, the same value update() and
			// getTopAreaResponse cast to String.
			obj=getCommentResponse(httpMessage);
			break;
		}
		return obj;
	}

	private Object update(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		return ZMParserResponse.parserResponse(MLHttpType.ResponseType.JSON, retString,
				httpMessage.getClsResult());
	}

	private Object getTopAreaResponse(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		Object object;
		try {
			JSONObject jobj=new JSONObject(retString);
			// A code of "414" turns the "info" text into an MLParserException, e.g.
			// {"code":"414","info":"x"} throws with message "x"; a missing "code" key or non-JSON
			// text ends in the generic parse error below.
			if(MLStrUtil.compare(new JSONObject(retString).getString("code"),"414")){
				String msg=new JSONObject(retString).getString("info");
				throw new MLParserException(msg);
			}
			object=ZMParserResponse.parserResponse(MLHttpType.ResponseType.JSON, jobj
					.getJSONObject("info").toString(), httpMessage
					.getClsResult());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new MLParserException("数据解析错误");
		}
		return object;
	}

}
