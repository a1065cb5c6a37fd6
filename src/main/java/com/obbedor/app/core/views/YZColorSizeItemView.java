/*
 * Shows one color/size row and whether it is linked to a product, and reports taps to the Handler
 * passed in. setData fills the inflated TextViews and Button from a JSON row and registers this
 * view as click and long-click listener, so it runs before any tap can reach onClick or
 * onLongClick. Both handlers add this view to the same JSON object under "View" and send it as
 * msg.obj: code 3 for the relate button, code 2 for a long press on a linked row.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class YZColorSizeItemView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{
	private Context context = null;
	/**
	 * True when the row's relationproductid is not blank; set by setData and checked by
	 * onLongClick.
	 */
	public boolean linked = false;
	Handler handler = null;
	JSONObject data = null;
	
	public YZColorSizeItemView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		LayoutInflater.from(context).inflate(R.layout.yz_color_size_item, this, true);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.relate_product_btn: 
			Message msg = new Message();
			msg.what = 3;
			try {
				// The put changes the JSONObject given to setData, so the caller's object now
				// holds this view too; a failure is printed and the message is sent without an
				// object.
				data.put("View", this);
				msg.obj = data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		    break;
		}
	};
	
	@Override
	public boolean onLongClick(View v){
		switch(v.getId()){
		case R.id.main_ll: 
			if(linked){
				Message msg = new Message();
				msg.what = 2;
				try {
					data.put("View", this);
					msg.obj = data;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		    break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	public void setData(final JSONObject obj){
		data = obj;
		TextView prop = (TextView)findViewById(R.id.color_size);
		TextView relate = (TextView)findViewById(R.id.relate_product_name);
		TextView relateColorSize = (TextView)findViewById(R.id.relate_product_color_size);
		Button btn = (Button)findViewById(R.id.relate_product_btn);
		btn.setOnClickListener(this);
		
		
		String YSName = CommonUtil2.getJsonStringIgnoreCase(data, "yzysname");
		String CMName = CommonUtil2.getJsonStringIgnoreCase(data, "yzcmname");
		String ys = CommonUtil2.getJsonStringIgnoreCase(data, "ysname");
		String cm = CommonUtil2.getJsonStringIgnoreCase(data, "cmname");
		
		// The two name parts are joined with no separator; when the result is blank, a fixed
		// placeholder in the hint color is shown instead.
		String colorAndSize = YSName + CMName;
		String productColorAndSize = ys + cm;
		if(StringUtil.isBlank(colorAndSize)){
			prop.setTextColor(context.getResources().getColor(R.color.form_hint_value));
			prop.setText("无属性");
		}else{
			prop.setTextColor(context.getResources().getColor(R.color.sale_type_label));
			prop.setText(colorAndSize);
		}
		
		// The linked product's own color and size line shows only when it has text.
		if(StringUtil.isNotBlank(productColorAndSize)){
			relateColorSize.setVisibility(View.VISIBLE);
			relateColorSize.setText(productColorAndSize);
		}else{
			relateColorSize.setVisibility(View.GONE);
		}
		
		String relateId = CommonUtil2.getJsonStringIgnoreCase(data, "relationproductid");
		
		// Any non-blank relationproductid marks the row as linked, which changes the name shown
		// and enables the long-press message.
		if(StringUtil.isNotBlank(relateId))
			linked = true;
		else
			linked = false;
		
		String theProductName = CommonUtil2.getJsonStringIgnoreCase(data, "theproductname");
		if(linked){
			relate.setTextColor(getResources().getColor(R.color.sale_type_label));
			relate.setText(theProductName);
		}else{
			relate.setTextColor(getResources().getColor(R.color.form_hint_value));
			relate.setText("暂未关联商品");
		}
		
		// A linked row hides the relate button, so the long press is what reports it.
		if(linked){
			btn.setVisibility(View.GONE);
		}
		
		findViewById(R.id.main_ll).setOnLongClickListener(this);
		
	}
}
