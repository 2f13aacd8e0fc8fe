/*
 * Edits a resource search filter in a window sized to 90% of the screen and hands it back to the
 * caller. onCreate lays out the window, binds the fields and prefills them from the ResourceSearch
 * extra through getData. Submit builds a fresh ResourceSearch from the trimmed fields in pushData
 * and returns it with result code 21. The three picker buttons launch DeliveryListActivity tagged
 * with a field name. Each onStart copies a value from the data_p preferences into the field whose
 * tag matches, then clears those preferences.
 */
package com.dorbelia.tma.wjfd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dorbelia.tma.view.ResourceSearch;
import com.dorbelia.tma.wjfd.httpapi.HttpClientApi;

public class ResourceSearchActivity extends BaseActivity implements OnClickListener{
	private ResourceSearch search;
	private Button search_submit_button;
	private Button return_submit_button;
	private Button search_clear_button;
	private EditText getOrderPlate; //出发地址
	private EditText driverNmne; //经停地址
	private EditText vehicleId; //目的地址
	private EditText deiverPhone; //手机号码
	private EditText kmNum;//空驶历程
	private Button getOrderPlatePicker,startPlatePicker,endPlatePicker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		httpClient = new HttpClientApi(this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or Android throws, so the title
		// bar removal must stay ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resource_search);
		//调整布局参数
	    Window dialogWindow = getWindow();  
	    dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);  
	    WindowManager m = getWindowManager();  
	    Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用  
	    WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  
	    // Both sides scale the current display size, so a 1080 by 1920 screen gives a 972 by 1728
	    // window; the int cast drops any fraction.
	    p.width = (int) (d.getWidth() * 0.9);    // 宽度设置为屏幕的0.9  
	    p.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的0.9  
	    // With RIGHT|TOP gravity these offsets count from the right and top edges, so the window
	    // sits one pixel inside the top-right corner.
	    p.x = 1;
	    p.y = 1;
	    dialogWindow.setAttributes(p);
		// 返回按钮
		return_submit_button = (Button) findViewById(R.id.return_submit_button);
		getOrderPlate=(EditText)findViewById(R.id.getOrderPlate);
		driverNmne=(EditText)findViewById(R.id.driverNmne);
		vehicleId=(EditText)findViewById(R.id.vehicleId);
		deiverPhone=(EditText)findViewById(R.id.deiverPhone);
		kmNum=(EditText)findViewById(R.id.kmNum);		
		getOrderPlatePicker=(Button)findViewById(R.id.s_1);
		startPlatePicker=(Button)findViewById(R.id.s_2);
		endPlatePicker=(Button)findViewById(R.id.s_3);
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
		getOrderPlatePicker.setOnClickListener(this);
		startPlatePicker.setOnClickListener(this);
		endPlatePicker.setOnClickListener(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void getData(){
		try {
			// A missing extra yields null and the first getter call then throws; the catch turns
			// that into an empty ResourceSearch and leaves the fields blank.
			search = (ResourceSearch)this.getIntent().getSerializableExtra("ResourceSearch");
			getOrderPlate.setText(search.getGetOrderPlate());
			driverNmne.setText(search.getDriverNmne());
			vehicleId.setText(search.getVehicleId());
			deiverPhone.setText(search.getDeiverPhone());
		} catch (Exception e) {
			search = new ResourceSearch();
		}
	}
	private void clearData(){
		getOrderPlate.setText("");
		driverNmne.setText("");
		vehicleId.setText("");
		deiverPhone.setText("");
	}

	private void pushData(){
		// Always a new object, so whatever getData loaded is dropped; blank fields come back as
		// empty strings, not null.
		search = new ResourceSearch();
		search.setGetOrderPlate(getOrderPlate.getText().toString().trim());
		search.setDriverNmne(driverNmne.getText().toString().trim());
		search.setVehicleId(vehicleId.getText().toString().trim());
		search.setDeiverPhone(deiverPhone.getText().toString().trim());
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ResourceSearch", search);
		data.putExtras(bundle);
		// The caller gets result code 21 and the filter under the same ResourceSearch key that
		// getData reads.
		setResult(21, data);
		finish();
	}
	
	@Override
	protected void onStart() {
		SharedPreferences pre= this.getSharedPreferences("data_p", Context.MODE_PRIVATE);
		String place=pre.getString("place", "");
		String name=pre.getString("name", "");
		// The stored name decides the target field: startPlate goes to driverNmne and endPlate to
		// vehicleId; an empty or unknown name changes nothing.
		if(name.equals("getOrderPlate")){
			getOrderPlate.setText(place);
		}
		if(name.equals("startPlate")){
			driverNmne.setText(place);
		}
		if(name.equals("endPlate")){
			vehicleId.setText(place);
		}
		if(name.equals("deiverPhone")){
			deiverPhone.setText(place);
		}
		// Clearing the whole file with a synchronous commit means each stored place is applied at
		// one onStart only; later starts find an empty name.
		pre.edit().clear().commit();
		super.onStart();
	}


	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.s_1:
			// These tags are the same strings onStart compares against; only the three picker
			// buttons get this listener, so one case always matches.
			intent.putExtra("name", "getOrderPlate");
			break;
		case R.id.s_2:
			intent.putExtra("name", "startPlate");
			break;
		case R.id.s_3:
			intent.putExtra("name", "endPlate");
			break;
		}
		intent.putExtra("if_city", true);
		intent.setClass(ResourceSearchActivity.this, DeliveryListActivity.class);
		startActivity(intent);
	}

}
