/*
 * Shows one dispatch order. It fetches the order by the int "deliveryId" intent extra, then fills
 * the status label, the action rows, a map route and a WebView page from the result. onCreate
 * reads the last known location first, so addData can choose whether the route starts at the
 * device or at the departure address. The loaded Delivery is kept in od, which the click handlers,
 * the status update request and the page's JSON accessor all read. Weight confirmations pass
 * through a confirm dialog to getHttp, which posts the order's current status and closes the
 * screen on code 1. Weight corrections go to getHttpUpdateWeight with a flag that names which
 * weight changes.
 */
package com.dorbelia.tma.wjfd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.util.HintdateDialog;
import com.dorbelia.tma.util.WebViewUtil;
import com.dorbelia.tma.view.AddressJSON;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpClientApi;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;
import com.dorbelia.tma.wjfd.service.LocationService;
import com.dorbelia.tma.wjfd.ui.BaiduMapLayout;

import java.util.Date;
import java.util.HashMap;

public class DeliveryDetailActivity extends FragmentActivity {
	private Button btnUploadingVoucher;
	private Button updateStWeight;
	private Button updateReWeight;
	private EditText edUpdateReWeight;
	private EditText edUpdateStWeight;
	
	private RelativeLayout baiduMapFragmentContainer;//百度地图布局
	private TextView statusView;  //订单的状态
	private RelativeLayout switchBaiduMapLayout;
	private RelativeLayout fullBaiduMapLayout;
	private TextView switchBaiduMapHintTextView;
	private TextView orderNumView; //订单编号
	private WebView orderInfoWebView;
	protected HttpClientApi httpClient;
	private String deliverId ; //订单主键
	private ScrollView current_order_scroll_view;
	private LinearLayout re_weight_layout;
	private LinearLayout st_weight_layout;
	/**
	 * Time of the last tap on the full-screen map button, in milliseconds since the epoch. It is
	 * updated on every tap, including taps that were ignored.
	 */
	private long lastFullClickTime = 0L;
	private BaiduMapLayout bdMContent;
	private EditText confirmSdEd;
	private EditText confirmReceiverEd;
	private Button confirmSdButton;
	private Button confirmReceiverButton;
	private LinearLayout sendSbillLayout; // 待接单布局
	private LinearLayout sendGoodsLayout; // 待装车布局
	private LinearLayout signedGoodsLayout; // 待交接布局
	private FrameLayout backView; //返回按钮
	/**
	 * The order from the first element of the detail response. It stays null until that response
	 * arrives and is parsed.
	 */
	private Delivery od;
	private Button confirmSbillButton;
	/**
	 * Copied from od in addData. getOrderAddress is the route target for status "10", deptAddress
	 * for "20" and destAddress for "30".
	 */
	AddressJSON deptAddress = null;
	AddressJSON destAddress = null;
	AddressJSON getOrderAddress = null;
	/**
	 * Stays null when LocationService has no last location. addData then plans departure to
	 * destination instead of starting from the device.
	 */
	private LatLng currentLatLng = null;

