package com.dorbelia.tma.wjfd.httpapi;

import android.widget.Toast;

import com.dorbelia.tma.view.Result;

/**
 * Callback base class. The default onFailure shows a toast and then calls onAfterFailure, which
 * subclasses may override.
 */
public abstract class HttpProcessor {

	HttpClientApi httpClientApi;

	/**
	 * Static, so all processors reuse one toast and replace its text instead of stacking new
	 * toasts.
	 */
	private static Toast mToast;
	private void showMessage(String content, int duration) { 

		if (mToast == null) {
			if (httpClientApi == null || httpClientApi.pActivity == null) {
				return;
			}
			mToast = Toast.makeText(httpClientApi.pActivity.getApplicationContext(), content, duration); 
		} else{
			mToast.setText(content);
		} 
		mToast.show(); 
	}
	/**
	 * 失败返回
	 * @param errCode
	 * @param message
	 * @param data
	 */
	public void onFailure(int errCode, String message, String data) {
		// Codes 120, 130 and 140 get no toast, but onAfterFailure still runs for every code.
		if (errCode != 120 && errCode != 130 && errCode != 140) {
			if (message != null && message.contains("Exception")) {
				showMessage("数据异常，请联系管理员", 800);
			} else {
				showMessage(message, 800);
			}
		}
		onAfterFailure(errCode, message, data);
	}

	public void onAfterFailure(int errCode, String message, String data) {}

	/**
	 * 成功返回
	 * @param rs
	 */
	public abstract void onSuccess(Result rs);
	
}
