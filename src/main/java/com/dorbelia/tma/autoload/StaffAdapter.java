/*
 * Feeds Delivery records into a ListView for staff settlement, one row per record from the
 * activity_resource_list_item layout. It uses the same list handling as the delivery list: addItem
 * appends, modifyItem swaps the whole list, updateItem replaces records with a matching
 * deliveryId, and each calls notifyDataSetChanged. getView reuses rows through a ViewHolder in the
 * row's tag and shows route, goods, price, weight, quantity, amount and loading time. It then
 * shows or hides a three-row settlement block according to the settle status. Clicking a row hands
 * that record to the StaffSettleListActivity that must serve as the context.
 */
package com.dorbelia.tma.autoload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbelia.tma.util.DateTimeUtil;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.wjfd.R;
import com.dorbelia.tma.wjfd.StaffSettleListActivity;

import java.util.ArrayList;
import java.util.List;

public class StaffAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller until modifyItem installs another list.
     */
    private List<Delivery> items;
    private Context context;
	
    public StaffAdapter(Context context, List<Delivery> deliveries) {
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
     * Matching is by deliveryId equality, so every stored record needs a non-null id. Records with
     * no match are kept as they are, and an id not in the list is dropped rather than added.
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
	 * Returns the position itself, so an id is only valid until the list changes.
	 */
	@Override
	public long getItemId(int position) {
        return position;
	}
	/**
	 * Creates a row and its ViewHolder only when there is no recycled view, otherwise reads the
	 * holder back from the tag.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams", "ResourceAsColor" })
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_resource_list_item, null);
            holder = new ViewHolder();
            holder.resList=(LinearLayout) convertView.findViewById(R.id.res_list);
            holder.rlSettlePrice=(RelativeLayout) convertView.findViewById(R.id.rl_settle_price);
            holder.rlSettleWeight=(RelativeLayout) convertView.findViewById(R.id.rl_settle_weight);
            holder.rlSettleAmount=(RelativeLayout) convertView.findViewById(R.id.rl_settle_amount);
            holder.orderRoute=(TextView) convertView.findViewById(R.id.order_route);
            holder.order_product=(TextView) convertView.findViewById(R.id.order_product);
            holder.order_price=(TextView) convertView.findViewById(R.id.order_price);
            holder.order_weight=(TextView) convertView.findViewById(R.id.order_weight);
            holder.order_qty=(TextView) convertView.findViewById(R.id.order_qty);
            holder.order_amount=(TextView) convertView.findViewById(R.id.order_amount);
            holder.pickup_date=(TextView) convertView.findViewById(R.id.pickup_date);
            holder.detachableDis=(TextView) convertView.findViewById(R.id.detachableDis);
            holder.settle_price=(TextView) convertView.findViewById(R.id.settle_price);
            holder.settle_weight=(TextView) convertView.findViewById(R.id.settle_weight);
            holder.settle_amount=(TextView) convertView.findViewById(R.id.settle_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The route reads like "从A至B(7)" for start A, end B and publishId 7, with "--"
        // placeholders when either place is null; publishId must not be null.
        String orderRoute="";
        String dept=items.get(position).getStartPlate();
        String dest=items.get(position).getEndPlate();
        if(dept!=null && dest!=null){
        	orderRoute="从"+dept+"至"+dest;
        }else{
        	orderRoute="从--至--";
        }
        holder.orderRoute.setText(orderRoute+"("+items.get(position).getPublishId().toString()+")");
        
        if (items.get(position).getGoodTypeDesc()!=null && !items.get(position).getGoodTypeDesc().equals("")) {
        	holder.order_product.setText(items.get(position).getGoodTypeDesc());
		}else{
			holder.order_product.setText("未指定");
		}
        // Each optional value writes an empty string when null, so recycled rows do not show the
        // previous record's numbers.
        if(items.get(position).getPrice()!=null){
        	holder.order_price.setText("单价:"+items.get(position).getPrice().toString()+"元/吨");
        }else{
        	holder.order_price.setText("");
        }
        if(items.get(position).getWeight()!=null){
        	holder.order_weight.setText("重量:"+items.get(position).getWeight().toString()+"吨");
        }else{
        	holder.order_weight.setText("");
        }
        if(items.get(position).getQty()!=null){
        	holder.order_qty.setText("数量:"+items.get(position).getQty().toString()+"件");
        }else{
        	holder.order_qty.setText("");
        }
        if(items.get(position).getAmount()!=null){
        	holder.order_amount.setText("总价:"+items.get(position).getAmount().toString()+"元");
        }else{
        	holder.order_amount.setText("");
        }
        if(items.get(position).getPickupDate()!=null){
        	String time=DateTimeUtil.formatMinute(items.get(position).getPickupDate());
        	holder.pickup_date.setText("装车时间："+time);
        }else{
        	holder.pickup_date.setText("");
        }
        // Status "20" shows the settlement rows and prints the settle price, weight and amount,
        // which then must all be non-null. "10" or a null status hides the rows and shows the
        // unsettled text.
        if(items.get(position).getSettleStatus()!=null){
        	if(items.get(position).getSettleStatus().equals("20")){
        		holder.detachableDis.setText("已结算");
        		holder.rlSettlePrice.setVisibility(TextView.VISIBLE);
        		holder.rlSettleWeight.setVisibility(TextView.VISIBLE);
        		holder.rlSettleAmount.setVisibility(TextView.VISIBLE);
        		holder.settle_price.setText("结算单价："+items.get(position).getSettlePrice().toString()+"元/吨");
        		holder.settle_weight.setText("结算重量："+items.get(position).getSettleWeight().toString()+"吨");
        		holder.settle_amount.setText("结算总价："+items.get(position).getSettleAmount().toString()+"元");
        	}else if(items.get(position).getSettleStatus().equals("10")){
        		holder.detachableDis.setText("未结算");
        		holder.rlSettlePrice.setVisibility(TextView.GONE);
        		holder.rlSettleWeight.setVisibility(TextView.GONE);
        		holder.rlSettleAmount.setVisibility(TextView.GONE);
        	}
        }else{
        	holder.rlSettlePrice.setVisibility(TextView.GONE);
    		holder.rlSettleWeight.setVisibility(TextView.GONE);
    		holder.rlSettleAmount.setVisibility(TextView.GONE);
    		holder.detachableDis.setText("未结算");
        }
        
        // Rebound on every getView. It looks up the record at click time by the captured position
        // and casts the context, which must be a StaffSettleListActivity.
        holder.resList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent=new Intent();
				Delivery delivery=items.get(position);
				StaffSettleListActivity resourceListActivity=(StaffSettleListActivity) context;
				resourceListActivity.showResourceOrdDetail(intent,delivery);
			}
		});
        return convertView;

    }
    
    /**
     * Holds the looked-up child views of one row, including the three settlement containers
     * toggled per record.
     */
    class ViewHolder{
        LinearLayout resList;
        RelativeLayout rlSettlePrice;
        RelativeLayout rlSettleWeight;
        RelativeLayout rlSettleAmount;
        TextView orderRoute;
        TextView order_product;
        TextView order_price;
        TextView order_weight;
        TextView order_qty;
        TextView order_amount;
        TextView pickup_date;
        TextView detachableDis;
        TextView settle_price;
        TextView settle_weight;
        TextView settle_amount;
        
    }
}
