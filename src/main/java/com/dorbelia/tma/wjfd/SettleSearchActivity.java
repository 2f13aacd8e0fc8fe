/*
 * Edits a staff search filter of publish id, driver name and vehicle id in a window covering 90%
 * of the screen, and returns it to the caller. onCreate sizes the window, binds the fields and
 * prefills them from the StaffSearch extra through getData. Submit builds a fresh StaffSearch from
 * the trimmed text and finishes with result code 21, clear blanks the fields, and return finishes
 * with no result set.
 */
package com.dorbelia.tma.wjfd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.dorbelia.tma.view.StaffSearch;
import com.dorbelia.tma.wjfd.httpapi.HttpClientApi;

public class SettleSearchActivity extends BaseActivity implements OnClickListener{
	private StaffSearch search;
	private Button search_submit_button;
	private Button return_submit_button;
	private Button search_clear_button;
	private EditText publishId;
	private EditText driverName; //司机
	private EditText vehicleId; //车牌
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		httpClient = new HttpClientApi(this);
		// Called before super.onCreate and setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示title
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settle_search);
		//调整布局参数
	    Window dialogWindow = getWindow();  
	    dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);  
	    WindowManager m = getWindowManager();  
	    Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用  
	    WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  
	    // Same sizing as the resource search: a 720 by 1280 display gives a 648 by 1152 window,
	    // held one pixel inside the top-right corner by the gravity and offsets below.
	    p.width = (int) (d.getWidth() * 0.9);    // 宽度设置为屏幕的0.9  
	    p.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的0.9  
	    p.x = 1;
	    p.y = 1;
	    dialogWindow.setAttributes(p);
		// 返回按钮
		return_submit_button = (Button) findViewById(R.id.return_submit_button);
		publishId = (EditText) findViewById(R.id.publish_id);
		driverName=(EditText)findViewById(R.id.driverName);
		vehicleId=(EditText)findViewById(R.id.vehicleId);
		search_clear_button = (Button) findViewById(R.id.search_clear_button);
		search_submit_button = (Button) findViewById(R.id.search_submit_button);
		getData();
		search_clear_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                clearData();
			}
		});
		
		search_submit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushData();
			}
		});
		
		return_submit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void getData(){
		try {
			// If the extra is absent the cast yields null, the first getter throws, and the catch
			// substitutes an empty StaffSearch with the fields left as laid out.
			search = (StaffSearch)this.getIntent().getSerializableExtra("StaffSearch");
			publishId.setText(search.getPublishId());
			driverName.setText(search.getDriverName());
			vehicleId.setText(search.getVehicleId());
		} catch (Exception e) {
			search = new StaffSearch();
		}
	}
	private void clearData(){
		publishId.setText("");
		driverName.setText("");
		vehicleId.setText("");
	}

	private void pushData(){
		// Built fresh from the fields, so the loaded filter is discarded; the result travels under
		// the same StaffSearch key that getData reads.
		search = new StaffSearch();
		search.setPublishId(publishId.getText().toString().trim());
		search.setDriverName(driverName.getText().toString().trim());
		search.setVehicleId(vehicleId.getText().toString().trim());
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("StaffSearch", search);
		data.putExtras(bundle);
		setResult(21, data);
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		intent.setClass(SettleSearchActivity.this, DeliveryListActivity.class);
		startActivity(intent);
	}

}
