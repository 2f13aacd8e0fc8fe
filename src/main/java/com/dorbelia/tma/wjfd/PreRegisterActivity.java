/*
 * Registration screen that collects a name, mobile number, SMS code, password twice and an
 * optional referrer, validates them locally, then submits. Requesting a code starts a 60-second
 * countdown on the button and calls gainVerifyCode. Its response supplies seqId, which is kept in
 * registerId and sent back with the registration. A receiver registered in onCreate and
 * unregistered in onDestroy watches incoming SMS and fills in the code from messages sent by one
 * address. On success the mobile number and password are saved to driver_info and the login screen
 * opens.
 */
package com.dorbelia.tma.wjfd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.dorbelia.tma.util.ResultDialog;
import com.dorbelia.tma.util.TimeCount;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;

import java.util.HashMap;

//预注册
public class PreRegisterActivity extends BaseActivity
{
	private EditText userName;
	private EditText mobile;
	private EditText verifyCode;
	private EditText password;
	private EditText con_password;
	private Button verifyCodeButton;
	private TimeCount time;
	private TextView saleRual;
	private CheckBox box;
	private EditText tuiguangren;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private SmsCodeReceiver receiver;
    
	/**
	 * Only a minimum is enforced: a trimmed number of 10 characters is rejected, while 11 or more
	 * pass.
	 */
	private int phoneLength = 11;
	private int passwordLength = 6;	
	
