/*
 * Lists payment orders, one row per Order, showing its id, amount, item type, game name and
 * creation time. getView inflates a row once, keeps its five TextViews in a ViewHolder tag, and
 * rebinds them on every call. The creation time arrives as a string of seconds and is shown as a
 * local date and time.
 */
package com.norralia.gamesdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Used to inflate the row layout and to resolve the layout and view ids by name through
	 * MResource.
	 */
	private Activity instance;
	
	/*订单列表数据*/
	private List<Order> orders;
	private static final String TAG = "-----OrderListAdapter-----";
	
	public OrderListAdapter(Activity instance,List<Order> orders){
		this.instance = instance;
		this.orders = orders;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		if(orders != null)
			return orders.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null both for a null list and for a null element at that position.
		if(orders != null && orders.get(position) != null)
			return orders.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(instance).inflate(MResource.getIdentifier(instance, "layout", "yxf_adapter_order_list_item"), null);
			holder.orderid = (TextView)convertView.findViewById(MResource.getIdentifier(instance, "id", "orderid"));
			holder.amount = (TextView)convertView.findViewById(MResource.getIdentifier(instance, "id", "amount"));
			holder.paytype = (TextView)convertView.findViewById(MResource.getIdentifier(instance, "id", "paytype"));
			holder.game_name = (TextView)convertView.findViewById(MResource.getIdentifier(instance, "id", "game_name"));
			holder.create_time = (TextView)convertView.findViewById(MResource.getIdentifier(instance, "id", "create_time"));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Order order = orders.get(position);
		holder.orderid.setText(order.getOid());
		holder.amount.setText(order.getAmount());
		holder.paytype.setText(order.getItemType());
		holder.game_name.setText(order.getGame());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		// creatTime holds seconds, and multiplying by 1000 gives the milliseconds that Date
		// expects, so "90" becomes 90000 ms, formatted in the default time zone; a non-numeric
		// value makes parseLong throw NumberFormatException.
		long timer = Long.parseLong(order.getCreatTime())*1000;
		holder.create_time.setText(df.format(new Date(timer)));
		return convertView;
	}
	
	private class ViewHolder{
		TextView orderid;
		TextView amount;
		TextView paytype;
		TextView game_name;
		TextView create_time;
	}
}
