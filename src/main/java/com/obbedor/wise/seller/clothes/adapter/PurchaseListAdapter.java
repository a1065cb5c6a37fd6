/*
 * Renders a purchase bill list in which date header rows and bill rows share one data list of
 * Maps. Its static initializer lower-cases every public static String key once, so BuyDateKey
 * reads "buydate" and rows must carry lower-case keys. getView inflates a fresh view on every call
 * and picks the header or the bill layout by whether ResponseHolder.keyShowHead is present. For
 * bill rows it derives an icon, text colours and a status label from the write-back, audit and
 * order states.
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class PurchaseListAdapter extends ArrayAdapter {

	public static String BuyIdKey = "BuyId";
	public static String ContactIdKey = "ContactId";
	public static String SOBIdKey = "SOBId";
	public static String BuyNoKey = "BuyNo";
	public static String SupplierIdKey = "SupplierId";
	public static String SupplierNameKey = "SupplierName";
	public static String BuyAmtStrKey = "BuyAmtStr";
	public static String BuyAmtKey = "BuyAmt";
	public static String BuyDateKey = "BuyDate";
	/**
	 * This has the same literal as BuyDateKey, so both keys become "buydate".
	 */
	public static String BuyDateAltKey = "BuyDate";
	public static String OtherFeeKey = "OtherFee";
	public static String DiscountRateStrKey = "DiscountRateStr";
	public static String DisCountAmtStrKey = "DisCountAmtStr";
	public static String RealPayAmtStrKey = "RealPayAmtStr";
	public static String StrStatrDateKey = "StrStatrDate";
	public static String BuyUserNameKey = "BuyUserName";
	public static String CreateUserNameKey = "CreateUserName";
	public static String WriteBackKey = "WriteBack";
	public static String productNameStrKey="productnamestr";//采购订单列表显示的商品名字
	public static String billStateKey="BillState";//采购订单在退货单价的状态
	public static String orderStateKey="OrderState";
	public static String FAReceAmtKey="FAReceAmt";
	public static String auditStateKey="AuditState";
	public static String totalAmtKey="TotalAmt";
	/**
	 * Set by the constructor and used only to fetch colours in getView.
	 */
	Activity activity = null;

	// Lower-case every key
	static {	
		for(Field f:PurchaseListAdapter.class.getFields()) {
			if(f.toString().contains("java.lang.String") && f.toString().contains("static") && f.toString().contains("public"))
				try {
					// Example: "AuditState" becomes "auditstate".
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		// convertView is never reused: each call inflates a new view, so no state carries over
		// between rows.
		View _v = null;
		String date = "";
		try {
			Map map = (Map)getItem(position);
			// Every row needs a buy date, header or not. Without one this throws, the exception is
			// logged, and an empty view is returned.
			date = map.get(BuyDateKey).toString();

			// Header rows show the raw buy date string as their title and nothing else.
			if (map.containsKey(ResponseHolder.keyShowHead)) {
				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tvName = (TextView)_v.findViewById(R.id.Head_Name);
				tvName.setText(date);
			}else { 

				_v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_list_item, null);
				TextView tvName = (TextView)_v.findViewById(R.id.clientName);
				tvName.setText(StringUtil.emptyIfNull(String.valueOf(map.get(SupplierNameKey))));
				TextView tvBuyNo = (TextView)_v.findViewById(R.id.saleNo);
				tvBuyNo.setText(StringUtil.emptyIfNull(
						String.valueOf(map.get(BuyNoKey))));	
				// The row's amount comes from FAReceAmt, not from totalAmtKey.
				String totalAmt =String.valueOf(map.get(FAReceAmtKey));
				TextView tvAmt = (TextView)_v.findViewById(R.id.total_amt);
				tvAmt.setText(StringUtil.formatYuanWithGrouping(totalAmt));
				TextView tvProduct=(TextView)_v.findViewById(R.id.saleProduct);
				tvProduct.setText(String.valueOf(map.get(productNameStrKey)));
				ImageView ivIcon = (ImageView)_v.findViewById(R.id.list_icon);
				//作废 
				String writeBack = String.valueOf(map.get(WriteBackKey));
				if(!"0".equals(writeBack)){
					ivIcon.setImageResource(R.drawable.disable_icon);
					ivIcon.setVisibility(View.VISIBLE);
					tvName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvBuyNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvAmt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvProduct.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					TextView tvState = (TextView)_v.findViewById(R.id.io_state);
					tvState.setVisibility(View.GONE);
				}else{
					tvName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					tvBuyNo.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					tvAmt.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					tvProduct.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					// Decision order: an audit state of "0" shows the unaudited label and leaves
					// the icon as the layout has it. Otherwise an order state of "0" hides the
					// icon and shows a green 已审核 label, and any other order state shows the
					// has_buy icon.
					String auditState = CommonUtil2.getMapValueIgnoreCase(map, auditStateKey);
					String billState = CommonUtil2.getMapValueIgnoreCase(map, billStateKey);
					String orderState = CommonUtil2.getMapValueIgnoreCase(map, orderStateKey);
					if("0".equals(auditState)){//未审核
						_v.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						TextView tvState = (TextView)_v.findViewById(R.id.io_state);
						tvState.setText("未审核");
					}else{
						_v.findViewById(R.id.io_state).setVisibility(View.GONE);
						if("0".equals(orderState)){
							ivIcon.setVisibility(View.GONE);
							_v.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
							TextView tvState = (TextView)_v.findViewById(R.id.io_state);
							tvState.setBackgroundResource(R.drawable.green_bg);
							tvState.setText("已审核");
						}else{
							ivIcon.setImageResource(R.drawable.has_buy);
							ivIcon.setVisibility(View.VISIBLE);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a missing buy date included, yields an empty placeholder View, so the
			// list still gets a non-null row.
			_v = new View(getContext());
		}

		return _v;
	}
	@SuppressWarnings("rawtypes")
	public PurchaseListAdapter(Activity activity1,List datas) {
		super(activity1, 0, datas);
		activity = activity1;
	}
}