	/**
	 * Stays 0 until a code request succeeds, and registerProcess sends whatever value it holds.
	 */
	private int registerId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preregister);		
		userName = (EditText)findViewById(R.id.user_name);
		mobile = (EditText)findViewById(R.id.phone_number);
		password = (EditText)findViewById(R.id.password);
		con_password = (EditText)findViewById(R.id.con_password);
		verifyCode = (EditText)findViewById(R.id.preregister_verify_code);
		tuiguangren = (EditText)findViewById(R.id.tuiguangren);
		
		saleRual = (TextView)findViewById(R.id.sale_rual);
		saleRual.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		box = (CheckBox)findViewById(R.id.checkBox);	
		saleRual.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.putExtra("HTML_PAGE", "rual_page");
				intent.setClass(PreRegisterActivity.this, HtmlActivity.class);
				startActivity(intent);
			}
		});
		
		FrameLayout backButton = (FrameLayout) findViewById(R.id.register_back_button);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PreRegisterActivity.this.finish();
			}
		});
		
		
		verifyCodeButton = (Button) findViewById(R.id.preregister_verify_code_button);
		// Counts down 60000 ms in 1000 ms steps on verifyCodeButton.
		time = new TimeCount(60000, 1000, verifyCodeButton);
		verifyCodeButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				// Input is trimmed first, so a field holding only spaces counts as empty.
				if(mobile.getText().toString().trim().equals(""))
				{
					showResult("手机号不能为空");
				}
				else if(!mobile.getText().toString().trim().equals("")&&mobile.getText().toString().trim().length()<phoneLength)
				{
					showResult("请输入正确的手机号码");
				}else
				{		
					// The countdown starts before the request is sent, whether or not the request
					// succeeds.
					time.start();
					verifyCodeProcess();
				}
			}
		});
		
		TextView login = (TextView)findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				PreRegisterActivity.this.finish();
			}
		});
		Button mSignInButton = (Button)findViewById(R.id.pre_register_button);
		mSignInButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				// The checks run in order and only the first failure is shown. For example, an
				// empty name hides every later error. The checks use trimmed text, but
				// registerProcess sends the raw field values.
				if(userName.getText().toString().trim().equals(""))
				{
					showResult("真实名称不能为空。");
				}else if(mobile.getText().toString().trim().equals(""))
				{
					showResult("手机号不能为空。");
				}
				else if(!mobile.getText().toString().trim().equals("")&&mobile.getText().toString().trim().length()<phoneLength)
				{
					showResult("请输入正确的手机号码。");					
				}
				else if(verifyCode.getText().toString().trim().equals(""))
				{
					showResult("验证码不能为空。");					
				}
				else if(password.getText().toString().trim().equals(""))
				{
					showResult("密码不能为空。");					
				}
				else if(!password.getText().toString().trim().equals("")&&password.getText().toString().trim().length()<passwordLength)
				{
					// A trimmed password of 5 characters such as "abc12" is rejected here, while 6
					// passes.
					showResult("密码长度不得少于6个字符。");					
				}
				else if(!password.getText().toString().trim().equals(con_password.getText().toString().trim()))
				{
					showResult("两次密码输入不一致，请检查。");					
				}
				else if(!box.isChecked())
				{
					showResult("请先同意交易规则。");					
				}
				else
				{
					// Runs only after every check has passed, including ticking the agreement box.
					registerProcess();
				}
				
			}
		});
		IntentFilter intentFilter = new IntentFilter();
	    // Listens for the system SMS_RECEIVED broadcast, which requires the RECEIVE_SMS
	    // permission.
	    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
	    receiver = new SmsCodeReceiver();
	    registerReceiver(receiver,intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume and pause to Umeng analytics. The calls are made in pairs.
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	void showResult(String result)
	{
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
	
	void registerProcess()
	{
		HashMap paramMap = new HashMap();
		// Ties this registration to the code request that produced seqId.
		paramMap.put("registerId", registerId);
		paramMap.put("loginName", mobile.getText().toString());
		paramMap.put("verifyCode", verifyCode.getText().toString());
		paramMap.put("userName",userName.getText().toString());
		paramMap.put("password", password.getText().toString());
		paramMap.put("tuiguangren", tuiguangren.getText().toString());
		httpClient.register(paramMap, new HttpProcessor(){
			@Override
			public void onSuccess(Result rs) {
				showResult(rs.getMessage());
				// Shows the server's message first, then switches to the login screen.
				PreRegisterActivity.this.success();
			}
			@Override
			public void onAfterFailure(int errCode, String message, String data) {
				// Only error code 140 opens a dialog here. A message containing "Exception" is
				// replaced by a generic text, and a null message fails the contains test without
				// throwing.
				if (errCode == 140) {
					// The listener does nothing, so dismissing the dialog has no further effect.
					ResultDialog resultDialog = new ResultDialog(PreRegisterActivity.this, new ResultDialog.ResultDialogListener() {
						@Override
						public void resultDialog() {
						}
					}, "");
					if (message == null ? false : message.contains("Exception")) {
						resultDialog.show("数据异常，请联系管理员");
					} else {
						resultDialog.show(message);
					}
				}
			}
		});
	}
	
	void verifyCodeProcess()
	{
		HashMap paramMap = new HashMap();
		paramMap.put("loginName", mobile.getText().toString());
		httpClient.gainVerifyCode(paramMap, new HttpProcessor(){
			@Override
			public void onSuccess(Result rs) {
				String message = rs.getMessage();
				String data = rs.getData();
				HashMap resultMap = JSON.parseObject(data, HashMap.class);
				// seqId is read from the parsed response map and cast to Integer.
				registerId = (Integer)resultMap.get("seqId");
				showResult(message);
			}
			@Override
			public void onAfterFailure(int errCode, String message, String data) {
				if (errCode == 140) {
					ResultDialog resultDialog = new ResultDialog(PreRegisterActivity.this, new ResultDialog.ResultDialogListener() {
						@Override
						public void resultDialog() {
						}
					}, "");
					if (message == null ? false : message.contains("Exception")) {
						resultDialog.show("数据异常，请联系管理员");
					} else {
						resultDialog.show(message);
					}
				}
			}
			
		});
	}
	
	
	private void success(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// finish only schedules the teardown, so the preferences below are still written.
		this.finish();
		
		// The mobile number and password are stored under the keys loginName and password.
		// String.valueOf turns each Editable into its text. commit writes synchronously.
		SharedPreferences settings = getSharedPreferences("driver_info", Context.MODE_PRIVATE);
	    settings.edit()
	    	.putString("loginName",String.valueOf(mobile.getText()))
	    	.putString("password",String.valueOf(password.getText()))
	    	
	        .commit();
	}
	
	private long mExitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;

		case KeyEvent.KEYCODE_BACK:

			// Same 2000 ms double-press window, but here the second press only finishes this
			// screen.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}

			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	// 收到验证码短信时自动填入验证码
	public class SmsCodeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Bundle bundle = arg1.getExtras();
            if(bundle != null)
            {
                // "pdus" holds one PDU per message part, and each part is checked separately.
                Object[] smsObj = (Object[]) bundle.get("pdus");
                for (Object object : smsObj) {
                    SmsMessage msg = SmsMessage.createFromPdu((byte[])object);
                    // Only parts from one fixed sender address are parsed.
                    if(msg.getOriginatingAddress().equals("10650000000000"))
                    {
                    	// The text after the marker "验证码是" becomes the code. For example, a body
                    	// ending in "验证码是123456" gives parts[1] = "123456". A body without the
                    	// marker gives length 1 and is ignored.
                    	String[] parts = msg.getDisplayMessageBody().split("验证码是");
                    	if (parts.length > 1) {
                    		// A receiver registered this way runs onReceive on the main thread, so
                    		// the field can be set directly.
                    		verifyCode.setText(parts[1]);
                    	}
                    }
                }
            }
            
        } 
        
        
    }
};
