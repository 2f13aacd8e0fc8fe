package com.dorbelia.tma.wjfd.httpapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dorbelia.tma.util.ConfigUtil;
import com.dorbelia.tma.util.DewellHttpResponseHandler;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.util.RestClient;
import com.dorbelia.tma.util.StringUtils;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.application.DriverApplication;
import com.dorbelia.tma.wjfd.ui.DewellProgressDialog;

import java.util.HashMap;

/**
 * 对服务端接口调用封装
 * 主要封装提示框、失效重新登录
 */
public class HttpClientApi {

	/**
	 * Filled from DriverApplication.getInstance() on first use and then shared by every instance.
	 */
	private static DriverApplication driverApplication = null;

	/**
	 * One dialog per instance, built in the constructor. getDialog only re-labels and shows it, so
	 * overlapping calls on the same instance share it, and the first one to finish dismisses it
	 * for all.
	 */
	private DewellProgressDialog dewellProgressDialog;

	Activity pActivity;

	private static DriverApplication getDriverApplication() {
		if (driverApplication == null) {
			driverApplication = DriverApplication.getInstance();
		}
		return driverApplication;
	}

	public HttpClientApi(Activity activity) {
		this.pActivity = activity;
		dewellProgressDialog = DewellProgressDialog.createDialog(activity, DewellProgressDialog.DewellDialogType.PROGRESS_HINT);
	}

	/**
	 * Both callers pass retry false, so a failed login never triggers another login.
	 */
	private void login(HashMap postMap, boolean showProgress, String message, final HttpProcessor hp, boolean retry) {
		String postdata = ConfigUtil.gainPostdata(postMap);
		DewellRequestParams drp = new DewellRequestParams().put("postdata", postdata);
		accessServer("stafflogin", drp, getDialog(showProgress, message), hp, retry);
	}

	/**
	 * Returns null when showProgress is false, so accessServer neither shows nor dismisses
	 * anything. A blank message falls back to the default processing text.
	 */
	private DewellProgressDialog getDialog(boolean showProgress, String message) {
		DewellProgressDialog dewellProgressDialog = null;
		if (showProgress) {
			if (StringUtils.strIsNotBlank(message)) {
				this.dewellProgressDialog.setMessage(message);
			} else {
				this.dewellProgressDialog.setMessage("正在处理...");
			}
			this.dewellProgressDialog.show();
            dewellProgressDialog = this.dewellProgressDialog;
		}
		return dewellProgressDialog;
	}

	/**
	 * With retry true, one error 999 makes a silent re-login from the saved credentials and then
	 * repeats the request once. The repeat passes retry false, so this happens at most once per
	 * call.
	 */
	private void accessServer(final String url, final DewellRequestParams drp, final DewellProgressDialog dpd, final HttpProcessor hp, final boolean retry) {
		if (dpd != null) {
			dpd.show();
		}
		if (hp != null) {
			// Gives the processor a back-reference so its default onFailure can reach pActivity
			// for the toast.
			hp.httpClientApi = this;
		}
		RestClient.driverClientPost(url, drp, new DewellHttpResponseHandler() {
			@Override
			public void onSuccess(Result result) {
				if (pActivity != null && dpd != null) {
					dpd.dismiss();
				}
				if (hp != null) {
					hp.onSuccess(result);
				}
			}

			@Override
			public void onFailure(final int errCode, final String message, final String data) {
				// 错误码999时用本地保存的账号重新登录后重试一次
				if (retry && errCode == 999) {
					// Reads the same "staff_info" preferences that the public login writes after a
					// successful login.
					SharedPreferences settings = pActivity.getSharedPreferences("staff_info", Context.MODE_PRIVATE);
					final String loginName = settings.getString("loginName", null);
					String password = settings.getString("password", null);
					if (StringUtils.strIsNotBlank(loginName) && StringUtils.strIsNotBlank(password)) {
						HashMap postMap = new HashMap();
						postMap.put("loginName", loginName);
						postMap.put("password", password);
						login(postMap, false, null, new HttpProcessor() {
							@Override
							public void onSuccess(Result rs) {
								// The repeat runs with no dialog and with retry false, and its
								// result goes straight to hp. The original dialog is dismissed as
								// soon as the repeat is sent, not when it finishes.
								accessServer(url, drp, null, hp, false);
								getDriverApplication().userLogin(loginName);
								if (pActivity != null && dpd != null) {
									dpd.dismiss();
								}
							}
							@Override
							public void onFailure(int innerErrCode, String innerMessage, String innerData) {
								// A failed re-login reports the original 999 code, message and
								// data, not the login's own error.
								if (hp != null) {
									hp.onFailure(errCode, message, data);
								}
								if (pActivity != null && dpd != null) {
									dpd.dismiss();
								}
							}
						}, false);
					} else {
						// No saved credentials, so the 999 error goes to hp unchanged.
						if (pActivity != null && dpd != null) {
							dpd.dismiss();
						}
						if (hp != null) {
							hp.onFailure(errCode, message, data);
						}
					}
				} else {
					if (pActivity != null && dpd != null) {
						dpd.dismiss();
					}
					if (hp != null) {
						hp.onFailure(errCode, message, data);
					}
				}
			}
		});
	}

