/*
 * Shows StaffBilling records in a ListView, one row per record from the activity_staff_bill_item
 * layout, with a goods description and three weights. A null weight is shown as "0.0吨" instead of
 * blank, so every row always shows all three lines. The list is held by reference, and addItem and
 * modifyItem refresh the view through notifyDataSetChanged.
 */
package com.dorbelia.tma.autoload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbelia.tma.view.StaffBilling;
import com.dorbelia.tma.wjfd.R;

import java.util.List;

public class StaffBillAdapter extends BaseAdapter {
    private List<StaffBilling> items;
    private Context context;
	
    public StaffBillAdapter(Context context, List<StaffBilling> staffBillings) {
		this.context = context;
        this.items = staffBillings;
	}
    /**
     * Appends to the shared list in place, so the caller's list grows too.
     */
    public void addItem(StaffBilling staffBilling) {
    	items.add(staffBilling);
        notifyDataSetChanged();
    }
    
    public void modifyItem(List<StaffBilling> orderItems){
    	this.items = orderItems;
    	notifyDataSetChanged();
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
	 * Uses the position as the id, which shifts when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
        return position;
	}
	/**
	 * Reuses the recycled row's ViewHolder when one is given, and binds only the goods text and
	 * the three weight fields.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams", "ResourceAsColor" })
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_staff_bill_item, null);
            holder = new ViewHolder();
            holder.resList=(LinearLayout) convertView.findViewById(R.id.res_list);
            holder.order_product=(TextView) convertView.findViewById(R.id.order_product);
            holder.init_qt=(TextView) convertView.findViewById(R.id.init_qt);
            holder.saled_weight=(TextView) convertView.findViewById(R.id.saled_weight);
            holder.tran_weight=(TextView) convertView.findViewById(R.id.tran_weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // An empty or null goods description falls back to the "未指定" text.
        if (items.get(position).getGoodTypeDesc()!=null && !items.get(position).getGoodTypeDesc().equals("")) {
        	holder.order_product.setText(items.get(position).getGoodTypeDesc());
		}else{
			holder.order_product.setText("未指定");
		}
        // Each weight is suffixed with "吨". For example, an init weight of 12.5 shows
        // "发单重量:12.5吨", and null shows the 0.0 default.
        if(items.get(position).getInitWeight()!=null){
        	holder.init_qt.setText("发单重量:"+items.get(position).getInitWeight().toString()+"吨");
        }else{
        	holder.init_qt.setText("发单重量:0.0吨");
        }
        if(items.get(position).getSaledWeight()!=null){
        	holder.saled_weight.setText("抢单重量:"+items.get(position).getSaledWeight().toString()+"吨");
        }else{
        	holder.saled_weight.setText("抢单重量:0.0吨");
        }
        if(items.get(position).getTranWeight()!=null){
        	holder.tran_weight.setText("调度单重量:"+items.get(position).getTranWeight().toString()+"吨");
        }else{
        	holder.tran_weight.setText("调度单重量:0.0吨");
        }
        return convertView;

    }
    
    /**
     * Only resList, order_product, init_qt, saled_weight and tran_weight are filled in by getView.
     */
    class ViewHolder{
        LinearLayout resList;
        RelativeLayout wb_bill_info_rl;
        TextView wb_bill_info;
        TextView orderRoute;
        TextView order_product;
        TextView order_price;
        TextView order_weight;
        TextView order_qty;
        TextView order_amount;
        TextView pickup_date;
        TextView statusDis;
        ImageView docu_source;
        TextView init_qt;
        TextView saled_weight;
        TextView tran_weight;
    }
}
