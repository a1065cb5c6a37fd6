/*
 * Keeps a local order history as one string under key Order_List in the SharedPreferences file
 * OrderList.txt. addOrder reads the current value through getOrderList and appends the new
 * record's text after a comma. The stored value is therefore comma-separated JSON object texts
 * without enclosing brackets, and an absent value reads as an empty string.
 */
package com.obbedor.app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class OrderListStore {
	private Context context;
	public OrderListStore(Context ctx){
		context = ctx;
	}
	public String getOrderList(){
		SharedPreferences sp = context.getSharedPreferences("OrderList.txt",
				Context.MODE_APPEND);
		String tmp = sp.getString("Order_List","");
		
		return tmp;
	}
	public void addOrder(OrderRecord record){
		SharedPreferences sp = context.getSharedPreferences("OrderList.txt",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		String orderList = getOrderList();
		String newOrderList = record.toString();
		if(!TextUtils.isEmpty(orderList)){
			newOrderList = orderList + "," + newOrderList;
		}
		editor.putString("Order_List", newOrderList);
		// commit writes to storage before returning, so a following getOrderList sees the new
		// record.
		editor.commit();
	}
}
