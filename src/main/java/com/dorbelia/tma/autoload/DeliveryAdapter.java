/*
 * Feeds a list of Delivery records into a ListView, building one row per record from the
 * activity_delivery_list_item layout. The list is held by reference and can grow through addItem,
 * be swapped whole through modifyItem, or have one record replaced through updateItem. Each of
 * these calls notifyDataSetChanged, so the view asks getCount and getView again. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, fills the row's fields from the record
 * at that position, and sends a row click back to the hosting DeliveryListActivity.
 */
package com.dorbelia.tma.autoload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.wjfd.DeliveryListActivity;
import com.dorbelia.tma.wjfd.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's list and this adapter share the same records
     * until modifyItem swaps in another list.
     */
    private List<Delivery> items;
    /**
     * Used both to inflate rows and as the click target, so it must be a DeliveryListActivity.
     */
    private Context context;

	public DeliveryAdapter(Context context, List<Delivery> deliveries) {
		this.context = context;
        this.items = deliveries;
	}
    public void addItem(Delivery delivery) {
    	items.add(delivery);
        notifyDataSetChanged();
    }
    
    public void modifyItem(List<Delivery> orderItems){
    	this.items = orderItems;
    	notifyDataSetChanged();
    }
    /**
     * Rebuilds the list and replaces every record whose deliveryId equals the given one, keeping
     * order. A record with a new id is not appended, and an empty list stays empty. Each stored
     * record needs a non-null id, because equals is called on it.
     */
    public void updateItem(Delivery orderItem){
    	List<Delivery> newItems=new ArrayList<Delivery>();
    	if(!this.items.isEmpty()){
    		for (Delivery item : this.items) {
    			if(item.getDeliveryId().equals(orderItem.getDeliveryId())){
    				newItems.add(orderItem);
    			}else{
    				newItems.add(item);
    			}
    		}
    	}
    	// Goes through modifyItem so the fresh list is installed and the view is told to redraw.
    	modifyItem(newItems);
    }
	@Override
	public int getCount() {
        return items.size();
	}

	@Override
	public Object getItem(int position) {
        return items.get(position);
	}

	/**
	 * The row's position is its id, so ids change whenever records are inserted or removed ahead
	 * of it.
	 */
	@Override
	public long getItemId(int position) {
        return position;
	}

	/**
	 * Inflates a row only when no recycled view is given; otherwise it takes the cached ViewHolder
	 * from the tag instead of calling findViewById again.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams", "ResourceAsColor" })
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_delivery_list_item, null);
            holder = new ViewHolder();
            holder.resList=(LinearLayout) convertView.findViewById(R.id.res_list);
            holder.wb_bill_info_rl=(RelativeLayout) convertView.findViewById(R.id.wb_bill_info_rl);
            holder.orderRoute=(TextView) convertView.findViewById(R.id.order_route);
            holder.order_product=(TextView) convertView.findViewById(R.id.order_product);
            holder.vehicle_num=(TextView) convertView.findViewById(R.id.vehicle_num);
            holder.order_weight=(TextView) convertView.findViewById(R.id.order_weight);
            holder.order_qty=(TextView) convertView.findViewById(R.id.order_qty);
            holder.order_amount=(TextView) convertView.findViewById(R.id.order_amount);
            holder.pickup_date=(TextView) convertView.findViewById(R.id.pickup_date);
            holder.statusDis=(TextView) convertView.findViewById(R.id.statusDis);
            holder.docu_source=(ImageView) convertView.findViewById(R.id.docu_source);
            holder.wb_bill_info=(TextView) convertView.findViewById(R.id.wb_bill_info);
            holder.take_delivery_weight=(TextView) convertView.findViewById(R.id.take_delivery_weight);
            holder.truck_loading_weight=(TextView) convertView.findViewById(R.id.truck_loading_weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The start and end places build the route, for example start A, end B and publishId 7
        // give "从A至B(7)". If either place is null the route shows the "--" placeholders. publishId
        // must be non-null, since toString is called on it.
        String orderRoute="";
        String dept=items.get(position).getStartPlate();
        String dest=items.get(position).getEndPlate();
        if(dept!=null && dest!=null){
        	orderRoute="从"+dept+"至"+dest;
        }else{
        	orderRoute="从--至--";
        }
        holder.orderRoute.setText(orderRoute+"("+items.get(position).getPublishId().toString()+")");
        
        // A null or empty goods description shows the "未指定" text, so a recycled row never keeps
        // the last record's goods.
        if (items.get(position).getGoodTypeDesc()!=null && !items.get(position).getGoodTypeDesc().equals("")) {
        	holder.order_product.setText(items.get(position).getGoodTypeDesc());
		}else{
			holder.order_product.setText("未指定");
		}
        
        // The bill line joins the depend number with the verify code, leaving the code part blank
        // when that code is null or empty.
        if (items.get(position).getDependNum()!=null && !items.get(position).getDependNum().equals("")) {
        	holder.wb_bill_info_rl.setVisibility(TextView.GONE);
        	String disBillInfo="提单号:"+items.get(position).getDependNum()+", 验证码:";
        	if(items.get(position).getVerifyCode()!=null && !items.get(position).getVerifyCode().equals("")){
        		disBillInfo=disBillInfo+items.get(position).getVerifyCode();
        	}
        	holder.wb_bill_info.setText(disBillInfo);
        }else{
        	holder.wb_bill_info_rl.setVisibility(TextView.GONE);
        }
        
        // Only the exact string "1" shows the source icon; any other value, including null, hides
        // it.
        if("1".equals(items.get(position).getDocuSource())){
        	holder.docu_source.setVisibility(ImageView.VISIBLE);
        }else{
        	holder.docu_source.setVisibility(ImageView.GONE);
        }
        // Each optional field below writes an empty string when its value is null, clearing text
        // left over from the row's previous record.
        if(items.get(position).getTruckLoadingWeight()!=null){
    		holder.truck_loading_weight.setText("装车重量:"+items.get(position).getTruckLoadingWeight()+"吨");
    	}else{
    		holder.truck_loading_weight.setText("");
    	}
    	if(items.get(position).getTakeDeliveryWeight()!=null){
    		holder.take_delivery_weight.setText("收货重量:"+items.get(position).getTakeDeliveryWeight()+"吨");
    	}else{
    		holder.take_delivery_weight.setText("");
    	}
        if(items.get(position).getVehicleNum()!=null){
        	holder.vehicle_num.setText("车牌号码:"+items.get(position).getVehicleNum().toString());
        }else{
        	holder.vehicle_num.setText("");
        }
        if(items.get(position).getWeight()!=null){
        	holder.order_weight.setText("重量:"+items.get(position).getWeight().toString()+"吨");
        }else{
        	holder.order_weight.setText("");
        }
        if(items.get(position).getUserName()!=null){
        	holder.order_qty.setText("操作员:"+items.get(position).getUserName().toString());
        }else{
        	holder.order_qty.setText("");
        }
        // The pickup time is formatted to the minute by DateTimeUtil before it is prefixed.
        if(items.get(position).getPickupDate()!=null){
        	String time=DateTimeUtil.formatMinute(items.get(position).getPickupDate());
        	holder.pickup_date.setText("有效时间:"+time);
        }else{
        	holder.pickup_date.setText("");
        }
        
        
        
        // The status text comes from statusDis, while its color is picked from the separate status
        // code: "10", "20", "30", "90" and "00" each map to a fixed RGB color.
        if(items.get(position).getStatusDis()!=null){
        	holder.statusDis.setText(items.get(position).getStatusDis().toString());
        	if("10".equals(items.get(position).getStatus())){
        		holder.statusDis.setTextColor(Color.rgb(247, 171, 0));
        	}else if("20".equals(items.get(position).getStatus())){
        		holder.statusDis.setTextColor(Color.rgb(215, 114, 255));
        	}else if("30".equals(items.get(position).getStatus())){
        		holder.statusDis.setTextColor(Color.rgb(114, 158, 214));
        	}else if("90".equals(items.get(position).getStatus())){
        		holder.statusDis.setTextColor(Color.rgb(109, 188, 45));
        	}else if("00".equals(items.get(position).getStatus())){
        		holder.statusDis.setTextColor(Color.rgb(217, 219, 219));
        	}
        }
        
        // A new listener is set on every bind and replaces the old one. It reads items at click
        // time using the final position, so it opens whatever record sits at that index when
        // tapped.
        holder.resList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent=new Intent();
				Delivery delivery=items.get(position);
				DeliveryListActivity resActivity=(DeliveryListActivity) context;
				resActivity.showResourceOrdDetail(intent,delivery);
			}
		});
        return convertView;

    }
    
    /**
     * Caches the row's child views so a recycled row is bound without looking them up again.
     */
    class ViewHolder{
        LinearLayout resList;
        RelativeLayout wb_bill_info_rl;
        TextView wb_bill_info;
        TextView orderRoute;
        TextView order_product;
        TextView vehicle_num;
        TextView order_weight;
        TextView order_qty;
        TextView order_amount;
        TextView pickup_date;
        TextView statusDis;
        ImageView docu_source;
        TextView truck_loading_weight;
        TextView take_delivery_weight;
    }
}