	/**
	 * 登录
	 * @param postMap
	 * @param showProgress
	 * @param message
	 * @param hp
	 */
	public void login(final HashMap postMap, boolean showProgress, String message, final HttpProcessor hp) {
		// Wraps hp. On success it saves the submitted loginName and password, which the 999 retry
		// later reads, and marks the user logged in before hp.onSuccess runs.
		HttpProcessor chp = new HttpProcessor() {
			@Override
			public void onSuccess(Result rs) {
				HashMap map = JSON.parseObject(rs.getData(), HashMap.class);
				/* 记录用户 */
				SharedPreferences settings = pActivity.getSharedPreferences("staff_info", Context.MODE_PRIVATE);
				// commit() writes synchronously, so the credentials are stored before hp is
				// called.
				settings.edit()
						.putString("loginName", (String) postMap.get("loginName"))
						.putString("password", (String) postMap.get("password"))
						.commit();
				getDriverApplication().userLogin((String) postMap.get("loginName"));
				if (hp != null) {
					hp.onSuccess(rs);
				}
			}
			@Override
			public void onFailure(int errCode, String message, String data) {
				if (hp != null) {
					hp.onFailure(errCode, message, data);
				}
			}
		};
		if (hp != null) {
			// accessServer only sets this on the wrapper chp, so hp needs it set here to show its
			// own failure toast.
			hp.httpClientApi = this;
		}
		login(postMap, showProgress, message, chp, false);
	}

	/**
	 * 下拉刷新送货单
	 * @param drp
	 * @param hp
	 */
	public void refreshDeliveryList(DewellRequestParams drp, HttpProcessor hp) {
		// Pull-to-refresh variants pass no dialog, so no progress dialog is shown or dismissed.
		accessServer("delivery.stafflist", drp, null, hp, true);
	}

	/**
	 * 获取送货单列表
	 * @param drp
	 * @param hp
	 */
	public void getDeliveryList(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("delivery.stafflist", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 更新送货单状态
	 * @param drp
	 * @param hp
	 */
	public void updateDelivery(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("delivery.staffitem", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 获取个人代垫列表
	 * @param drp
	 * @param hp
	 */
	public void getStaffList(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staffDelivery.list", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 下拉刷新个人代垫列表
	 * @param drp
	 * @param hp
	 */
	public void refreshStaffList(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staffDelivery.list", drp, null, hp, true);
	}

	/**
	 * 个人代垫单据结算
	 * @param drp
	 * @param hp
	 */
	public void staffSettle(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staffSettle", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 查询当前登录人信息
	 * @param drp
	 * @param hp
	 */
	public void staffQuery(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staff.query", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 下拉刷新代垫单据列表
	 * @param drp
	 * @param hp
	 */
	public void refreshStaffBillList(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staffBillingInfo.list", drp, null, hp, true);

	}

	/**
	 * 获取代垫单据列表
	 * @param drp
	 * @param hp
	 */
	public void getStaffBillList(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("staffBillingInfo.list", drp, getDialog(true, null), hp, true);

	}

	/**
	 * 注册新用户
	 * @param paramMap
	 * @param hp
	 */
	public void register(HashMap paramMap, HttpProcessor hp) {
		// Runs escapeMap on paramMap before it is serialised with JSON.toJSONString, whereas login
		// builds its postdata through ConfigUtil.gainPostdata.
		ConfigUtil.escapeMap(paramMap);
		String postdata = JSON.toJSONString(paramMap);
		DewellRequestParams drp = new DewellRequestParams().put("postdata", postdata);
		accessServer("register", drp, getDialog(true, null), hp, true);
	}

	/**
	 * 获取验证码
	 * @param paramMap
	 * @param hp
	 */
	public void gainVerifyCode(HashMap paramMap, HttpProcessor hp) {
		ConfigUtil.escapeMap(paramMap);
		String postdata = JSON.toJSONString(paramMap);
		DewellRequestParams drp = new DewellRequestParams().put("postdata", postdata);
		accessServer("gainVerifyCode", drp, getDialog(true, null), hp, true);
	}
	
	/**
	 * 送货单上传图片
	 * 
	 * @param hp
	 */
	public void updateDeliveryPic(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("delivery.updateDelPic", drp, getDialog(true, "保存..."), hp, true);
	}

	/**
	 * 更新送货单实际重量
	 * @param drp
	 * @param hp
	 */
	public void updateWeight(DewellRequestParams drp, HttpProcessor hp) {
		accessServer("delivery.staffUpWeight", drp, getDialog(true, null), hp, true);
	}

}
