/*
 * Fills a product order row from plain strings. bind is the only entry point; each call inflates a
 * new layout, replaces view and returns it. showPriceDetail decides which of two widgets shows the
 * money.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;

public class ProductOrderItemView extends  View {
	private View view;
	private Context context;
	
	public ProductOrderItemView(Context context){
		super(context);
		this.context = context;
	}
	
	public View bind(String productName, String productInfo, String startTime, String endTime, String money, boolean showPriceDetail){
		 view = LayoutInflater.from(context).inflate(R.layout.product_order_item, null);
		 
		 FormEditText pdName = (FormEditText)view.findViewById(R.id.product_name);
		 pdName.setText(productName);
		 FormEditText pdInfo = (FormEditText)view.findViewById(R.id.product_info);
		 pdInfo.setText(productInfo);
		 
		 FormEditText pdStartTime = (FormEditText)view.findViewById(R.id.start_time);
		 pdStartTime.setText(startTime);
		 
		 FormEditText pdEndTime = (FormEditText)view.findViewById(R.id.end_time);
		 pdEndTime.setText(endTime);
		 
		 // True hides the money field and shows the price detail block and separator, with the
		 // money text in money_detail. False does the reverse and puts the text in the money
		 // field. Either way, only one of the two widgets shows the value.
		 if(showPriceDetail){
			FormEditText pdMoney = (FormEditText)view.findViewById(R.id.money);
			pdMoney.setVisibility(View.GONE);
			view.findViewById(R.id.price_detail).setVisibility(View.VISIBLE);
			view.findViewById(R.id.sep_line).setVisibility(View.VISIBLE);
			TextView pdMoneyDetail = (TextView)view.findViewById(R.id.money_detail);
			pdMoneyDetail.setText(money);
		 }else{
			 FormEditText pdMoney = (FormEditText)view.findViewById(R.id.money);
			 pdMoney.setVisibility(View.VISIBLE);
			 view.findViewById(R.id.price_detail).setVisibility(View.GONE);
			 pdMoney.setText(money);
			 view.findViewById(R.id.sep_line).setVisibility(View.GONE);
		 }
			 
		return view;
	}
}
