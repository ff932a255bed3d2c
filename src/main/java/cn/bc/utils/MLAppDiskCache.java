/*
 * Stores and reads app-wide values in APP.aCache under fixed string keys, with one setter/getter
 * pair per value. Each getter casts whatever is stored under its key back to the type its setter
 * accepts, so a key must hold that type or the cast fails.
 */
package cn.bc.utils;

import cn.bc.base.APP;

import com.velretec.model.Condition;
import com.velretec.model.StatisticsData;
import com.velretec.model.TableData;
import com.velretec.model.TopData;
import com.velretec.model.UserInfo;

public class MLAppDiskCache {
	
	/**
	 * 登录信息信息保存
	 */
	public static void setUser(UserInfo data)
	{
		APP.aCache.put("ACACHE_CM_USER", data);
	}
	
	public static UserInfo getUser()
	{
		return (UserInfo) APP.aCache.getAsObject("ACACHE_CM_USER");
	}
	
	/**
	 * 所有条件项保存
	 */
	public static void setConditionParam(Condition data)
	{
		// Uses a key distinct from the report condition key below, so the full condition set and
		// the selected report condition are kept apart.
		APP.aCache.put("ACACHE_CM_CONDITON_PARAM", data);
	}
	
	public static Condition getConditionParam()
	{
		return (Condition) APP.aCache.getAsObject("ACACHE_CM_CONDITON_PARAM");
	}
	
	/**
	 * 报表条件信息保持
	 */
	public static void setCondition(StatisticsData.StatisticsDetail data)
	{
		APP.aCache.put("ACACHE_CM_CONDITON", data);
	}
	
	public static StatisticsData.StatisticsDetail getCondition()
	{
		return (StatisticsData.StatisticsDetail) APP.aCache.getAsObject("ACACHE_CM_CONDITON");
	}
	
	/**
	 * 报表结果
	 */
	public static void setTable(TableData data)
	{
		APP.aCache.put("ACACHE_CM_TABLE", data);
	}
	
	public static TableData getTable()
	{
		return (TableData) APP.aCache.getAsObject("ACACHE_CM_TABLE");
	}
	
	/**
	 * 保存流水号
	 */
	public static void setTradeNo(String data)
	{
		APP.aCache.put("ACACHE_CM_TRADENO", data);
	}
	
	public static String getTradeNo()
	{
		// Read as a string rather than cast from an object, matching the String that setTradeNo
		// stores.
		return APP.aCache.getAsString("ACACHE_CM_TRADENO");
	}
	
	/**
	 * 保存顶部数据
	 */
	public static void setTopInfo(TopData data)
	{
		APP.aCache.put("ACACHE_CM_TOP", data);
	}
	
	public static TopData getTopInfo()
	{
		return (TopData) APP.aCache.getAsObject("ACACHE_CM_TOP");
	}
}
