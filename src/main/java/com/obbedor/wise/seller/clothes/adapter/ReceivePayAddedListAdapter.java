/*
 * Renders a list of receivable and payable entries, with date header rows and entry rows drawn
 * from the same list of Maps. Its static initializer lower-cases every public static String key
 * once. For entry rows, getView picks the amount field and its label from the static billType and
 * payType of ReceivePayAddedListActivity. Those two values must be set before the list draws, and
 * they are read again on every redraw. Entries whose write-back value is not "0" get the
 * recycle-bin icon and grey text.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayAddedListActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class ReceivePayAddedListAdapter extends ArrayAdapter {

	public static String businessDateStringKey = "businessdatestring";
	public static String businessIdKey = "businessid";
	public static String businessTypeKey = "BusinessType";
	public static String businessNameKey = "BusinessName";
	public static String businessCodeKey = "BusinessCode";
	public static String receivablesKey = "Receivables";
	public static String writeBackKey = "WriteBack";
	public static String favAmtKey = "FavAmt";
	public static String paymentKey = "Payment";
	public static String hasPermKey = "HasPerm";
	
	/**
	 * Set by the constructor; getView uses it only for colour resources.
	 */
	Activity activity = null;

	// Lower-case every key
	static {	
		for(Field f:ReceivePayAddedListAdapter.class.getFields()) {
			if(f.toString().contains("java.lang.String") && f.toString().contains("static") && f.toString().contains("public"))
				try {
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
		}

	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// A new view is inflated on every call, and convertView is ignored.
		View _v = null;
		String date = "";
		try {
			Map map = (Map)getItem(position);
			// Every row needs the date string. Without it the exception is logged and getView
			// returns _v, still null.
			date = map.get(businessDateStringKey).toString();

			if (map.containsKey(ResponseHolder.keyShowHead)) {
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tvName = (TextView)_v.findViewById(R.id.Head_Name);
				tvName.setText(StringUtil.toDateOnly(date));
			} else {
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.receive_pay_added_list_item, null);
				
				TextView tvBusiName = (TextView)_v.findViewById(R.id.busi_name);
				// The business name is followed by a full-width colon, ahead of the business code.
				tvBusiName.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map,businessNameKey)) + "：");
				
				TextView tvValueLabel = (TextView)_v.findViewById(R.id.added_amt_label);
				TextView tvBusiNo = (TextView)_v.findViewById(R.id.busi_no);
				tvBusiNo.setText(StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(map,businessCodeKey)));
				
				TextView tvValue = (TextView)_v.findViewById(R.id.added_amt);
				String writeBack = CommonUtil2.getMapValueIgnoreCase(map,writeBackKey);
				// This stays empty when billType matches none of the three cases, and that empty
				// string is what gets formatted below.
				String amt = "";
				// billType "1" shows receivables, "2" the payment and "3" the discount.
				// payType 2 switches the labels to the payable side. Any other bill type leaves
				// the amount empty and keeps the label from the layout.
				if ("1".equals(ReceivePayAddedListActivity.billType)){
					amt = CommonUtil2.getMapValueIgnoreCase(map,receivablesKey);
					if (2 == ReceivePayAddedListActivity.payType)
						tvValueLabel.setText("增加应付金额：");
					else tvValueLabel.setText("增加应收金额：");
				}else if ("2".equals(ReceivePayAddedListActivity.billType)){
					if (2 == ReceivePayAddedListActivity.payType)
						tvValueLabel.setText("付款金额：");
					else tvValueLabel.setText("收款金额：");
					amt = CommonUtil2.getMapValueIgnoreCase(map,paymentKey);
				}else if ("3".equals(ReceivePayAddedListActivity.billType)){
					tvValueLabel.setText("优惠金额：");
					amt = CommonUtil2.getMapValueIgnoreCase(map, favAmtKey);
				}
				
				// Only a write-back value of "0" keeps the default colours. Any other value, null
				// included, shows the icon and greys all four texts.
				if (! "0".equals(writeBack)) {
					ImageView ivIcon = (ImageView)_v.findViewById(R.id.list_icon);
					ivIcon.setImageResource(R.drawable.disable_icon);//回收站
					ivIcon.setVisibility(View.VISIBLE);
					
					tvBusiName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvBusiNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvValueLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvValue.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					
				}
				// The amount is set after the write-back styling and for every bill type, so it
				// also appears on greyed rows.
				tvValue.setText(StringUtil.formatYuanWithGrouping(amt));
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _v;
	}
	@SuppressWarnings("rawtypes")
	public ReceivePayAddedListAdapter(Activity activity,List datas) {
		super(activity, 0, datas);
		this.activity = activity;
	}
}
