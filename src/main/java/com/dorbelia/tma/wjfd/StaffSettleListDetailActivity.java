/*
 * Shows one delivery's details to a staff user and, when their permissions allow, lets them record
 * its settlement. onCreate binds the views, installs the input watchers and then calls
 * getResourceDetail with the deliveryId taken from the launching intent. The reply fills the text
 * views and decides which section appears: the settled figures, or the settlement input section.
 * The price and weight watchers keep settlePrice, settleWeight and settleAmount in step with the
 * two fields, and the submit button calls confirm only while all three are set. confirm posts the
 * values with status "20" and, on a reply, closes the screen with RESULT_CODE.
 */
package com.dorbelia.tma.wjfd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.dorbelia.tma.util.ConfigUtil;
import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.util.StringUtils;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpClientApi;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;

import java.util.HashMap;
import java.util.List;

public class StaffSettleListDetailActivity extends BaseActivity {
	private FrameLayout backLayout;
	private LinearLayout settle_price_ll, settle_amount_ll;
	private LinearLayout settle_weight_ll;
	private LinearLayout rd_input_qty_ll;
	private LinearLayout rd_price_ll, rd_submit_ll;
	private Button js_submit_button;
	private LinearLayout js_input_price_ll, js_input_amount_ll, js_submit_ll, js_info_ll;
	private LinearLayout js_input_weight_ll, js_input_info_ll;
	private LinearLayout rd_input_amount_ll,
			rd_input_info_ll, rd_input_weight_ll;
	private Button submitButton;
	private EditText js_input_price, js_input_amount, js_input_weight;
	private TextView rd_bill_sender, rd_detachable, rd_price;
	private TextView rd_good_type_desc, rd_weight, rd_qty,rd_get_order_plate,rd_start_plate,rd_end_plate;
	private TextView pre_amount, bill_taker, bill_taker_mobile, sender, sender_mobile, receiver,
			receiver_mobile, settle_weight, settle_amount, settle_price;
	private TextView pickup_date, remark;
	private TextView driver_name, driver_phone_no, vehicle_num;
	private ScrollView rd_scrollView;
	protected HttpClientApi httpClient;	
	/**
	 * settlePrice, settleWeight and settleAmount start as null, are set together whenever both
	 * price and weight parse, and are cleared together when either fails; the submit check relies
	 * on this.
	 */
	private Double settlePrice, settleWeight, settleAmount,initPrice=0.0,initWeight=0.0,initQty=0.0;
	/**
	 * Rebuilt on every confirm call, so it holds only the most recent submission's values.
	 */
	private HashMap confirmMap;
	/**
	 * Read from the "deliveryId" intent extra, falling back to -1 when the extra is absent; the
	 * same value is sent both in the detail request and in the settlement request.
	 */
	private Integer deliveryId,deliveryCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The HTTP client is built from this activity before super.onCreate runs, so it already
		// exists when getResourceDetail is called at the end of this method.
		httpClient = new HttpClientApi(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_list_detail);
		backLayout = (FrameLayout) findViewById(R.id.rd_back_button);
		js_submit_button = (Button) findViewById(R.id.js_submit_button);
		rd_price_ll = (LinearLayout) findViewById(R.id.rd_price_ll);
		js_input_info_ll = (LinearLayout) findViewById(R.id.js_input_info_ll);
		js_input_price_ll = (LinearLayout) findViewById(R.id.js_input_price_ll);
		js_submit_ll = (LinearLayout) findViewById(R.id.js_submit_ll);		
		js_input_amount_ll = (LinearLayout) findViewById(R.id.js_input_amount_ll);
		js_info_ll=(LinearLayout) findViewById(R.id.js_info_ll);
		js_input_weight_ll =(LinearLayout) findViewById(R.id.js_input_weight_ll);
		settle_price_ll =(LinearLayout) findViewById(R.id.settle_price_ll);
		settle_weight_ll =(LinearLayout) findViewById(R.id.settle_weight_ll);
		settle_amount_ll =(LinearLayout) findViewById(R.id.settle_amount_ll);
		js_input_price = (EditText) findViewById(R.id.js_input_price);
		js_input_amount = (EditText) findViewById(R.id.js_input_amount);
		js_input_weight = (EditText) findViewById(R.id.js_input_weight);
		rd_bill_sender = (TextView) findViewById(R.id.rd_bill_sender);
		rd_detachable = (TextView) findViewById(R.id.rd_detachable);
		rd_good_type_desc = (TextView) findViewById(R.id.rd_good_type_desc);
		rd_weight = (TextView) findViewById(R.id.rd_weight);
		rd_price = (TextView) findViewById(R.id.rd_price);
		rd_qty = (TextView) findViewById(R.id.rd_qty);
		rd_get_order_plate=(TextView) findViewById(R.id.rd_get_order_plate);
		rd_start_plate=(TextView) findViewById(R.id.rd_start_plate);
		rd_end_plate=(TextView) findViewById(R.id.rd_end_plate);
		pickup_date = (TextView) findViewById(R.id.pickup_date);
		pre_amount = (TextView) findViewById(R.id.pre_amount);
		bill_taker = (TextView) findViewById(R.id.bill_taker);
		bill_taker_mobile = (TextView) findViewById(R.id.bill_taker_mobile);
		sender = (TextView) findViewById(R.id.sender);
		sender_mobile = (TextView) findViewById(R.id.sender_mobile);
		receiver = (TextView) findViewById(R.id.receiver);
		receiver_mobile = (TextView) findViewById(R.id.receiver_mobile);
		settle_weight=(TextView) findViewById(R.id.settle_weight);
		settle_price=(TextView) findViewById(R.id.settle_price);
		settle_amount=(TextView) findViewById(R.id.settle_amount);
		driver_name = (TextView) findViewById(R.id.driver_name);
		driver_phone_no = (TextView) findViewById(R.id.driver_phone_no);
		vehicle_num = (TextView) findViewById(R.id.vehicle_num);
		rd_scrollView = (ScrollView) findViewById(R.id.rd_scrollView);

		backLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without setting a result, unlike back(), which sets
				// RESULT_CODE.
				finish();
			}
		});

		//结算金额
		js_input_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				// Keeps at most two digits after the point by cutting the text at indexOf(".") +
				// 3. For example, "12.345" has 3 digits after the point at index 2, so it becomes
				// "12.34". setText re-enters this watcher, and the second pass finds only 2
				// decimals and changes nothing.
				if (js_input_amount.getText().toString().contains("."))//如果存在.
				{
					if (s.toString().contains("."))// 如果删除了.或新增了.判断.后面的字数
					{
						if (s.length() - 1 - s.toString().indexOf(".") > 2)// 如果.后面的字数大于两位数
						{
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);// 截断到以.后2位数为止的长度
							js_input_amount.setText(s);// 显示最新的值
							js_input_amount.setSelection(s.length());// 重置EdText光标到最后
						}
					}
				}
				// Only a field whose whole text is "." matches here, and it becomes "0." with the
				// cursor after the point.
				if (s.toString().trim().substring(0).equals("."))// 第一个字不能为.号
				{
					s = "0" + s;
					js_input_amount.setText(s);
					js_input_amount.setSelection(2);
				}

				// A leading zero may only be followed by a point. For example, "07" is cut back to
				// "0", while "0.7" is left alone.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						js_input_amount.setText(s.subSequence(0, 1));
						js_input_amount.setSelection(1);
						return;
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		//结算重量
		js_input_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				// Applies the same two-decimal, lone-point and leading-zero rules as the amount
				// field.
				if (js_input_weight.getText().toString().contains("."))//如果存在.
				{
					if (s.toString().contains("."))// 如果删除了.或新增了.判断.后面的字数
					{
						if (s.length() - 1 - s.toString().indexOf(".") > 2)// 如果.后面的字数大于两位数
						{
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);// 截断到以.后2位数为止的长度
							js_input_weight.setText(s);// 显示最新的值
							js_input_weight.setSelection(s.length());// 重置EdText光标到最后
						}
					}
				}
				if (s.toString().trim().substring(0).equals("."))// 第一个字不能为.号
				{
					s = "0" + s;
					js_input_weight.setText(s);
					js_input_weight.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						js_input_weight.setText(s.subSequence(0, 1));
						js_input_weight.setSelection(1);
						return;
					}

				}
			}

			// Recomputes amount = price × weight whenever weight changes, e.g. 2.5 × 40 gives
			// "100.0". If either field is empty or unparsable, settlePrice, settleWeight and
			// settleAmount are cleared, so nothing is submitted until both parse again.
			@Override
			public void afterTextChanged(Editable s) {
				try {
					settlePrice = Double.parseDouble(js_input_price.getText()
							.toString());
					settleWeight = Double.parseDouble(js_input_weight.getText()
							.toString());
					settleAmount = settlePrice * settleWeight;
				    js_input_amount.setText(settleAmount.toString());
				} catch (Exception e) {
					settlePrice = settleWeight = settleAmount = null;
				}
			}
		});
		
		//结算单价
		js_input_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				// Applies the same two-decimal, lone-point and leading-zero rules as the amount
				// field.
				if (js_input_price.getText().toString().contains("."))//如果存在.
				{
					if (s.toString().contains("."))// 如果删除了.或新增了.判断.后面的字数
					{
						if (s.length() - 1 - s.toString().indexOf(".") > 2)// 如果.后面的字数大于两位数
						{
							s = s.toString()
									.subSequence(
											0,
											s.toString().indexOf(".")
													+ 3);// 截断到以.后2位数为止的长度
							js_input_price.setText(s);// 显示最新的值
							js_input_price.setSelection(s.length());// 重置EdText光标到最后
						}
					}
				}
				if (s.toString().trim().substring(0).equals("."))// 第一个字不能为.号
				{
					s = "0" + s;
					js_input_price.setText(s);
					js_input_price.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						js_input_price.setText(s.subSequence(0, 1));
						js_input_price.setSelection(1);
						return;
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the weight field's afterTextChanged, so editing either field recomputes
				// the amount. Writing the product into js_input_amount fires that field's watcher,
				// which cuts the shown text to two decimals, while settleAmount keeps the full
				// product; a product whose text is "2.325" is shown as "2.32".
				try {
					settlePrice = Double.parseDouble(js_input_price.getText()
							.toString());
					settleWeight = Double.parseDouble(js_input_weight.getText()
							.toString());
					settleAmount = settlePrice * settleWeight;
				    js_input_amount.setText(settleAmount.toString());
				} catch (Exception e) {
					settlePrice = settleWeight = settleAmount = null;
				}
			}
		});
		
		//提交结算
		js_submit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three values are non-null only while both price and weight parse. What
				// gets submitted is the computed product, not whatever was last
				// typed into the amount field.
				if (settlePrice != null && settleWeight != null
						&& settleAmount != null) {
					confirm();
				} else {
					// Shown when price or weight is empty or unparsable ("information
					// incomplete").
					showResult("信息填写不完整！");
				}
			}

		});
		// Read after the listeners are installed, and before the detail request that sends it.
		deliveryId = getIntent()
				.getIntExtra("deliveryId", -1);

		// Loads asynchronously; the screen shows only the layout defaults until onSuccess fills
		// it.
		getResourceDetail();
	}

	private void getResourceDetail() {
		// The request carries only the deliveryId, wrapped by ConfigUtil.gainPostdata into the
		// single "postdata" parameter.
		HashMap postMap = new HashMap();
		postMap.put("deliveryId", deliveryId);
		String postdata = ConfigUtil.gainPostdata(postMap);
		DewellRequestParams params = new DewellRequestParams();
		params.put("postdata", postdata);
		httpClient.getStaffList(params,
				new HttpProcessor() {
					public void onSuccess(Result rs) {
						// A null result leaves the screen unchanged. Of the parsed list, only the
						// first delivery is displayed.
						if (rs != null) {
							List<Delivery> deliveryList = JSON.parseArray(
									rs.getData(), Delivery.class);
							// The authority text is searched for "结算登记" to decide whether the
							// settlement input section may be shown.
							String auths=rs.getAuthoritys();
							//显示Detail
							if (deliveryList != null && deliveryList.size() > 0) {
								Delivery delivery = deliveryList.get(0);
								rd_bill_sender.setText(delivery
										.getBillSender());
								//根据结算状态显示
								if(delivery.getSettleStatus()!=null){
									// Status "20" shows the label "已结算" and the stored settle
									// weight, price and amount. Status "10" shows "未结算" and the
									// input section, but only with the "结算登记" authority. Any other
									// status changes neither section.
									if (delivery.getSettleStatus()
											.equals("20")) {
										rd_detachable.setText("已结算");
										// These calls reveal sections that the layout hides.
										settle_weight_ll.setVisibility(View.VISIBLE);
										settle_price_ll.setVisibility(View.VISIBLE);
										settle_amount_ll.setVisibility(View.VISIBLE);
										if (delivery.getSettleWeight() != null&& !delivery.getSettleWeight().equals("")) {
											settle_weight.setText(delivery.getSettleWeight().toString());
										}
										if (delivery.getSettlePrice() != null&& !delivery.getSettlePrice().equals("")) {
											settle_price.setText(delivery.getSettlePrice().toString());
										}
										if (delivery.getSettleAmount() != null&& !delivery.getSettleAmount().equals("")) {
											settle_amount.setText(delivery.getSettleAmount().toString());
										}
									}else if(delivery.getSettleStatus().equals("10")
											&&auths.contains("结算登记")){
										rd_detachable.setText("未结算");
										js_input_info_ll.setVisibility(View.VISIBLE);
										js_input_price_ll.setVisibility(View.VISIBLE);
										js_input_weight_ll.setVisibility(View.VISIBLE);
										js_submit_ll.setVisibility(View.VISIBLE);
										js_input_amount_ll.setVisibility(View.VISIBLE);
										js_info_ll.setVisibility(View.VISIBLE);
										
									}
								}else{
									// A delivery with no settle status is treated like status
									// "10": the input section appears only with the "结算登记"
									// authority.
									if(auths.contains("结算登记")){
										rd_detachable.setText("未结算");
										js_input_info_ll.setVisibility(View.VISIBLE);
										js_input_price_ll.setVisibility(View.VISIBLE);
										js_input_weight_ll.setVisibility(View.VISIBLE);
										js_submit_ll.setVisibility(View.VISIBLE);
										js_input_amount_ll.setVisibility(View.VISIBLE);
										js_info_ll.setVisibility(View.VISIBLE);
										
									}
								}
								if (delivery.getWeight() != null&& !delivery.getWeight().equals("")) {
									rd_weight.setText(delivery.getWeight()
											.toString());
								}
								if (delivery.getPrice() != null&& !delivery.getPrice().equals("")) {
									rd_price.setText(delivery.getPrice()
											.toString());
								}
								if (delivery.getAmount() != null&& !delivery.getAmount().equals("")) {
									pre_amount.setText(delivery.getAmount()
											.toString());
								}
 
								// Appends the product description in parentheses when it is not
								// blank. For example, goods "Coal" with product "Lump" shows
								// "Coal(Lump)".
								String goodTypeDesc=delivery.getGoodTypeDesc();
								String prodType=delivery.getProdDesc();
								if(StringUtils.strIsNotBlank(prodType)){
									goodTypeDesc+="("+prodType+")";
								}
			
								rd_good_type_desc.setText(goodTypeDesc);
								if (delivery.getQty() != null&& !delivery.getQty().equals("")) {
									rd_qty.setText(delivery.getQty()
											.toString());
								}
								if (delivery.getGetOrderPlate() != null&& !delivery.getGetOrderPlate().equals("")) {
									rd_get_order_plate.setText(delivery
											.getGetOrderPlate());
								}
								if (delivery.getStartPlate() != null&& !delivery.getStartPlate().equals("")) {
									rd_start_plate.setText(delivery
											.getStartPlate());
								}
								if (delivery.getEndPlate() != null
										&& !delivery.getEndPlate().equals("")) {
									rd_end_plate.setText(delivery
											.getEndPlate());
								}
								if (delivery.getPickupDate() != null
										&& !delivery.getPickupDate().equals("")) {
									pickup_date.setText(DateTimeUtil
											.formatSecond(delivery
													.getPickupDate()));
								}
								if (delivery.getBillTaker() != null
										&& !delivery.getBillTaker().equals("")) {
									bill_taker.setText(delivery.getBillTaker());
								}
								if (delivery.getBillTakerMobile() != null
										&& !delivery.getBillTakerMobile().equals("")) {
									bill_taker_mobile.setText(delivery
											.getBillTakerMobile());
								}
								if (delivery.getSender() != null
										&& !delivery.getSender().equals("")) {
									sender.setText(delivery.getSender());
								}
								if (delivery.getSenderMobile() != null
										&& !delivery.getSenderMobile().equals("")) {
									sender_mobile.setText(delivery
											.getSenderMobile());
								}
								if (delivery.getReceiver() != null
										&& !delivery.getReceiver().equals("")) {
									receiver.setText(delivery.getReceiver());
								}
								if (delivery.getReceiverMobile() != null
										&& !delivery.getReceiverMobile().equals("")) {
									receiver_mobile.setText(delivery
											.getReceiverMobile());
								}
								if (delivery.getTakeDeliveryWeight() != null
										&& !delivery.getTakeDeliveryWeight().equals("")) {
									// Pre-filling weight, and then price, fires their watchers. If
									// the price field is still empty, the weight pass fails to
									// parse and clears the settle values. The price pass then
									// parses both fields and computes the amount, so the settle
									// values come prefilled.
									js_input_weight.setText(delivery
											.getTakeDeliveryWeight().toString());
								}

								// Unlike the other fields, the price is copied into the input
								// whenever it is non-null, with no empty-string check.
								if (delivery.getPrice() != null) {
									js_input_price.setText(delivery.getPrice().toString());
								}
								
								
								if (delivery.getDriverName() != null
										&& !delivery.getDriverName().equals("")) {
									driver_name.setText(delivery
											.getDriverName());
								}
								if (delivery.getDriverPhoneNo() != null
										&& !delivery.getDriverPhoneNo().equals("")) {
									driver_phone_no.setText(delivery
											.getDriverPhoneNo());
								}
								if (delivery.getVehicleNum() != null
										&& !delivery.getVehicleNum().equals("")) {
									vehicle_num.setText(delivery
											.getVehicleNum());
								}
								// Scrolls to the bottom once all fields are filled.
								rd_scrollView
										.fullScroll(ScrollView.FOCUS_DOWN);
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics session tracking.
		MobclickAgent.onResume(this);
	}

	/**
	 * Shows a short toast. It is used for validation errors, server messages and exception
	 * messages alike.
	 */
	void showResult(String result) {
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	// 确认信息
	private void confirm() {
		try {
			// Sends the values computed by the watchers, not the text in the amount field, and
			// always marks the delivery with settleStatus "20".
			confirmMap = new HashMap();
			confirmMap.put("deliveryId", deliveryId);
			confirmMap.put("settleWeight", settleWeight);
			confirmMap.put("settlePrice", settlePrice);
			confirmMap.put("settleAmount", settleAmount);
			confirmMap.put("settleStatus", "20");
			String postdata = ConfigUtil.gainPostdata(confirmMap);
			DewellRequestParams params = new DewellRequestParams();
			params.put("postdata", postdata);
			// Uses the client from getHttpClientApi() rather than the httpClient field used for
			// the detail request.
			getHttpClientApi().staffSettle( params,
					new HttpProcessor() {
						public void onSuccess(Result rs) {
							// Any successful reply shows the server's message and closes the
							// screen; the reply's content is not checked first.
							showResult(rs.getMessage());
							back();
						}
					});
		} catch (Exception e) {
			// Only exceptions thrown while building or sending the request reach here, and their
			// message is shown as a toast.
			showResult(e.getMessage());
		}
	}

	/**
	 * Result code returned to the caller after a settlement is submitted.
	 */
	public static final int RESULT_CODE = 20;

	private void back() {
		Intent intent = getIntent();
		// Returns the launching intent itself as the result data, so the caller gets back the
		// extras it sent, including deliveryId.
		setResult(RESULT_CODE, intent);
		finish();
	}

	private void resultRes() {
		// Finishes this screen, then starts MainActivity with "JUMP_TO_PAGE" set to "person_tab".
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("JUMP_TO_PAGE", "person_tab");
		startActivity(intent);
	}

	private void resultResList() {
		// Closes the screen without setting a result.
		finish();
	}

}
