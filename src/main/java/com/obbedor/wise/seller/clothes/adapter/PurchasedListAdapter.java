/*
 * Binds purchase records into list rows; each record is a Map read through the public static key
 * names. Rows containing ResponseHolder.keyShowHead become section headers labelled with the buy
 * date. The static initializer lowers every public static String key once, by reflection, so
 * lookups use lower-case keys however a name is written. For ordinary rows, the writeBack value
 * chooses between a greyed style with a disable icon and a normal style with an optional stock-in
 * state label.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class PurchasedListAdapter extends ArrayAdapter {
	public static String buyId = "BuyId".toLowerCase();
	public static String contactId = "ContactId".toLowerCase();
	public static String sobId = "SOBId".toLowerCase();
	public static String buyNo = "BuyNo".toLowerCase();
	public static String supplierId = "SupplierId".toLowerCase();
	public static String supplierName = "SupplierName".toLowerCase();
	public static String buyAmtStr = "BuyAmtStr".toLowerCase();
	public static String buyAmt = "BuyAmt".toLowerCase();
	public static String totalAmt = "totalamt";
	public static String buyDate = "BuyDate".toLowerCase();
	/**
	 * Written in mixed case here but lowered to "buydate" by the static block, as isMask becomes
	 * "ismask".
	 */
	public static String buyDateStr = "BuyDate";
	public static String otherFee = "OtherFee".toLowerCase();
	public static String discountRateStr = "DiscountRateStr".toLowerCase();
	public static String discountAmtStr = "DisCountAmtStr".toLowerCase();
	public static String realPayAmtStr = "RealPayAmtStr".toLowerCase();
	public static String strStartDate = "StrStatrDate".toLowerCase();
	public static String buyUserName = "BuyUserName".toLowerCase();
	public static String createUserName = "CreateUserName".toLowerCase();
	public static String writeBack = "WriteBack".toLowerCase();
	public static String productNameStr = "productnamestr";
	public static String billState = "BillState".toLowerCase();
	public static String faReceAmt = "FAReceAmt".toLowerCase();
	public static String ioState = "IOState".toLowerCase();
	public static String totalAmount = "TotalAmt".toLowerCase();
	public static String isMask = "IsMask";
	
	static
	{
		// getFields lists only public fields. Matching on the toString text, which holds
		// modifiers, type and name, picks the public static String fields. Each is read with a
		// null receiver because it is static, then rewritten in lower case.
		for(Field field :PurchasedListAdapter.class.getFields())
		{
			String fieldName = field.toString();
			if(fieldName.contains("java.lang.String")
					&& fieldName.contains("static")
					&& fieldName.contains("public"))
			{
				try {
					String v = (String)field.get(null);
					String tv = v.toLowerCase();
					field.set(null, tv);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Kept for resource lookups when colouring row text.
	 */
	Activity activity = null;
	
	public PurchasedListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	/**
	 * Inflates a new row on every call and ignores the recycled view, so each row's colours and
	 * visibility are set from scratch.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = null;
		// Any exception during binding is printed, and v is returned as it stands, which is null
		// if the failure comes before a layout is inflated.
		try {
			Map<String, String> m = (Map<String, String>) this.getItem(i);
			// The buy date is read for every row, though only header rows display it.
			String headKey = m.get(buyDate).toString();
			if (m.containsKey(ResponseHolder.keyShowHead)) {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.common_header, null);
				TextView tv = (TextView) v.findViewById(R.id.Head_Name);
				tv.setText(headKey);
			} else {
				v = ((Activity) getContext()).getLayoutInflater().inflate(
						R.layout.purchased_list_item, null);
				
				TextView clientName = (TextView)v.findViewById(R.id.clientName);
				clientName.setText(StringUtil.emptyIfNull(String.valueOf(m.get(supplierName))));
				
				TextView saleNo = (TextView)v.findViewById(R.id.saleNo);
				saleNo.setText(StringUtil.emptyIfNull(String.valueOf(m.get(buyNo))));
				
				String faReceAmtStr = String.valueOf(m.get(faReceAmt));
				TextView totalAmt = (TextView)v.findViewById(R.id.total_amt);
				// The amount shown in total_amt comes from faReceAmt, not totalAmt, formatted as
				// yuan with grouping.
				totalAmt.setText(StringUtil.formatYuanWithGrouping(faReceAmtStr));
				TextView saleProduct = (TextView)v.findViewById(R.id.saleProduct);
				saleProduct.setText(String.valueOf(m.get(productNameStr)));
					
				ImageView iv = (ImageView)v.findViewById(R.id.list_icon);
				// String.valueOf turns a missing value into "null", so only an explicit "0" gets
				// the normal style. Anything else, including a missing key, gets the greyed style.
				if(!"0".equals(String.valueOf(m.get(writeBack))))
				{
					iv.setImageResource(R.drawable.disable_icon);
					iv.setVisibility(View.VISIBLE);
					
					//强抹掉
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					saleNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					totalAmt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					
					// The stock-in label is hidden for greyed rows, so no state text sits beside
					// the disable icon.
					v.findViewById(R.id.io_state).setVisibility(View.GONE);
					
				}else{
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					saleNo.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					totalAmt.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					
					String io_state = "";
					// A missing ioState leaves io_state empty, which falls to the final branch and
					// hides the label.
					if(m.containsKey(ioState))
					{
						io_state = m.get(ioState).toString();
					}
					
					// Codes 1 and 2 show their two stock-in labels; any other code hides the
					// label.
					if("1".equals(io_state)){//未入库
						v.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)v.findViewById(R.id.io_state)).setText("未入库");
					}
					else if("2".equals(io_state))//部分入库
					{
						v.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)v.findViewById(R.id.io_state)).setText("部分入库");
					}
					else
					{
						v.findViewById(R.id.io_state).setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}
	

}
