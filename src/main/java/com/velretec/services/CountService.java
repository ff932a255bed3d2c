/*
 * Singleton HTTP service for area data that picks a parser by request type. VILLAGE parses the
 * full reply as a list of AreasData and may save it locally; HU, STREET, COUNTY and STATISTICS
 * share one path that rejects a "414" code and parses the "info" array; JIBENXINXI and all other
 * types return the raw reply.
 */
package com.velretec.services;

import cn.bc.base.BaseHttpService;
import cn.bc.http.IWebService;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.http.ZMParserResponse;
import cn.ml.base.exception.MLHttpException;
import cn.ml.base.exception.MLParserException;
import cn.ml.base.utils.MLDBUtils;
import cn.ml.base.utils.MLStrUtil;

import com.velretec.model.AreasData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CountService extends BaseHttpService implements IWebService {
	public static CountService INSTANCE;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static CountService getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CountService();
		}

		return INSTANCE;
	}

	@Override
	public Object httpPost(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		Object obj;
		switch (httpMessage.getHttpType()) {
		case VILLAGE:
			obj = getVillageResponse(httpMessage);
			break;
		case HU:
			obj = getAreaResponse(httpMessage);
			break;
		case STREET:
			obj = getAreaResponse(httpMessage);
			break;
		case COUNTY:
			obj = getAreaResponse(httpMessage);
			break;
		case STATISTICS:
			obj = getAreaResponse(httpMessage);
			break;
		case JIBENXINXI:
			obj = getCommentResponse(httpMessage);
			break;
		default:
			obj = getCommentResponse(httpMessage);
			break;
		}
		return obj;
	}

	private Object getVillageResponse(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {
		String retString = (String) getCommentResponse(httpMessage);
		// The whole reply string is parsed here, not an "info" field, unlike the other area types.
		List<AreasData> areasDatas = ZMParserResponse.parserListResponse(
				MLHttpType.ResponseType.JSON, retString, httpMessage.getClsResult());
		// 本地尚无区域数据时才缓存
		if (MLDBUtils.getFirst(AreasData.class) == null) {
			// Because only an empty table is filled, later village replies are returned to the
			// caller but not stored, so the local copy keeps the first download.
			MLDBUtils.saveOrUpdate(areasDatas);
		}

		return areasDatas;
	}

	private Object getAreaResponse(MLHttpRequestMessage httpMessage)
			throws MLParserException, MLHttpException {

		String retString = (String) getCommentResponse(httpMessage);
		List<AreasData> areasDatas;
		try {
			JSONObject jobj = new JSONObject(retString);
			// A "414" code raises MLParserException carrying the server's "info" text; a missing
			// key or an "info" that is not an array goes to the JSONException branch and becomes
			// the generic parse error.
			if (MLStrUtil.compare(new JSONObject(retString).getString("code"),
					"414")) {
				String msg = new JSONObject(retString).getString("info");
				throw new MLParserException(msg);
			}
			areasDatas = ZMParserResponse.parserListResponse(MLHttpType.ResponseType.JSON,
					jobj.getJSONArray("info").toString(),
					httpMessage.getClsResult());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new MLParserException("数据解析错误");
		}

		return areasDatas;
	}
}
