/*
 * Runs the login screen: it collects package and device details, hides the input form, and starts
 * the update check, push setup and location service. On start it checks the "staff_info"
 * preferences. If both a login name and a password are saved, it fills the fields and logs in
 * without a progress indicator. Otherwise it posts START_ANIMATION to mHandler after STAY_MILLS,
 * which reveals the form with animations. login posts the credentials plus a JSON device-info
 * string. Success saves user details and opens MainActivity with audit and version extras. Failure
 * reveals the form if it was never shown, so a failed auto-login still ends on the form.
 */
package com.dorbelia.tma.wjfd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.dorbelia.tma.util.BaseTools;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;
import com.dorbelia.tma.wjfd.service.LocationService;

import java.util.HashMap;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Taken from the package info in getSoftwareInfo, then shown in the version label and sent as
	 * verName in the device info.
	 */
	private String verName; //版本名称
	private Integer verCode;//版本号
	private String phoneModel;	//手机型号
	private String sdkVersion;	//sdk版本号 SDK
	private String androidRelease;	//操作系统版本号	RELEASE

    // UI references.
    private EditText mUidView;
    private EditText mPasswordView;
    private Button mSignInButton;
    private ImageView flyOrderLogoImageView;
    private LinearLayout uidLayout, pwdLayout;
    /**
     * Message code that mHandler turns into showLoginInterface. STAY_MILLS is both the delay
     * before that message and the duration of the logo's slide.
     */
    private static final int START_ANIMATION = 10001;		//动画效果开始
    private static final int STAY_MILLS = 1000;				//动画停顿时间(毫秒)
    private TextView appVersionTextView;
    /**
     * Stays true until showLoginInterface runs. onStart and the login failure path both check it,
     * so the reveal is scheduled only while the form is still hidden.
     */
    private boolean needShowAnimation = true;
    /**
     * Given in dp and converted to pixels in initAnimation; the logo slides up by this distance.
     */
    private static final int LOGO_DOWN_DISTANCE = 150;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        
        // The update check runs on any network type and asks for a full package rather than a
        // delta.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.update(this);

        getSoftwareInfo();
        mUidView = (EditText) findViewById(R.id.uid);
        mPasswordView = (EditText) findViewById(R.id.password);
        flyOrderLogoImageView = (ImageView)findViewById(R.id.fly_order_logo_image);
        uidLayout = (LinearLayout)findViewById(R.id.login_uid_inp_layout);
        pwdLayout = (LinearLayout)findViewById(R.id.login_pwd_inp_layout);
        mSignInButton = (Button)findViewById(R.id.sign_in_button);
        // The inputs and the button stay invisible until showLoginInterface makes them visible and
        // animates them in.
        uidLayout.setVisibility(View.INVISIBLE);
        pwdLayout.setVisibility(View.INVISIBLE);
        mSignInButton.setVisibility(View.INVISIBLE);
        appVersionTextView = (TextView)findViewById(R.id.driver_app_version);
        appVersionTextView.setText("版本号："+verName);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login(true);
			}
		});
        
        Log.d("GeTui", "initializing GeTui sdk...");
        
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().turnOnPush(getApplicationContext());
        // The location service is started on every onCreate, whether or not the login later
        // succeeds.
        Intent service = new Intent(this, LocationService.class);
        startService(service);
        
        // The animation fields must be built before showLoginInterface uses them; onStart runs
        // after onCreate, so this order holds.
        initAnimation();
    }

    /**
     *  初始化动画效果（平移动画和透明度渐变动画）
     **/
    Animation upTranslateAnimation;
    /**
     * Moves the inputs from 30 px below their place to their final position; these raw float
     * arguments are pixel offsets.
     */
    Animation inpUpTranslateAnimation = new TranslateAnimation(0, 0, 30, 0);
    Animation showAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);		
    AnimationSet logoAnimationSet = new AnimationSet(false);
    AnimationSet inpAnimationSet = new AnimationSet(false);
    private void initAnimation() {
    	// Built here rather than as a field initializer because dip2px needs a context, which the
    	// activity only has once it is running.
    	upTranslateAnimation = new TranslateAnimation(
    			Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,Animation.ABSOLUTE, -BaseTools.dip2px(getApplicationContext(), LOGO_DOWN_DISTANCE));
    	upTranslateAnimation.setDuration(STAY_MILLS);   //平移动画持续时间
    	upTranslateAnimation.setInterpolator(new DecelerateInterpolator(1.3f)); //平移动画变化率
    	// Fill-after keeps the logo at its raised position after the slide ends instead of
    	// snapping back.
    	upTranslateAnimation.setFillAfter(true);

    	inpUpTranslateAnimation.setDuration(700);   
    	inpUpTranslateAnimation.setInterpolator(new DecelerateInterpolator());
    	inpUpTranslateAnimation.setFillAfter(true);

    	showAlphaAnimation.setDuration(700);
    	showAlphaAnimation.setInterpolator(new DecelerateInterpolator());
    	showAlphaAnimation.setFillAfter(true);

    	// The slide and the fade run together, each 700 ms. The set is shared by the three form
    	// views in showLoginInterface.
    	inpAnimationSet.addAnimation(inpUpTranslateAnimation);
    	inpAnimationSet.addAnimation(showAlphaAnimation);
    	inpAnimationSet.setFillAfter(true);
	}
    
    void showResult(String s)
    {
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	SharedPreferences settings = getSharedPreferences("staff_info", MODE_PRIVATE);
    	String loginName = settings.getString("loginName",null);
    	String password = settings.getString("password",null);
    	Log.i("SharedPreferences", "loginName: " + loginName);
    	//if userId/password not null, login automatically.
    	if(loginName!=null && password!=null)
    	{
    		mUidView.setText(loginName);
    		mPasswordView.setText(password);
    		// A silent login with no progress display. The early return skips the reveal, so the
    		// form appears only if login fails.
    		login(false);
    		return;
    	}
    	if(!needShowAnimation) return;	//普通模式或已登录直接返回
    	
    	TelephonyManager phoneMgr=(TelephonyManager ) this.getSystemService(TELEPHONY_SERVICE);
    	String phoneNum = phoneMgr.getLine1Number();
    	if(phoneNum!=null && phoneNum.contains("+86"))
    		phoneNum = phoneNum.replace("+86", "");
    	
    	
    	
    	// After a 1000 ms pause, START_ANIMATION goes to mHandler, which calls showLoginInterface
    	// on the main thread.
    	new Handler().postDelayed(new Runnable(){
    		public void run()
    		{
    			Message message = new Message();
    			message.what = START_ANIMATION;
    			mHandler.sendMessage(message);
    			Log.i("AnimationTest", "AnimationTest no userId password");
    		}
    	}, STAY_MILLS);
    	
    } 
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch(msg.what){
    		case START_ANIMATION:
    			showLoginInterface();
    			Log.i("AnimationTest", "AnimationTest handleMessage");    			
    			break;
    		}
    	}
    };
    
    /**
     * 
     *  显示登录界面
     **/
    private void showLoginInterface(){
    	// Cleared first, so a later onStart or login failure does not schedule the reveal again.
    	needShowAnimation = false;
        uidLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        mSignInButton.setVisibility(View.VISIBLE);
        // One AnimationSet object on all three views makes the uid row, the password row and the
        // button move and fade in step.
        uidLayout.setAnimation(inpAnimationSet);
    	pwdLayout.setAnimation(inpAnimationSet);
    	mSignInButton.setAnimation(inpAnimationSet);
    	
    	flyOrderLogoImageView.setAnimation(upTranslateAnimation);
    	// The 300 ms offset plus the 700 ms animations ends the inputs at 1000 ms, the same moment
    	// the logo's STAY_MILLS slide finishes.
    	inpAnimationSet.setStartOffset(300);
    	inpAnimationSet.startNow();
    }
    
    
    /**
     * Sends the entered account, password and device info to the server
     * and opens the main page on success.
     */
    private void login(boolean showProgress) {
        // 保存用户输入
        String loginName = mUidView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The device fields are serialized to one JSON string, which is then sent as the string
        // value of deviceInfo.
        HashMap<String,Object> deviceInfoMap = new HashMap<String,Object>();
        deviceInfoMap.put("verName", verName);
        deviceInfoMap.put("verCode", verCode);
        deviceInfoMap.put("phoneModel", phoneModel);
        deviceInfoMap.put("sdkVersion", sdkVersion);
        deviceInfoMap.put("androidRelease", androidRelease);
        String deviceInfo = JSON.toJSONString(deviceInfoMap);
        HashMap<String, Object> postMap = new HashMap<String, Object>();
        postMap.put("loginName", loginName);
        postMap.put("password", password);
        postMap.put("deviceInfo", deviceInfo);

        httpClient.login(postMap, showProgress, "正在登录...", new HttpProcessor(){

			@Override
			public void onAfterFailure(int errCode, String msg, String data) {
				// Only error code 0 clears the password field; other codes keep what was typed.
				if(errCode == 0)
				{
					mPasswordView.setText(""); //登录失败，清空密码框
				}
		        // Covers a failed auto-login from onStart, where the form was never revealed. The
		        // same delayed START_ANIMATION path shows it now.
		        if(needShowAnimation){
	            	new Handler().postDelayed(new Runnable(){
	    	    		public void run()
	    	    		{
	    	    			Message message = new Message();
	    	    			message.what = START_ANIMATION;
	    	    			mHandler.sendMessage(message);
	    	    			Log.i("AnimationTest", "Animation test : login failed.");
	    	    		}
	    	    	}, STAY_MILLS);
		        }
			}

			@Override
			public void onSuccess(Result rs) {
				HashMap<String,String> postMap = JSON.parseObject(rs.getData(), HashMap.class);
				// Only code 1 counts as success. Any other code just shows the server message and
				// stays on this screen.
				if(rs.getCode() == 1)
				{
					HashMap<String, String> resMap = JSON.parseObject(rs.getData(), HashMap.class);
					Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class); 
					// These three response values go to MainActivity as extras. There,
					// versionUpdate "Y" opens the update dialog, which views versionUrl.
					String auditStatus = resMap.get("audit_status");
					String versionUpdate = resMap.get("versionUpdate");
					String versionUrl = resMap.get("versionUrl");
					mainIntent.putExtra("auditStatus", auditStatus);
					mainIntent.putExtra("versionUpdate", versionUpdate);
					mainIntent.putExtra("versionUrl", versionUrl);
					SharedPreferences sPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
			        SharedPreferences.Editor edit = sPreferences.edit();
			        // user_name and mobile from the response data go into the separate "user"
			        // preferences; commit writes them synchronously.
			        edit.putString("user_name", postMap.get("user_name"));
			        edit.putString("mobile", postMap.get("mobile"));
			        edit.commit();
					Toast.makeText(LoginActivity.this, rs.getMessage(), Toast.LENGTH_LONG).show();
					LoginActivity.this.startActivity(mainIntent); 
					// Finishing removes the login screen from the back stack after MainActivity
					// starts.
					LoginActivity.this.finish(); 
				}
				else
				{
					Toast.makeText(LoginActivity.this, rs.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
        	
        });
    }


    
    /**
     * Called in onCreate before the version label is set, since that label reads verName.
     */
    private void getSoftwareInfo(){
        PackageManager packageManager = this.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        verCode = packInfo.versionCode;
    	verName = packInfo.versionName;
    	// Build.VERSION.SDK gives the API level as a string, and RELEASE gives the user-visible
    	// version name.
    	sdkVersion =android.os.Build.VERSION.SDK;
    	phoneModel = android.os.Build.MODEL;
    	androidRelease = android.os.Build.VERSION.RELEASE;        
    }

}
