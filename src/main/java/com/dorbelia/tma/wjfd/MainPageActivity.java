/*
 * Shows a home screen with a two-page banner carousel and tiles that open other screens. onResume
 * starts a single-thread scheduler that advances currentItem every 5 seconds, modulo the page
 * count, and posts a message to the main-thread Handler, which then moves the ViewPager. onPause
 * shuts that scheduler down, so a new one is built on each resume. Tiles start MainActivity with a
 * JUMP_TO_PAGE extra naming the tab to show, the first banner page opens an HTML page, and the
 * phone views place a call.
 */
package com.dorbelia.tma.wjfd;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbelia.tma.wjfd.adapter.ViewPageAdapterForMain;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	ArrayList<View> list_view;
	Resources resources;
	
	private RelativeLayout	goodsListWithCarrierNatural;	// 我要运货按钮
	private LinearLayout	myOrderListWithCarrierNatural;	// 我要找货按钮
	private LinearLayout	myDeliveryListWithCarrierNatural;	// 临时调度
	
	private ViewPager view_page; // 广告栏
	private ImageView t1_image_view; // 第一个
	private ImageView t1, t2, t3; // 指示器

	private ViewPageAdapterForMain adapter;
	
	private ImageView phoneImage; // 热线电话
	private TextView phoneText; // 热线电话

	// 广告栏轮播代码
	private int currentItem = 0;
	/**
	 * Built fresh in onResume and shut down in onPause; it is null before the first resume.
	 */
	private ScheduledExecutorService ses;
	/**
	 * Created as a field initializer on the UI thread, so it posts to the main looper.
	 * handleMessage ignores the message and only applies currentItem, which the scheduler thread
	 * has already advanced.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			view_page.setCurrentItem(currentItem);
		}
	};
	private ImageView			findResourceImg;		// 找货按钮

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before this call, because window features cannot be
		// requested once content is set.
		setContentView(R.layout.activity_index);

		initPageView();
	}

	public void initPageView() {
		view_page = (ViewPager) findViewById(R.id.HomeAdvViewPager);

		view_page.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.ui_0_dip));
		view_page.setPadding(
				getResources().getDimensionPixelOffset(R.dimen.ui_0_dip),
				getResources().getDimensionPixelOffset(R.dimen.ui_0_dip),
				getResources().getDimensionPixelOffset(R.dimen.ui_0_dip),
				getResources().getDimensionPixelOffset(R.dimen.ui_0_dip));
		
		goodsListWithCarrierNatural = (RelativeLayout)findViewById(R.id.goodsListWithCarrierNatural);
		myOrderListWithCarrierNatural = (LinearLayout)findViewById(R.id.myOrderListWithCarrierNatural);
		myDeliveryListWithCarrierNatural = (LinearLayout)findViewById(R.id.myDeliveryListWithCarrierNatural);
		
		phoneImage = (ImageView) findViewById(R.id.phoneImage); // 主页运货热线电话
		phoneText = (TextView) findViewById(R.id.phoneText); // 主页运货热线电话文字
		
		resources = getApplication().getResources();
		// Holds the banner pages in display order. Its size (2 here) is the modulus ViewPagerTask
		// uses to wrap around.
		list_view = new ArrayList<View>();
		// 获得LayoutInflater的实例
		LayoutInflater inflater = this.getLayoutInflater();
		// 获得Layout
		View lay1View = inflater.inflate(R.layout.lay1, null);
		View lay3View = inflater.inflate(R.layout.lay3, null);
		
		list_view.add(lay1View);
		list_view.add(lay3View);
		// Looked up inside the inflated lay1 view, because the activity's findViewById only
		// searches the content view set in onCreate.
		t1_image_view = (ImageView) lay1View.findViewById(R.id.t1_image_view); // 广告栏


		adapter = new ViewPageAdapterForMain(list_view);
		view_page.setAdapter(adapter);
		view_page.setCurrentItem(0);
		// The page-change callbacks below only log, so rotation and swiping need nothing from
		// them.
		view_page.setOnPageChangeListener(this);
		
		t1_image_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			Intent intent = new Intent(MainPageActivity.this,HtmlActivity.class);
			// HtmlActivity receives the page to show as a key in the HTML_PAGE extra.
			intent.putExtra("HTML_PAGE", "cs_page");
			startActivity(intent);
			}
		});
		
		
		goodsListWithCarrierNatural.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				// All three tiles open MainActivity. Only the JUMP_TO_PAGE value differs:
				// home_tab, order_list or delivery_tab.
				Intent intent = new Intent(MainPageActivity.this, MainActivity.class);
				intent.putExtra("JUMP_TO_PAGE", "home_tab");
				startActivity(intent);
				
			}
		});
		myOrderListWithCarrierNatural.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				Intent intent = new Intent(MainPageActivity.this, MainActivity.class);
				intent.putExtra("JUMP_TO_PAGE", "order_list");
				startActivity(intent);
				
			}
		});
		
		myDeliveryListWithCarrierNatural.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				Intent intent = new Intent(MainPageActivity.this, MainActivity.class);
				intent.putExtra("JUMP_TO_PAGE", "delivery_tab");
				startActivity(intent);
				
			}
		});
		
		phoneImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		        // ACTION_CALL places the call directly instead of opening the dialer, which
		        // requires the CALL_PHONE permission. phoneText below does the same thing.
		        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
		        startActivity(intent);  
			}
		});
		phoneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
		        startActivity(intent);  
			}
		});
		

		
		
	}

	@Override
	protected void onResume() {
		// A shut-down executor cannot be restarted, so each resume creates a new one. The initial
		// delay is 0, so the first advance, from page 0 to page 1, happens right away.
		ses = Executors.newSingleThreadScheduledExecutor();
		ses.scheduleWithFixedDelay(new ViewPagerTask(), 0, 5, TimeUnit.SECONDS); // 每5秒跳一次栏目
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		ses.shutdown(); // 关闭轮询的线程
		super.onPause();
	}

	// 滚动状态变化时的回调函数
	@Override
	public void onPageScrollStateChanged(int position) {
		Log.v("sys", "onPageScrollStateChanged" + position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Log.v("sys", "onPageScrolled");
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	// 广告栏轮询的任务
	private class ViewPagerTask implements Runnable {
		public void run() {
			// Runs on the scheduler thread and touches no views. With 2 pages the sequence is
			// 0→1→0→1, and the Handler applies each value on the main thread.
			currentItem = (currentItem + 1) % list_view.size(); // currentItem记录当前广告栏目的id
			handle.obtainMessage().sendToTarget(); // 主线程中使用Handler来更新广告任务
		}
	}
	

	/**
	 * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
	 * toast.
	 */
	private long mExitTime;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Menu is consumed (ret stays true) and does nothing.
			break;

		case KeyEvent.KEYCODE_BACK:
			// Trace: a press at time t shows the toast and sets mExitTime to t. A press at t+1500
			// gives 1500 ≤ 2000 and ends the process. A press at t+2500 shows the toast again and
			// resets the window.
			if(System.currentTimeMillis()-mExitTime>2000){
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else{
				System.exit(0);
			}
			
			break;

		default:
			// Every other key falls back to the default handling.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
