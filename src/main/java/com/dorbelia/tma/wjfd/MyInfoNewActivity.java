/*
 * Shows the logged-in staff member's profile. onCreate binds the views first, then requests staff
 * data and fills the name, mobile and company fields from the returned JSON map. The billing row
 * opens the billing details. Logout clears the staff_info preferences and opens LoginActivity in a
 * fresh task. As on the other screens, back must be pressed twice within 2 seconds to exit the
 * process.
 */
package com.dorbelia.tma.wjfd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;

import java.util.HashMap;

/**
 * 个人信息-新版
 * 
 */
public class MyInfoNewActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout                editMyInfo;	               // 我的信息
	private RelativeLayout				  editMyInfo2;	               // 我的信息
	private RelativeLayout				  editCarInfo;	               // 车辆信息
	private RelativeLayout				  RelMyNews;	               // 我的消息
	private RelativeLayout				  RelMyRoute;	               // 我的轨迹
	private RelativeLayout	my_bill_info;
	/* 退出登录按钮 */
	private Button                          btnLoginOut;
	/* 我的信息 */
	private TextView                        tvName;
	private TextView                        tvPhone;
	private TextView                        tvAuditStatus;
	private ImageView my_info3_img;
	private TextView my_company;//公司
	private TextView my_phone;//电话
	private TextView my_state;//状态
	private TextView if_getui;  // 判断是否开启个推消息推送

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_info_new);
		
		initView();
		// Runs after initView, so the fields that setValueToView reads are already bound when the
		// response arrives.
		getMyInfoFromServer();
	}
	
	
	public void initView(){
		

		my_bill_info=(RelativeLayout)findViewById(R.id.my_bill_info);
	
		btnLoginOut = (Button) findViewById(R.id.btn_login_out);
		// The name is shown in the view with id main_iwant.
		tvName = (TextView) findViewById(R.id.main_iwant);
		my_company= (TextView) findViewById(R.id.my_company);
		my_phone= (TextView) findViewById(R.id.my_phone);
		my_state = (TextView) findViewById(R.id.my_state);
		
		btnLoginOut.setOnClickListener(this);
		my_bill_info.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		// One listener instance serves both registered views, so the view id selects the action.
		switch (arg0.getId()) {
		case R.id.my_bill_info:
			intent = new Intent(MyInfoNewActivity.this, StaffBillingDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login_out:
			SharedPreferences sp = getSharedPreferences("staff_info", Context.MODE_PRIVATE);
			// Empties every key in staff_info. commit writes synchronously, so the data is gone
			// before the login screen starts.
			sp.edit().clear().commit();
			
			intent = new Intent(this, LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the existing activities from the task, so
			// back on the login screen cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);			
			break;
		default:
			break;
		}
	}
	
	private void getMyInfoFromServer() {
		HashMap postMap = new HashMap();
		DewellRequestParams params = new DewellRequestParams();
		// fastjson serializes the empty map as "{}", so the query sends no filters.
		params.put("postdata", JSON.toJSONString(postMap));	
		// httpClient is inherited. Only onSuccess is overridden here.
		httpClient.staffQuery(params, new HttpProcessor() {
			@Override
			public void onSuccess(Result rs) {
				// The response data string is parsed into a plain map keyed by field name.
				HashMap resultMap = JSON.parseObject(rs.getData(), HashMap.class);
				setValueToView(resultMap);
			}
		});
	}
	
	/**
	 * 填充页面数据
	 */
	private void setValueToView(HashMap map) {
		// A null map becomes an empty one, so each lookup below returns null and every field is
		// skipped instead of throwing.
		if(map == null) {
			map = new HashMap();
		}
		// A field is set only when both its view and its key are present, so missing keys leave
		// the existing text unchanged. The values are cast to String.
		if(this.tvName != null && map.get("userName") != null)
			this.tvName.setText((String)map.get("userName"));
		if(this.my_phone != null && map.get("mobile")!=null)
			this.my_phone.setText((String)map.get("mobile"));
		if(this.my_company!=null&&map.get("companyName")!=null)
			this.my_company.setText((String)map.get("companyName"));
	}


	private long mExitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:
			// Same two-press rule as the home screen: a second press within 2000 ms calls
			// System.exit(0).
			if(System.currentTimeMillis()-mExitTime>2000){
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else{
				System.exit(0);
			}

			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
