/*
 * Base class for HTTP callbacks that parses each text response into a Result and routes it to the
 * two simpler abstract callbacks. Transport failures become code -1, and unparsable or empty
 * bodies become code -2. A parsed Result whose code is not 1 passes its own code, message and data
 * on as a failure.
 */
package com.dorbelia.tma.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.application.DriverApplication;

import org.apache.http.Header;

public abstract class DewellHttpResponseHandler extends TextHttpResponseHandler {
	
	
	
	/**
	 * 网络访问失败调用该函数。
	 * 
	 * @param errorNo
	 *            HTTP响应错误代码。
	 * @param strMsg
	 *            HTTP响应错误消息。
	 */
	public abstract void onFailure(int errorNo, String strMsg, String data);
	
	/**
	 * 网络访问成功调用该函数。
	 * 
	 * @param rs
	 *            服务器响应解析后的结果。
	 */
	public abstract void onSuccess(Result rs);
	
	
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.i("AccessNetwork", "onFailure: + uri: "+this.getRequestURI());
		onFailure(-1, "网络连接错误", null);
		// Only failures that carry an exception go to the analytics error report, and the -1
		// callback has already run by then.
		if(throwable!=null)
		{
			MobclickAgent.reportError(DriverApplication.getInstance(), throwable);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("AccessNetwork", "onSuccess: + uri: "+this.getRequestURI()+response);
		Result rs = null;
		try {
			rs = JSON.parseObject(response, Result.class);
		} catch (Exception e) {
			onFailure(-2, "服务器返回值错误", null);
			return;
		}
		if(rs == null){
			onFailure(-2, "服务器返回值错误", null);
			return;
		}
		// Code 1 is the only success value; for example, a Result with code 0 reaches onFailure(0,
		// message, data).
		if (rs.getCode() == 1) {
			onSuccess(rs);
		} else {		
			onFailure(rs.getCode(),rs.getMessage(),rs.getData());			
		}
	}
}
