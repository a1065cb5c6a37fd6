/*
 * Renders purchase-return rows as list views. Each row is a Map fetched by position and is shown
 * either as a date header or as a return item. The static block first rewrites every public static
 * String key below to lower case, so every lookup in getView uses lower-case keys such as
 * "returndate". getView inflates a fresh view on each call. Rows holding
 * ResponseHolder.keyShowHead get the header layout; all other rows show supplier, return number,
 * amount and products, and are either greyed as written back or given an outbound-state label.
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

/**
 * 采购退货列表项
 */
public class PurchaseReturnDetailKeys extends ArrayAdapter<Object> {

	/**
	 * Map keys for return rows. The static block lowers each value at class load, so "ReturnNo" is
	 * used as "returnno", and any code reading these fields sees the lower-case form.
	 */
	public static String returnNoKey = "ReturnNo";
	public static String returnIdKey = "ReturnId";
	public static String supplierNameKey = "SupplierName";
	public static String saleAmtStrKey = "SaleAmtStr";
	public static String disCountAmtStrKey = "DisCountAmtStr";
	public static String realReceAmtStrKey = "RealReceAmtStr";
	public static String saleRemarkKey = "SaleRemark";
	public static String writeBackKey = "WriteBack";
	public static String strStartDateKey = "StrStatrDate";
	public static String createUserNameKey = "CreateUserName";
	public static String buyNoKey = "BuyNo";
	public static String buyUserNameKey = "BuyUserName";
	public static String supplierIdKey = "SupplierId";
	public static String buyUserKey = "BuyUser";
	public static String otherFeeKey = "OtherFee";
	public static String receAmtKey = "ReceAmt";
	public static String saleAmtKey = "SaleAmt";
	public static String returnDateKey = "ReturnDate";
	public static String faReceAmtKey = "FAReceAmt";
	public static String buyReturnDetailsKey = "BuyReturnDetails";
	public static String realReceAmtKey = "RealReceAmt";
	public static String productNameStrKey = "productnamestr";
	public static String accountIdKey = "AccountId";
	public static String ioStateKey = "IOState";
	public static String branchName = "BranchName";
	public static String isMask = "IsMask";
	public static String returnAmount = "ReturnAmount";
	public static String shouldPayAmt = "ShouldPayAmt";
	public static String warehouseName = "WarehouseName";


	/**
	 * Needed only to reach resources for text colours; inflation goes through getContext()
	 * instead.
	 */
	Activity activity = null;
	static{
		// The test matches on Field.toString(), which reads like "public static java.lang.String
		// ...returnNoKey", so only public static String fields are rewritten. The fields are not
		// final, which lets field.set replace their values.
		Field[] fields = PurchaseReturnDetailKeys.class.getFields();
		for(Field field:fields){
			if(field.toString().contains("java.lang.String") 
					&& field.toString().contains("static")
					&& field.toString().contains("public")){
				try {
					// Reads the current value and stores its lower-case form, so "FAReceAmt"
					// becomes "fareceamt".
					field.set(null, field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public PurchaseReturnDetailKeys(Activity activity, List<Object> objects) {
		// A resource id of 0 works here only because getView is overridden and inflates its own
		// layouts.
		super(activity, 0, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//行视图每次重新创建，不复用
		convertView = null;
		try{
			@SuppressWarnings("unchecked")
			Map<String,Object> rowMap = (Map<String, Object>) getItem(position);
			// This read comes before the header test, so every row, header or item, must carry the
			// return date. A missing key throws here, the catch logs it, and getView returns null
			// because nothing was inflated yet.
			String now_date = rowMap.get(returnDateKey).toString();
			// Only the presence of the key matters, not its value; a header row shows just the
			// date.
			if(rowMap.containsKey(ResponseHolder.keyShowHead)){
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView tv = (TextView) convertView.findViewById(R.id.Head_Name);
				tv.setText(now_date);
			}else{
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_return_list_item, null);
				TextView clientName = (TextView) convertView.findViewById(R.id.clientName);
				// String.valueOf turns a missing value into the text "null" before
				// StringUtil.emptyIfNull receives it.
				clientName.setText(StringUtil.emptyIfNull(String.valueOf(rowMap.get(supplierNameKey))));

				TextView busi_no = (TextView) convertView.findViewById(R.id.saleNo);
				busi_no.setText(StringUtil.emptyIfNull(String.valueOf(rowMap.get(returnNoKey))));

				String faReceAmt = String.valueOf(rowMap.get(faReceAmtKey));
				TextView total_amt = (TextView) convertView.findViewById(R.id.total_amt);
				// The FAReceAmt value is the row total, passed as a string to
				// StringUtil.formatYuanWithGrouping.
				total_amt.setText(StringUtil.formatYuanWithGrouping(faReceAmt));

				TextView saleProduct = (TextView) convertView.findViewById(R.id.saleProduct);
				saleProduct.setText(String.valueOf(rowMap.get(productNameStrKey)));

				ImageView imageView = (ImageView) convertView.findViewById(R.id.list_icon);
				String writeBackStr = String.valueOf(rowMap.get(writeBackKey));
				// Any value other than "0" counts as written back, including a missing key, which
				// reads as "null". Such rows get text_color_eight, show disable_icon and hide the
				// stock-state label.
				if(!"0".equals(writeBackStr)){
					imageView.setImageResource(R.drawable.disable_icon);
					imageView.setVisibility(View.VISIBLE);
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					total_amt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					convertView.findViewById(R.id.io_state).setVisibility(View.GONE);
				}else{
					imageView.setVisibility(View.GONE);
					clientName.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					busi_no.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					total_amt.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					saleProduct.setTextColor(activity.getResources().getColor(R.color.text_color_one));

					// Stays empty when the row has no IOState, so it falls through to the hidden
					// case below.
					String ioState = "";
					if(rowMap.containsKey(ioStateKey)){
						ioState = rowMap.get(ioStateKey).toString();
					}
					// "1" shows 未出库 and "2" shows 部分出库; any other value hides the label.
					if("1".equals(ioState)){
						convertView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)convertView.findViewById(R.id.io_state)).setText("未出库");
					}else if("2".equals(ioState)){
						convertView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)convertView.findViewById(R.id.io_state)).setText("部分出库");
					}else{
						convertView.findViewById(R.id.io_state).setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			// If an exception is thrown after inflation, the partly filled view is still returned
			// below.
			e.printStackTrace();
		}
		return convertView;
	}
}
