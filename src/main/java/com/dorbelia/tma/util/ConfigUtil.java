/*
 * Adds six fixed request fields to a parameter map and turns the result into a JSON string.
 * gainPostdata runs escapeMap first and then serializes the map with fastjson.
 */
package com.dorbelia.tma.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {
	public final static String globalPlatformId="SX*WJWF0002";
	public final static String globalUserType="GS";
	public final static String globalUserPart="ZC";
	public final static String globalFromType="app";
	public final static String globalRoleType="FHR";
	public final static String globalLoginType="WEB";
	
	
	/**
	 * Writes into the caller's map when one is given, so that map is changed and returned as is.
	 * Only a null argument gets a fresh HashMap. Existing entries under these six keys are
	 * overwritten.
	 */
	public static Map escapeMap(Map params)
	{
		Map resultMap;
		if(params==null)
		{//if params is null ,new it
			resultMap = new HashMap();
		}
		else
		{//if not, use it
			resultMap=params;
		}
		//add escape params
		resultMap.put("globalPlatformId", globalPlatformId);
		resultMap.put("globalUserType", globalUserType);
		resultMap.put("globalUserPart", globalUserPart);
		resultMap.put("globalFromType", globalFromType);
		resultMap.put("globalRoleType", globalRoleType);
		resultMap.put("globalLoginType", globalLoginType);
		return resultMap;
	}
	public static String gainPostdata(Map params)
	{
		Map resultMap = escapeMap(params);
		return JSON.toJSONString(resultMap);
	}
}
