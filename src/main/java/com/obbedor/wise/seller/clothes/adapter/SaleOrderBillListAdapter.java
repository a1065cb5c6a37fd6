/*
 * ArrayAdapter that draws a sale list mixing date header rows and sale entry rows, both read from
 * maps. A static block lowercases every public static String key at class load, so the direct get
 * calls need lowercase map keys, while the state fields are read ignoring case. getView picks the
 * layout for each item. Rows flagged with ResponseHolder.keyShowHead show only the sale date.
 * Other rows show the client, the number, the received amount and the product names, then are
 * styled by WriteBack, the audit text and the order state. Every call inflates a fresh row.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Binds sale list rows from maps. A row that carries ResponseHolder.keyShowHead is drawn as a date
 * header instead of a sale entry.
 */
public class SaleOrderBillListAdapter extends ArrayAdapter
{
	/**
	 * The static block below lowercases these keys, so every direct item.get lookup needs
	 * lowercase map keys.
	 */
	public static String saleIdKey = "SaleId";
	public static String contactIdKey = "ContactId";
	public static String sobIdKey = "SOBId";
	public static String saleNoKey = "SaleNo";
	public static String clientIdKey = "ClientId";
	public static String clientNameKey = "ClientName";
	public static String saleAmtKey = "SaleAmt";
	public static String saleDateKey = "SaleDate";	
	public static String createDateKey = "StrCreateDate";
	/**
	 * Holds the same text as saleDateKey, so both become "saledate" and read the same entry.
	 */
	public static String saleDateAltKey = "SaleDate";
	public static String writeBackKey = "WriteBack";
	public static String strSaleAmtKey = "StrSaleAmt";
	public static String strDiscountRateKey = "StrDiscountRate";
	public static String strDiscountAmtKey = "StrDiscountAmt";
	public static String receAmtKey = "ReceAmt";
	public static String strReceAmtKey = "StrReceAmt";
	public static String saleUserNameKey = "SaleUserName";
	public static String saleUserKey = "SaleUser";
	/**
	 * Already lowercase, like orderStateKey and auditStateStrKey, so the static block leaves these
	 * three unchanged.
	 */
	public static String productNameStrKey = "productnamestr";
	public static String billStateKey = "BillState";
	public static String orderStateKey = "orderstate";
	public static String userNameKey = "UserName";
	public static String faReceAmtKey = "FAReceAmt";
	public static String auditStateKey = "AuditState";
	public static String auditStateStrKey = "auditstatestr";

	/**
	 * Used for colour lookups, while inflation goes through getContext.
	 */
	Activity activity = null;
	
	// 将所有公共静态字符串键转为小写
	static
	{
		// At class load, rewrites each public static String field in place as lowercase, e.g.
		// "StrCreateDate" becomes "strcreatedate".
		for(Field field : SaleOrderBillListAdapter.class.getFields())
		{
			// The static test matters: field.get(null) on an instance field throws
			// NullPointerException, which the catch below does not handle.
			if(field.toString().contains("java.lang.String") && field.toString().contains("static") && field.toString().contains("public"))
			{
				try {
					// If a key field were null, field.get(null).toString() would throw
					// NullPointerException, and this catch does not cover that exception.
					field.set(null, field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public SaleOrderBillListAdapter(Activity activity, List items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		
		try
		{
			// An item that is not a Map throws ClassCastException here and ends in the header
			// fallback.
			Map item = (Map)getItem(position);
			// The date is read before the header check, so every row, header or not, needs an
			// exact "saledate" key.
			String saleDate = item.get(saleDateKey).toString();
			// containsKey tests only that the flag is present; its value is never read.
			if(item.containsKey(ResponseHolder.keyShowHead))
			{
				// convertView is never reused; each call inflates a fresh view.
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				// Header rows show the raw saledate text without formatting.
				TextView name = (TextView) (view.findViewById(R.id.Head_Name));
				name.setText(saleDate);
			}
			else
			{
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_list_item, null);
			
				TextView cName = (TextView) view.findViewById(R.id.clientName);
				cName.setText(StringUtil.emptyIfNull(String.valueOf(item.get(clientNameKey))));
				TextView tSaleNo = (TextView) view.findViewById(R.id.saleNo);
				tSaleNo.setText(StringUtil.emptyIfNull(String.valueOf(item.get(saleNoKey))));
				// The amount shown is FAReceAmt, and a missing value reaches
				// formatYuanWithGrouping as the text "null".
				String faReceAmt = String.valueOf(item.get(faReceAmtKey));
				TextView tSaleAmt = (TextView) view.findViewById(R.id.total_amt);
				tSaleAmt.setText(StringUtil.formatYuanWithGrouping(faReceAmt));
				TextView saleProduct = (TextView) view.findViewById(R.id.saleProduct);
				// No emptyIfNull is applied here, so a missing product name list shows as the text
				// "null".
				saleProduct.setText(String.valueOf(item.get(productNameStrKey)));
				ImageView listIcon = (ImageView) view.findViewById(R.id.list_icon);
				
				//WriteBack 不为 0 时显示禁用图标并置灰文字
				if(!"0".equals(String.valueOf(item.get(writeBackKey))))
				{
					// String.valueOf turns a missing WriteBack into "null", which is not "0", so
					// such rows also show as disabled.
					listIcon.setImageResource(R.drawable.disable_icon);
					// Disabled rows skip the audit and order-state checks entirely.
					listIcon.setVisibility(View.VISIBLE);
					cName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tSaleNo.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tSaleAmt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					// io_state is hidden on disabled rows, so no audit tag appears beside the
					// disable icon.
					view.findViewById(R.id.io_state).setVisibility(View.GONE);
				}
				else
				{
					cName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					tSaleNo.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					tSaleAmt.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					String auditState = CommonUtil2.getMapValueIgnoreCase(item, auditStateKey);
					String billState = CommonUtil2.getMapValueIgnoreCase(item, billStateKey);
					String orderState = CommonUtil2.getMapValueIgnoreCase(item, orderStateKey);
					// Only an auditstatestr of exactly "未审核" shows the unaudited tag. Otherwise an
					// orderstate of "0" hides the icon and shows a green audited tag, and any
					// other value shows the has_sale icon.
					if(CommonUtil2.getMapValueIgnoreCase(item, auditStateStrKey).equals("未审核"))
					{
						view.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)view.findViewById(R.id.io_state)).setText("未审核");
					}
					else
					{
						view.findViewById(R.id.io_state).setVisibility(View.GONE);
						
						// Example: any audit text other than the unaudited one with orderstate "0"
						// gives the green tag, and with orderstate "1" it gives the has_sale icon.
						if("0".equals(orderState))
						{
							listIcon.setVisibility(View.GONE);
							
							view.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
							TextView ioState = ((TextView)view.findViewById(R.id.io_state));
							// green_bg is set only in this branch, so the unaudited tag keeps the
							// background from the layout.
							ioState.setBackgroundResource(R.drawable.green_bg);
							ioState.setText("已审核");
							
						}else{
							listIcon.setImageResource(R.drawable.has_sale);
							listIcon.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}catch(Exception e)
		{
			// Errors are only printed. A failure before inflation, such as a missing saledate,
			// falls back to an empty header view.
			e.printStackTrace();
			if(view == null)
			{
				// This second inflate is outside any try, so a failure here propagates to the
				// caller.
				view = (View) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
			}
		}
			
			// After an exception that comes once the sale layout is inflated, view is that partly
			// filled row, not the header fallback.
			return view;
	}

}
