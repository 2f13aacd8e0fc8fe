/*
 * Hosts four tabs, each running its own activity, with four radio buttons acting as the visible
 * tab bar. It reads auditStatus, versionUpdate and versionUrl from the launching intent. If
 * versionUpdate is "Y", every onStart shows an update dialog that opens versionUrl through a
 * chooser. The JUMP_TO_PAGE extra picks the tab at creation and again on each resume, then is
 * blanked. onNewIntent stores each new intent, so a fresh jump request takes effect on the next
 * resume. A static reference to the instance is available through getMainActivity until onDestroy
 * clears it.
 */
package com.dorbelia.tma.wjfd;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.dorbelia.tma.util.UpdateDialog;

public class MainActivity extends TabActivity implements  CompoundButton.OnCheckedChangeListener {
	/**
	 * Tags shared by buildTabSpec and setCurrentTabByTag; they are also the values JUMP_TO_PAGE is
	 * compared against.
	 */
	private static final String INDEX_TAB = "index_tab";
	private static final String HOME_TAB = "home_tab";
	private static final String DELIVERY_TAB = "delivery_tab";
	private static final String PERSON_TAB = "person_tab";
	private TabHost mTabHost;
	private RadioButton indexRb, homeRb, deliveryRb,personRb;
	private Intent mIndexIntent,mHomeIntent,mDeliveryIntent, mPersonIntent;
	/**
	 * Defaults that onCreate overwrites with the intent extras, which are null when absent. The
	 * "Y".equals check in onStart tolerates null.
	 */
	private String auditStatus = "";
	private String versionUrl = "";
	private String versionUpdate = "N";
	private static MainActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			auditStatus = getIntent().getStringExtra("auditStatus");
			versionUpdate = getIntent().getStringExtra("versionUpdate");
			versionUrl = getIntent().getStringExtra("versionUrl");
		} catch (Exception e) {
			// Fallback values used only if reading the extras throws.
			auditStatus = "10";
			versionUrl = "";
			versionUpdate = "N";
		}

		initView();
		initData();
		mActivity = this;
	}


	@Override
    protected void onStart() 
    {
        super.onStart();
        // Checked on every onStart, so the dialog appears each time the activity comes back to the
        // foreground while the flag is "Y".
        if ("Y".equals(versionUpdate)) {
			verUpdate();
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override 
	protected void onResume() 
	{ 
	 // 统计时长
    	onStartData();
	 super.onResume(); 
	 MobclickAgent.onResume(this); 
   }
	
	@Override 
	protected void onPause() 
	{ 
	    super.onPause(); 
	    MobclickAgent.onPause(this); 
	}

	@Override
	protected void onDestroy() {
		if (mActivity == null) {
			super.onDestroy();
		} else {
			mActivity = null;
			super.onDestroy();
		}
	}

	private void initView() {
		mTabHost = getTabHost();
		mIndexIntent = new Intent(this, MainPageActivity.class);
		mHomeIntent = new Intent(this, StaffSettleListActivity.class);
		mDeliveryIntent = new Intent(this, DeliveryListActivity.class);
		mPersonIntent = new Intent(this, MyInfoNewActivity.class);
		indexRb = (RadioButton) findViewById(R.id.radio_index);
		homeRb = (RadioButton) findViewById(R.id.radio_home);
		deliveryRb = (RadioButton) findViewById(R.id.radio_delivery_list);
		personRb = (RadioButton) findViewById(R.id.radio_person_info);
	}

	private void initData() {
		indexRb.setOnCheckedChangeListener(this);
		homeRb.setOnCheckedChangeListener(this);
		deliveryRb.setOnCheckedChangeListener(this);
		personRb.setOnCheckedChangeListener(this);
		editDrawable(indexRb); // 给radioButton的图片设置宽高值
		editDrawable(homeRb); // 给radioButton的图片设置宽高值
		editDrawable(deliveryRb); // 给radioButton的图片设置宽高值
		editDrawable(personRb); // 给radioButton的图片设置宽高值
		// The order of addTab fixes the tab indices: index 0, home 1, delivery 2, person 3.
		mTabHost.addTab(buildTabSpec(INDEX_TAB, mIndexIntent)); // 设置首页的intent
		mTabHost.addTab(buildTabSpec(HOME_TAB, mHomeIntent)); // 设置主页的intent
		mTabHost.addTab(buildTabSpec(DELIVERY_TAB, mDeliveryIntent)); // 设置工单的intent
		mTabHost.addTab(buildTabSpec(PERSON_TAB, mPersonIntent)); // 设置个人的intent
		
		// Only the home and delivery targets are honored at creation; anything else, including the
		// person tab, opens the index tab. The person tab is handled in onStartData.
		String jumpPage = getIntent().getStringExtra("JUMP_TO_PAGE");
		if (HOME_TAB.equals(jumpPage)) {
			homeRb.setChecked(true);
			mTabHost.setCurrentTabByTag(HOME_TAB);
		}
		else if (DELIVERY_TAB.equals(jumpPage)) {
			deliveryRb.setChecked(true);
			mTabHost.setCurrentTabByTag(DELIVERY_TAB);
		}
		else {
			indexRb.setChecked(true);
			mTabHost.setCurrentTabByTag(INDEX_TAB); // 设置首页的TabTag
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, Intent intent) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		// 设置tab的内容
		tabSpec.setContent(intent).setIndicator("");
		return tabSpec;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button also fires this listener; only the newly checked button
		// acts.
		if (isChecked) { // 只需要得到true时候的事件
			switch (buttonView.getId()) {
			// The selected button gets R.color.number and the other three get white, in each case.
			case R.id.radio_index: // 首页
				mTabHost.setCurrentTabByTag(INDEX_TAB); // 设置“首页”
				homeRb.setTextColor(getResources().getColor(R.color.white));
				indexRb.setTextColor(getResources().getColor(R.color.number));
				deliveryRb.setTextColor(getResources().getColor(R.color.white));
				personRb.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.radio_delivery_list: // 工单
				mTabHost.setCurrentTabByTag(DELIVERY_TAB); // 设置“工单”
				homeRb.setTextColor(getResources().getColor(R.color.white));
				indexRb.setTextColor(getResources().getColor(R.color.white));
				deliveryRb.setTextColor(getResources().getColor(R.color.number));
				personRb.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.radio_home: // 主页
				mTabHost.setCurrentTabByTag(HOME_TAB); // 设置“主页”
				homeRb.setTextColor(getResources().getColor(R.color.number));
				indexRb.setTextColor(getResources().getColor(R.color.white));
				deliveryRb.setTextColor(getResources().getColor(R.color.white));
				personRb.setTextColor(getResources().getColor(R.color.white));
				break;
			case R.id.radio_person_info: // 个人信息
				mTabHost.setCurrentTabByTag(PERSON_TAB); // 设置个人的TabTag
				homeRb.setTextColor(getResources().getColor(R.color.white));
				indexRb.setTextColor(getResources().getColor(R.color.white));
				deliveryRb.setTextColor(getResources().getColor(R.color.white));
				personRb.setTextColor(getResources().getColor(R.color.number));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Expects each button to have a top drawable with bounds set. Its right and bottom edges move
	 * in by 40 px, e.g. bounds (0,0,100,100) become (0,0,60,60).
	 */
	private void editDrawable(RadioButton rb) {
		// 设置图片
		Drawable[] drawable = rb.getCompoundDrawables();
		// 顶部图片宽高各缩小40
		drawable[1].setBounds(drawable[1].getBounds().left,
				drawable[1].getBounds().top, drawable[1].getBounds().right - 40,
				drawable[1].getBounds().bottom - 40);
		rb.setCompoundDrawables(drawable[0], drawable[1], drawable[2],
				drawable[3]);
	}

	public static Activity getMainActivity() {
		return mActivity;
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onStartData on the following resume see the new
		// JUMP_TO_PAGE value.
		this.setIntent(intent);
		
	}
	
	private void onStartData() 
	{
		String jumpPage = getIntent().getStringExtra("JUMP_TO_PAGE");
		if (HOME_TAB.equals(jumpPage)) {
			homeRb.setChecked(true);
			mTabHost.setCurrentTabByTag(HOME_TAB);
		}
		else if (DELIVERY_TAB.equals(jumpPage)) {
			// The delivery tab's intent carries "delivery_fresh" only while that tab is being
			// selected, then the extra is reset to an empty string.
			mDeliveryIntent.putExtra("DELIVERY_FRESH", "delivery_fresh");
			deliveryRb.setChecked(true);
			mTabHost.setCurrentTabByTag(DELIVERY_TAB);
			mDeliveryIntent.putExtra("DELIVERY_FRESH", "");
		}
		else if (PERSON_TAB.equals(jumpPage)) {
			personRb.setChecked(true);
			mTabHost.setCurrentTabByTag(PERSON_TAB);
			
		}
		
		// Blanking the extra keeps later resumes from jumping to the same tab again.
		getIntent().putExtra("JUMP_TO_PAGE", "");
	}
	
	/**
	 * 显示版本更新对话框
	 */
	private void verUpdate() {
		new UpdateDialog(this, new UpdateListener(), "版本更新").show("发现新版本，请更新！");
	}

	/**
	 * 版本更新对话框监听事件
	 */
	class UpdateListener implements UpdateDialog.UpdateDialogListener {

		@Override
		public void updateDialog() {
			// Opens versionUrl with ACTION_VIEW, wrapped in a chooser with no title so the user
			// picks the handling app.
			Intent it = new Intent("android.intent.action.VIEW");
			it.setData(Uri.parse(versionUrl));
			it = Intent.createChooser(it, null);
			MainActivity.this.startActivity(it);
		}
	}

}