	private String currentAddress = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must exist before getOrderDetail, which sends its request through it.
		httpClient = new HttpClientApi(this);
		// Runs before the order request so that currentLatLng is already set when addData later
		// picks the route start.
		getNowLocation();
		getOrderDetail();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_detail);
		initView();
		setOnTextChanged();
		setOnClickListeners();
	}
	
	private void initView(){
		re_weight_layout = (LinearLayout) findViewById(R.id.re_weight_layout);
		st_weight_layout = (LinearLayout) findViewById(R.id.st_weight_layout);
		edUpdateReWeight = (EditText) findViewById(R.id.ed_update_re_weight);
		edUpdateStWeight = (EditText) findViewById(R.id.ed_update_st_weight);
		updateStWeight = (Button) findViewById(R.id.btn_update_st_weight);
		updateReWeight = (Button) findViewById(R.id.btn_update_re_weight);
		orderNumView = (TextView) findViewById(R.id.order_num);
		statusView = (TextView) findViewById(R.id.order_status);
		btnUploadingVoucher = (Button)findViewById(R.id.btn_uploading_voucher);
		fullBaiduMapLayout = (RelativeLayout)findViewById(R.id.full_baidu_map_button_layout);
		switchBaiduMapLayout = (RelativeLayout)findViewById(R.id.switch_baidu_map_button_layout);
		switchBaiduMapHintTextView = (TextView)findViewById(R.id.switch_baidu_map_hint);
		baiduMapFragmentContainer = (RelativeLayout)findViewById(R.id.baidu_map_fragment_container);
		// The map view is built once and added to the container. The container is hidden at first,
		// and only the switch button shows it.
		bdMContent = new BaiduMapLayout(this,null,null,null,null,null,null,0);
		baiduMapFragmentContainer.addView(bdMContent.createView(baiduMapFragmentContainer));
		sendSbillLayout = (LinearLayout) findViewById(R.id.send_sbill_layout);
		sendGoodsLayout = (LinearLayout) findViewById(R.id.send_goods_layout);
		signedGoodsLayout = (LinearLayout) findViewById(R.id.signed_goods_layout);
		confirmSbillButton = (Button) findViewById(R.id.confirm_sbill_button);
		confirmSdButton = (Button) findViewById(R.id.confirm_sd_button);
		confirmReceiverButton = (Button) findViewById(R.id.confirm_receiver_button);
		confirmSdEd = (EditText) findViewById(R.id.confirm_sd_ed);
		confirmReceiverEd = (EditText) findViewById(R.id.confirm_receiver_ed);
		current_order_scroll_view = (ScrollView) findViewById(R.id.current_order_scroll_view);
		baiduMapFragmentContainer.setVisibility(View.GONE);
		orderInfoWebView = (WebView) findViewById(R.id.order_detail_webView);
		// The instance is not kept.
		new WebViewUtil(orderInfoWebView, this, "order_detail");
		// Page alerts go to MyWebChromeClient, which shows them as native dialogs.
		orderInfoWebView.setWebChromeClient(new MyWebChromeClient());
		backView = (FrameLayout) findViewById(R.id.staff_info_back_button);
	}
	

	//重量修改和确认
	private void setOnClickListeners(){
		updateReWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A settle status of "20" blocks both weight corrections. A null settle status
				// lets the correction through.
				if (od.getSettleStatus() != null && od.getSettleStatus().equals("20")) {
					Toast.makeText(DeliveryDetailActivity.this, "此单据已结算不能修改", Toast.LENGTH_LONG).show();
				} else {
					if (edUpdateReWeight.getText().toString().equals("")) {
						Toast.makeText(DeliveryDetailActivity.this, "请输入重量", Toast.LENGTH_LONG).show();
					} else {
						// "takeDeliveryWeight" marks the receiving weight. getHttpUpdateWeight
						// sends the flag as both the key and the value.
						updateWeight(edUpdateReWeight.getText().toString(),"takeDeliveryWeight");
					}
				}
			}
		});
		updateStWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (od.getSettleStatus() != null && od.getSettleStatus().equals("20")) {
					Toast.makeText(DeliveryDetailActivity.this, "此单据已结算不能修改", Toast.LENGTH_LONG).show();
				} else {
					if (edUpdateStWeight.getText().toString().equals("")) {
						Toast.makeText(DeliveryDetailActivity.this, "请输入重量", Toast.LENGTH_LONG).show();
					} else {
						updateWeight(edUpdateStWeight.getText().toString(),"truckLoadingWeight");
					}
				}
			}
		});
		switchBaiduMapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between GONE and VISIBLE. The hint text names the action the next tap will
				// do, so it reads "显示地图" while the map is hidden.
				if (baiduMapFragmentContainer.getVisibility() != View.GONE) {
					switchBaiduMapHintTextView.setText("显示地图");
					baiduMapFragmentContainer.setVisibility(View.GONE);
				} else {
					switchBaiduMapHintTextView.setText("隐藏地图");
					baiduMapFragmentContainer.setVisibility(View.VISIBLE);
				}
			}
		});
		fullBaiduMapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long nowTime = System.currentTimeMillis();
				// Taps within 3000 ms of the previous tap are ignored, even when that earlier tap
				// was ignored too. Example: a tap at 0 opens the map, and a tap at 2000 is
				// ignored. A tap at 4500 is then only 2500 after 2000, so it is ignored as well.
				if ((nowTime - lastFullClickTime) > 3000) {
					// Hands the same map layout object to FullScreenBaiduMapActivity before that
					// activity is started.
					fullMapInit();
					startActivity(new Intent(DeliveryDetailActivity.this,FullScreenBaiduMapActivity.class));
				}
				lastFullClickTime = nowTime;
			}
		});
		confirmSdButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(confirmSdEd.getText().toString().equals("")){
					Toast.makeText(DeliveryDetailActivity.this, "请输入重量", Toast.LENGTH_LONG).show();
				}else{
					// Loading and receiving confirmations share verUpdate and getHttp. Only the
					// order status that getHttp sends tells them apart.
					verUpdate(confirmSdEd.getText().toString());
				}
				
			}
		});
		confirmReceiverButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(confirmReceiverEd.getText().toString().equals("")){
					Toast.makeText(DeliveryDetailActivity.this, "请输入重量", Toast.LENGTH_LONG).show();
				}else{
					verUpdate(confirmReceiverEd.getText().toString());
				}
				
			}
		});
		confirmSbillButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pickup confirmation sends an empty weight. The layout is hidden right away,
				// before the response arrives.
				getHttp("");
				sendSbillLayout.setVisibility(View.GONE);// 待接单布局隐藏
			}
		});

		btnUploadingVoucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliveryDetailActivity.this, UploadingVoucherActivity.class);
				// The string id set in the order callback. It is null if the response has not been
				// parsed yet.
				intent.putExtra("deliverId", deliverId);
				startActivity(intent);
			}
		});
		
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setOnTextChanged(){
		// Limits the field to a decimal with at most two fractional digits and no leading zeros.
		// Each setText fires this watcher again with the corrected text.
		confirmReceiverEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 限制TextView的输入值只能为金额
				// 如果收据监听重量的金额有两位小数以上不会让输入
				if (confirmReceiverEd.getText().toString().contains(".")
						&& s.toString().contains(".")) {
					// Cuts anything past two decimals. For "1.234", the dot is at index 1 and
					// 5-1-1=3>2, so the text becomes subSequence(0,4), "1.23".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(
										0,
										s.toString().indexOf(".")
												+ 3);
						confirmReceiverEd.setText(s);
						confirmReceiverEd.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", and the cursor goes after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					confirmReceiverEd.setText(s);
					confirmReceiverEd.setSelection(2);
				}

				// A leading zero followed by anything but a dot is cut back to "0". For example,
				// "05" becomes "0". The return skips the remaining checks, since the setText has
				// already run them again.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						confirmReceiverEd.setText(s
								.subSequence(0, 1));
						confirmReceiverEd.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		// The same rules as for confirmReceiverEd, applied to the loading weight field.
		confirmSdEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 限制TextView的输入值只能为金额
				// 如果收据监听重量的金额有两位小数以上不会让输入
				if (confirmSdEd.getText().toString().contains(".")
						&& s.toString().contains(".")) {
					if (s.length() - 1
							- s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(
										0,
										s.toString().indexOf(".")
												+ 3);
						confirmSdEd.setText(s);
						confirmSdEd.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					confirmSdEd.setText(s);
					confirmSdEd.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						confirmSdEd.setText(s
								.subSequence(0, 1));
						confirmSdEd.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
	}
	private void getNowLocation() {

		// Reads only the last cached fix and does not wait for a new one. A null result leaves
		// currentLatLng null.
		BDLocation location = LocationService.getLastLocation();
		if (location != null) {

			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
		}

	}

	public void fullMapInit() {
		FullScreenBaiduMapActivity.init(bdMContent);
	}

	void getOrderDetail() {
		// A missing extra gives -1, and then no request is sent and the screen stays empty.
		Integer deliveryId = getIntent().getIntExtra("deliveryId", -1);
		if (deliveryId != null && !deliveryId.equals(-1)) {
			DewellRequestParams params=new DewellRequestParams();
			HashMap<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("deliveryId", deliveryId);
			params.put("postdata", JSON.toJSONString(postMap));
			// The body is the form field "postdata" holding {"deliveryId":n}.
			httpClient.getDeliveryList(params, new HttpProcessor(){

				@Override
				public void onSuccess(Result rs) {
					if(rs!=null&&rs.getData()!=null&&!JSON.parseArray(rs.getData()).isEmpty()){
						// Only the first element of the returned list is used. An empty array, an
						// order that was not found, leaves the screen empty.
						Delivery delivery=JSON.parseArray(rs.getData(),Delivery.class).get(0);
						// deliverId is the string form and is later passed to
						// UploadingVoucherActivity. getHttp and getHttpUpdateWeight read the int
						// from the intent again instead.
						deliverId=delivery.getDeliveryId().toString();
						od=delivery;	
						addData(od,rs.getAuthoritys());
					}
					
				}
				
			});
		}
	}
	
	//重量确认的弹框
		private void verUpdate(final String data) {

			// getHttp runs from the dialog's updateDialog callback rather than directly. The
			// dialog shows the weight in tonnes.
			HintdateDialog versionUpdateDialog = new HintdateDialog(
					DeliveryDetailActivity.this, new HintdateDialog.UpdateDialogListener() {
						@Override
						public void updateDialog() {
							getHttp(data);
						}
					},"确认");
			versionUpdateDialog.show("重量为："+data+"吨");
		}
	
	private void updateWeight(final String data,final String flag) {

		HintdateDialog versionUpdateDialog = new HintdateDialog(
				DeliveryDetailActivity.this, new HintdateDialog.UpdateDialogListener() {
					@Override
					public void updateDialog() {
						getHttpUpdateWeight(data,flag);
					}
				},"确认");
		versionUpdateDialog.show("重量为："+data+"吨");
	}

	/**
	 * Sets the status label from the status code. It then shows each action row only when auths
	 * holds the matching permission text. auths is searched as one plain string, so a permission
	 * matches wherever its text appears.
	 */
	private void addData(Delivery od,String auths) {
		if (od != null) {
			if (od.getDeliveryId() !=null) {
				String orderView = "调度单[" + od.getDeliveryId() + "]";
				orderNumView.setText(orderView);
			}
			if (od.getStatus() != null) {
				String status = od.getStatus();
				if ("10".equals(status)) {
					statusView.setText("待取单");
					statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_wait_bill_bg));
					if(auths.contains("取单确认")){
						confirmSbillButton.setVisibility(View.VISIBLE);
					}
				}
				if ("20".equals(status)) {
					statusView.setText("待装货");
					statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_wait_delivery_bg));
					if(auths.contains("装车确认")){
						sendGoodsLayout.setVisibility(View.VISIBLE);
					}
				}
				if ("30".equals(status)) {
					statusView.setText("待收货");
					btnUploadingVoucher.setVisibility(View.VISIBLE);
					statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_wait_sign_bg));
					if(auths.contains("收货确认")){
						signedGoodsLayout.setVisibility(View.VISIBLE);
					}
				}
				if ("90".equals(status)) {
					statusView.setText("已完成");
					statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_finished_bg));
				}
				if ("00".equals(status)) {
					statusView.setText("已取消");
					statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_status_cancel_order_bg));
				}
				// This runs after the status block, so for "20" with loading confirmation allowed,
				// the confirm row replaces the loading-weight edit row. The edit row is otherwise
				// offered for any status except "00" and "10".
				if(sendGoodsLayout.getVisibility()!=View.VISIBLE){
					if ("00".equals(status)
							|| "10".equals(status)) {

					} else {
						if(auths.contains("修改装车重量")){
							st_weight_layout.setVisibility(View.VISIBLE);
						}
					}
				}
				// The receiving-weight edit row is offered only from "30" onward, and not while
				// the receiving confirm row is shown.
				if(signedGoodsLayout.getVisibility()!=View.VISIBLE){
					if ("00".equals(status)
							|| "10".equals(status)
							|| "20".equals(status)) {

					} else {
						if(auths.contains("修改收货重量")){
							re_weight_layout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			deptAddress = od.getDeptAddressJSON();
			destAddress = od.getDestAddressJSON();
			getOrderAddress = od.getGetOrderAddressJSON();
			// 有当前位置时从当前位置规划路线，否则从出发地规划到目的地
			if (currentLatLng == null) {

				if (deptAddress != null && destAddress != null && bdMContent != null) {
					bdMContent.routePlan(deptAddress.getBaiduLatLng(),
							destAddress.getBaiduLatLng(), deptAddress.getAddress(),
							destAddress.getAddress(),0,false);
				}
			} else {
	
				// With a known position, the destination depends on the status: the pickup address
				// for "10", the departure for "20", and the destination for "30". Any other status
				// uses departure to destination. Without that address no route is planned.
				// currentAddress is passed as it is and is never assigned in this class.
				if (od.getStatus() != null) {
	
					String status = od.getStatus();
					if ("10".equals(status)) {
						if (getOrderAddress != null && bdMContent != null) {
							bdMContent.routePlan(currentLatLng,
									getOrderAddress.getBaiduLatLng(), currentAddress,
									getOrderAddress.getAddress(),0,false);
						}
					} else if ("20".equals(status)) {
						if (deptAddress != null && bdMContent != null) {
							bdMContent.routePlan(currentLatLng,
									deptAddress.getBaiduLatLng(), currentAddress,
									deptAddress.getAddress(),0,false);
						}

					} else if ("30".equals(status)) {
						if (destAddress != null && bdMContent != null) {
							bdMContent.routePlan(currentLatLng,
									destAddress.getBaiduLatLng(), currentAddress,
									destAddress.getAddress(),0,false);
						}
					} else {
	
						if (deptAddress != null && destAddress != null && bdMContent != null) {
							bdMContent.routePlan(deptAddress.getBaiduLatLng(),
									destAddress.getBaiduLatLng(), deptAddress.getAddress(),
									destAddress.getAddress(),0,false);
						}
					}
				}
			}
		}

		
		if(orderInfoWebView!=null){
			Log.i("loading", "htmlfirst");
			// Calls the page's getData() only after od has been assigned, so a page call to
			// getOrderDetailForHtml from then on sees the loaded order.
			orderInfoWebView.loadUrl("javascript:getData()");
		}
	}
	
	// 供js调用
	public String getOrderDetailForHtml() {
		// Serializes the whole current order with fastjson.
		return JSON.toJSONString(od);
	}
	
	// 供html调用
	public String formatDate(long times) {
		// times is milliseconds since the epoch, as Date(long) expects.
		Date date = new Date(times);
		return DateTimeUtil.formatMinute(date);
	}

	public void callPhone(String phoneNumber) {
		Intent intent = new Intent(
				"android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	private void back(String status,String statusDis) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// Changes the shared od in place, then returns it to the caller under "Delivery" with
		// result code 20.
		this.od.setStatus(status);
		
		this.od.setStatusDis(statusDis);
		bundle.putSerializable("Delivery", this.od);
		data.putExtras(bundle);
		setResult(20, data);
		finish();
	}

	private void getHttp(String weight) {
		Integer deliveryId = getIntent().getIntExtra("deliveryId", -1);
		// Sends the status the order has now, not a new one. Both weight confirmations and pickup
		// confirmation use this request.
		String state = od.getStatus();
		DewellRequestParams params=new DewellRequestParams();
		HashMap<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("weight", weight);
		postMap.put("status", state);
		postMap.put("deliveryId", deliveryId);
		params.put("postdata", JSON.toJSONString(postMap));
		httpClient.updateDelivery(params, new HttpProcessor(){

			@Override
			public void onSuccess(Result rs) {
				int code = rs.getCode();
				// Code 1 closes the screen without setting a result. Any other code shows the
				// server's message and keeps the screen open.
				if (code == 1) {
					finish();
				} else {
					Toast.makeText(DeliveryDetailActivity.this,rs.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			
		});
	}

	private void getHttpUpdateWeight(String weight,final String flag) {
		Integer deliveryId = getIntent().getIntExtra("deliveryId", -1);
		DewellRequestParams params=new DewellRequestParams();
		HashMap<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("deliveryId", deliveryId);
		postMap.put("weight", weight);
		// The flag is both key and value, for example "truckLoadingWeight":"truckLoadingWeight"
		// next to "weight".
		postMap.put(flag, flag);
		params.put("postdata", JSON.toJSONString(postMap));
		httpClient.updateWeight(params, new HttpProcessor(){

			@Override
			public void onSuccess(Result rs) {
				
					// Shown whenever this callback runs. rs is not read.
					Toast.makeText(DeliveryDetailActivity.this,"修改成功", Toast.LENGTH_LONG).show();
				
			}
			
		});
	}
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.d("LOG_TAG", "onJsAlert:" + message);

			new AlertDialog.Builder(DeliveryDetailActivity.this).setTitle("Alert")
					.setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create()
					.show();

			// Confirms the JS alert at once, so page script goes on without waiting for OK.
			// Returning true tells the WebView the alert was handled.
			result.confirm();
			return true;
		}
	}
}
