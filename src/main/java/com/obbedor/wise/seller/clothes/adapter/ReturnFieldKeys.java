/*
 * Renders sales-return rows, each a Map taken by position, as either a date header or a return
 * item inside an ArrayAdapter. At class load the static block lower-cases every public static
 * String key, and getView then reads the row with those lower-case keys. Each call inflates a new
 * view: the header layout when the row holds ResponseHolder.keyShowHead, otherwise the
 * purchased_return_list_item layout. That layout is filled with client, return number, amount and
 * products, then coloured by the write-back flag and labelled by the inbound state.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 销售退货列表项
 */
public class ReturnFieldKeys extends ArrayAdapter<Object> {

	/**
	 * Row and parameter keys. Their values are replaced at class load by lower-case copies, so
	 * "ClientName" is looked up as "clientname".
	 */
	public static String returnNoKey = "ReturnNo";
	public static String returnIdKey = "ReturnId";
	public static String clientNameKey = "ClientName";
	public static String strReturnDateKey = "StrReturnDate";
	public static String payAmtStrKey = "PayAmtStr";
	public static String realPayAmtStrKey = "RealPayAmtStr";
	public static String saleRemarkKey = "SaleRemark";
	public static String writeBackKey = "WriteBack";
	public static String strStartDateKey = "StrStatrDate";
	public static String createUserNameKey = "CreateUserName";
	public static String saleNoKey = "SaleNo";
	public static String saleUserNameKey = "SaleUserName";
	public static String clientIdKey = "ClientId";
	public static String saleUserKey = "SaleUser";
	public static String realPayAmtKey = "RealPayAmt";
	public static String otherFeeKey = "OtherFee";
	public static String payAmtKey = "PayAmt";
	public static String faReceAmtKey = "FAReceAmt";
	public static String returnDateKey = "ReturnDate";
	public static String productNameStrKey = "productnamestr";
	public static String saleReturnDetailsKey = "SaleReturnDetails";
	public static String realReceAmtKey = "RealReceAmt";
	public static String accountIdKey = "AccountId";
	public static String warehouseNameKey = "WarehouseName";
	public static String ioStateKey = "IOState";
	public static String PARAM_BRANCH_ID = "BranchId";
	public static String PARAM_BRANCH_NAME = "BranchName";
	public static String extraKey = "Extra";
	public static String shouldPayAmt = "ShouldPayAmt";


	/**
	 * Used for colour resources only; the layout inflater comes from getContext(), which must
	 * therefore be an Activity.
	 */
	Activity activity = null;
	static{
		// Field.toString() gives text like "public static java.lang.String
		// ...ReturnFieldKeys.returnNoKey", so the three substring checks select the public static
		// String fields.
		Field[] fields = ReturnFieldKeys.class.getFields();
		for(Field field:fields){
			if(field.toString().contains("java.lang.String") 
					&& field.toString().contains("static")
					&& field.toString().contains("public")){
				try {
					// Because the fields are not final they can be overwritten;
					// "PARAM_BRANCH_NAME" keeps its name but now holds "branchname".
					field.set(null, field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public ReturnFieldKeys(Activity activity, List<Object> objects) {
		// Resource id 0 is passed since getView never uses the adapter's own layout inflation.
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
			// Every row must contain the return date, because it is read before the header check.
			// If the key is absent, toString throws, the catch logs it and null is returned.
			String now_date = rowMap.get(returnDateKey).toString();
			// Writes each row's date to the log on every getView call.
			LogUtil.logError("now_date", now_date);
			// The presence of the key alone selects the header layout, whatever its value.
			if(rowMap.containsKey(ResponseHolder.keyShowHead)){
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView textView = (TextView) convertView.findViewById(R.id.Head_Name);
				textView.setText(now_date);
			}else{

				// Sales returns reuse the purchase-return item layout, so the clientName view
				// holds the client name here.
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_return_list_item, null);
				TextView clientName = (TextView) convertView.findViewById(R.id.clientName);
				// The containsKey guard yields "" for a missing client instead of the text "null"
				// that String.valueOf would give.
				clientName.setText(StringUtil.emptyIfNull(rowMap.containsKey(clientNameKey)? String.valueOf(rowMap.get(clientNameKey)):""));

				TextView busi_no = (TextView) convertView.findViewById(R.id.saleNo);
				busi_no.setText(StringUtil.emptyIfNull(String.valueOf(rowMap.get(returnNoKey))));

				String faReceAmt = String.valueOf(rowMap.get(faReceAmtKey));
				TextView total_amt = (TextView) convertView.findViewById(R.id.total_amt);
				// FAReceAmt is read as a string and formatted as the row amount by
				// StringUtil.formatYuanWithGrouping.
				total_amt.setText(StringUtil.formatYuanWithGrouping(faReceAmt));

				TextView saleProduct = (TextView) convertView.findViewById(R.id.saleProduct);
				saleProduct.setText(String.valueOf(rowMap.get(productNameStrKey)));

				ImageView imageView = (ImageView) convertView.findViewById(R.id.list_icon);
				String writeBackStr = String.valueOf(rowMap.get(writeBackKey));
				// Only "0" keeps the row active. Any other value, or a missing key read as "null",
				// greys all four texts, shows disable_icon and hides io_state.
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

					// With no IOState in the row this stays "" and the label is hidden.
					String ioState = "";
					if(rowMap.containsKey(ioStateKey)){
						ioState = rowMap.get(ioStateKey).toString();
					}
					// "1" maps to 未入库 and "2" to 部分入库; any other value, such as "3" or "", hides
					// the label.
					if("1".equals(ioState)){
						convertView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)convertView.findViewById(R.id.io_state)).setText("未入库");
					}else if("2".equals(ioState)){
						convertView.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)convertView.findViewById(R.id.io_state)).setText("部分入库");
					}else{
						convertView.findViewById(R.id.io_state).setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			// An exception after inflation returns a partly filled view; one before it returns
			// null.
			e.printStackTrace();
		}
		return convertView;
	}
}
