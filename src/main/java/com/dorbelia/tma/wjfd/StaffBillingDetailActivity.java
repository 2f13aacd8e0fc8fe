/*
 * Shows a staff billing list for a date-time range fetched through httpClient.getStaffBillList.
 * onCreate fills the range from today's midnight to the current minute and loads it. Tapping the
 * search row reloads using whatever the two date fields hold, and a STAFFBILL_CHANGE broadcast
 * received between onStart and onStop reloads the same way. Every load asks for rows 0 to 20, and
 * each successful reply either replaces the adapter or, when the parsed list is empty, hides the
 * list and shows the no-data layout.
 */
package com.dorbelia.tma.wjfd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorbelia.tma.autoload.PullableListView;
import com.dorbelia.tma.autoload.StaffBillAdapter;
import com.dorbelia.tma.util.ConfigUtil;
import com.dorbelia.tma.util.DateTimePickDialogUtil;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.view.StaffBilling;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StaffBillingDetailActivity extends BaseActivity {
	/**
	 * Never changed in the shown code, so every request sends fromRow 0 and toRow 20 whatever the
	 * date range.
	 */
	private static int OFFSET = 0; //从0行开始查询
	private static int SIZE = 20; //查询20行
	private PullableListView listView;
	private LinearLayout orderListLayout;
	private StaffBillAdapter adapter;
	private NotifyReceiver receiver;
	private ImageView ivCancel;
	private LinearLayout linearnodate;
	private TextView rq_start;
	private TextView rq_end;
	private LinearLayout ll_search_by_time;
	private String startDateTime;
	private String endDateTime;
	private String initStartDateTime; // 初始化开始时间
	private String initEndDateTime; 
	private SimpleDateFormat formatter;
	/**
	 * Lives only between onStart and onStop, and reacts only to the one action its filter is built
	 * with.
	 */
	private class NotifyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dorbelia.tma.STAFFBILL_CHANGE")) {
				try {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							updateStaffBillList();
						}
					};
					// run is called directly, so the reload starts on the thread delivering the
					// broadcast rather than a new one; any exception it throws is swallowed.
					runnable.run();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onStart() {
		// A new receiver is registered on every onStart and unregistered in onStop.
		receiver = new NotifyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorbelia.tma.STAFFBILL_CHANGE");
		registerReceiver(receiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The receiver field holds the instance registered in the latest onStart, so each stop
		// removes exactly that one.
		unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	final Calendar c = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_billing_detail);
		listView = (PullableListView) findViewById(R.id.content_view);
		orderListLayout = (LinearLayout) findViewById(R.id.order_list);
		// 返回上个页面
		ivCancel = (ImageView) findViewById(R.id.iv_back);
		rq_start = (TextView) findViewById(R.id.rq_start);
		rq_end = (TextView) findViewById(R.id.rq_end);
		ll_search_by_time = (LinearLayout) findViewById(R.id.ll_search_by_time);
		// 无数据时显示的样式
		linearnodate=(LinearLayout) findViewById(R.id.linearnodate);
		//获取初始化时间
		initStartDateTime=getInitTime("yyyy-MM-dd");
		// The start keeps only the date and gets 00:00 appended below, while the end keeps the
		// current minute, so at 14:05 the first load covers today from 00:00 to 14:05.
		initEndDateTime=getInitTime("yyyy-MM-dd HH:mm");
		//初始化查询日期
		rq_start.setText(initStartDateTime+" 00:00");
		rq_end.setText(initEndDateTime);
		addOnClickListener();
		// 初始化数据
		getAllStaffBillList();
	}

	void showResult(String result) {
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
	
	private String getInitTime(String date){
		// Replaces the shared formatter field on each call, so it ends up holding the pattern of
		// the last call.
		formatter = new SimpleDateFormat(date);
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	// 设置点击事件
	private void addOnClickListener() {
		// 返回上个页面
		ivCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//开始时间
		rq_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // A new picker is made on every tap and given the tapped field; the search later
				 // reads whatever text that field holds.
				 DateTimePickDialogUtil dateTimePickDialog=new DateTimePickDialogUtil(StaffBillingDetailActivity.this,null);
		    	 dateTimePickDialog.dateTimePickDialog(rq_start);
			}
		});
		//结束时间
		rq_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 DateTimePickDialogUtil dateTimePickDialog=new DateTimePickDialogUtil(StaffBillingDetailActivity.this,null);
		    	 dateTimePickDialog.dateTimePickDialog(rq_end);
			}
		});
		
		//查询
		ll_search_by_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap postMap = new HashMap();
				// Same payload as the other loads: the fixed paging plus the two field texts, sent
				// exactly as they appear.
				postMap.put("fromRow", OFFSET);
				postMap.put("toRow", SIZE);
				postMap.put("rqStart", rq_start.getText().toString());
				postMap.put("rqEnd", rq_end.getText().toString());

				DewellRequestParams params = new DewellRequestParams();
				params.put("postdata", ConfigUtil.gainPostdata(postMap));
				// 发送查询命令
				httpClient.getStaffBillList(params, new HttpProcessor() {
					@Override
					public void onSuccess(Result rs) {
						// A null result leaves the current list and visibility untouched.
						if (rs == null)
							return;
						// The count from the reply is set before the rows are parsed, and it is
						// applied even when the rows come back empty.
						listView.setAllCount(rs.getItemCount()); // 设置列表项实际数量
						List<StaffBilling> staffbillList = JSON.parseArray(rs.getData(), StaffBilling.class);
						// An empty page swaps the list for the no-data layout; otherwise a new
						// adapter replaces the old one rather than appending to it.
						if (!staffbillList.isEmpty()) {
							listView.setVisibility(View.VISIBLE);
							linearnodate.setVisibility(View.GONE);
							adapter = new StaffBillAdapter(StaffBillingDetailActivity.this, staffbillList);
							listView.setAdapter(adapter);	
						} else {
							listView.setVisibility(View.GONE);
							linearnodate.setVisibility(View.VISIBLE);
						}
					}
				});	
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when the activity is brought back by one.
		setIntent(intent);
	}

	private void getAllStaffBillList() {
		HashMap postMap = new HashMap();
		postMap.put("fromRow", OFFSET);
		postMap.put("toRow", SIZE);
		// Sends the same strings onCreate just wrote into the date fields, so the first request
		// matches what the screen shows.
		postMap.put("rqStart", initStartDateTime+" 00:00");
		postMap.put("rqEnd", initEndDateTime);
		DewellRequestParams params = new DewellRequestParams();
		params.put("postdata", ConfigUtil.gainPostdata(postMap));
		// 发送查询命令
		httpClient.getStaffBillList(params, new HttpProcessor() {
			@Override
			public void onSuccess(Result rs) {
				if (rs == null)
					return;
				listView.setAllCount(rs.getItemCount()); // 设置列表项实际数量
				List<StaffBilling> staffbillList = JSON.parseArray(rs.getData(), StaffBilling.class);
				if (!staffbillList.isEmpty()) {
					listView.setVisibility(View.VISIBLE);
					linearnodate.setVisibility(View.GONE);
					adapter = new StaffBillAdapter(StaffBillingDetailActivity.this, staffbillList);
					listView.setAdapter(adapter);
					
				} else {
					listView.setVisibility(View.GONE);
					linearnodate.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	
	private void updateStaffBillList() {
		// Like the search, it sends the range shown in the date fields.
		try {
			// Any exception while building or sending the request is dropped, leaving the list as
			// it was.
			HashMap postMap = new HashMap();
			postMap.put("fromRow", OFFSET);
			postMap.put("toRow", SIZE);
			postMap.put("rqStart", rq_start.getText().toString());
			postMap.put("rqEnd", rq_end.getText().toString());
			DewellRequestParams params = new DewellRequestParams();
			params.put("postdata", ConfigUtil.gainPostdata(postMap));
			// 发送查询命令
			httpClient.getStaffBillList(params, new HttpProcessor() {
				@Override
				public void onSuccess(Result rs) {
					if (rs == null)
						return;
					listView.setAllCount(rs.getItemCount()); // 设置列表项实际数量
					List<StaffBilling> staffbillList = JSON.parseArray(rs.getData(), StaffBilling.class);

					if (!staffbillList.isEmpty()) {
						listView.setVisibility(View.VISIBLE);
						linearnodate.setVisibility(View.GONE);
						adapter = new StaffBillAdapter(StaffBillingDetailActivity.this, staffbillList);
						listView.setAdapter(adapter);
					} else {
						listView.setVisibility(View.GONE);
						linearnodate.setVisibility(View.VISIBLE);
					}
					
				}
			});
		} catch (Exception e) {
		}
	}

}
