/*
 * Maps integer order status codes 0–7 to enum constants, display names and background drawables;
 * each lookup indexes nameArr or bgImgArr by the code, so both arrays must stay in constant order.
 */
package com.dorbelia.tma.view;

import com.dorbelia.tma.wjfd.R;

public enum OrderStatus {
	SAVED(0),
	PUBLISHED(1),
	ROBBED(2),
	BILLED(3),
	DELIVERIED(4),
	FINISHED(5),
	DELETED(6),
	CANCELED(7);

	private static String[] nameArr = {"已保存","待抢单","待发单","待发货","待收货","已完成","已删除","已取消"};
	/**
	 * -1 marks the statuses that have no background drawable, SAVED and DELETED.
	 */
	private static int[] bgImgArr = {
			-1,
			R.drawable.order_status_wait_rob_bg,
			R.drawable.order_status_wait_bill_bg,
			R.drawable.order_status_wait_delivery_bg,
			R.drawable.order_status_wait_sign_bg,
			R.drawable.order_status_finished_bg,
			-1,
			R.drawable.order_status_cancel_order_bg
	};
	
	private int value = 0;    

	private OrderStatus(int value) {    
	   this.value = value;    
	}    
	public int getStatusBg() {
		return value < 0 || value > 7 ? -1 : bgImgArr[value];
	}
	
	public String getStatusName(){
		return value < 0 || value > 7 ? "异常状态" : nameArr[value];
	}
	public static String getStatusName(Integer status){
		if(status != null) {
			// Null, or a code outside 0–7, gives the same fallback text as an out-of-range
			// instance value.
			return status.intValue() < 0 || status.intValue() > 7 ? "异常状态" : nameArr[status];
		}
		return "异常状态";
	}
	public static OrderStatus valueOf(Integer ordStatus) {
		// Null and unknown codes both map to SAVED, so valueOf(9) returns SAVED; this overload
		// sits beside the enum's built-in valueOf(String).
		switch(ordStatus == null ? 0 : ordStatus){
		case 0:
			return SAVED;
		case 1:
			return PUBLISHED;
		case 2:
			return ROBBED;
		case 3:
			return BILLED;
		case 4:
			return DELIVERIED;
		case 5:
			return FINISHED;
		case 6:
			return DELETED;
		case 7:
			return CANCELED;
		default :
			return SAVED;
		}
	}
	
   public int value() {    
       return this.value;    
   }    
}
