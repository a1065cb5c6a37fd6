/*
 * Renders sale order list rows from maps keyed by the names declared here, mixing section header
 * rows with order rows. A static initializer rewrites every public static String key to lower case
 * at class load, so the row maps must use lower-case keys. For each position, getView inflates a
 * fresh view: the header layout when the map holds ResponseHolder.keyShowHead, the order layout
 * otherwise. It then labels and colours an order row from its write-back, pay and stock-out
 * fields. Any failure is caught, and a header view is returned if nothing was inflated yet.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.util.Log;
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

public class SaleListAdapter extends ArrayAdapter{
	/**
	 * Values below are rewritten to lower case at class load, so saleId reads "saleid" at runtime;
	 * several names share one value, e.g. saleDateText and saleDate, or BILL_AMT and saleAmt.
	 */
	public static String saleId = "SaleId";
	public static String contactId = "ContactId";
	public static String sobId = "SOBId";
	public static String saleNo = "SaleNo";
	public static String clientId = "ClientId";
	public static String clientName = "ClientName";
	
	public static String saleAmt = "SaleAmt";
	
	public static String saleDate = "SaleDate";
	
	public static String strCreateDate = "StrCreateDate";

	public static String saleDateText = "SaleDate";
	public static String writeBack = "WriteBack";
	public static String strSaleAmt = "StrSaleAmt";
	public static String strDiscountRate = "StrDiscountRate";
	public static String strDiscountAmt = "StrDiscountAmt";
	public static String receAmt = "ReceAmt";
	public static String strReceAmt = "StrReceAmt";
	public static String saleUserName = "SaleUserName";
	public static String saleUser = "SaleUser";
	public static String productNameStr = "productnamestr";
	public static String billState = "BillState";
	public static String userName = "UserName";
	public static String payOrderStatus = "payorderstatus";
	public static String faReceAmt = "FAReceAmt";
	public static String ioState = "IOState";
	public static String hasWaitProduct = "ishavewaitproduct";
	public static String isRealTimeIO = "IsRealTimeIO";
	public static String accountType = "AccountType";
	public static String isCheckSalePrice = "IsCheckSalePrice";
	public static String billType = "BillType";
	public static String branchName = "BranchName";
	public static String productType = "ProductType";
	public static String receAddress = "ReceAddress";
	public static String clientLink = "ClientLink";
	public static String clientTel = "ClientTel";
	public static String receDate = "ReceDate";
	public static String clientAddress = "ClientAddress";
	public static String BILL_AMT = "SaleAmt";
	public static String BILL_DATE = "BillDate";
	public static String BILL_NO = "BillNo";
	public static String BUSI_NO = "BusiNo";
	public static String CLIENT_EXTRA = "ClientExtra";
	public static String FULL_NAME = "FullName";
	public static String LINK_MAN = "LinkMan";
	public static String LINK_TEL = "LinkTel";
	public static String RELATE_ID = "RelateId";
	public static String SALE_TYPE = "SaleType";
	public static String SEND_ADDRESS = "SendAddress";
	public static String SEND_DATE = "SendDate";
	public static String TAG = "Tag";
	public static String busiNoKey = "SaleNo"; // the number an order's edit/copy screen hands its settlement (under saleNo)
	public static String faceAmtFlag = "FaceAmtFlag";
	public static String itemFlag = "ItemFlag";
	public static String linkMan = "LinkMan";
	public static String linkManKey = "LinkMan";
	public static String linkTel = "LinkTel";
	public static String linkTelKey = "LinkTel";
	public static String receiveAddress = "ReceiveAddress";
	public static String saleFlag = "SaleFlag";
	public static String saleType = "SaleType";
	public static String sendAddress = "SendAddress";
	public static String sendAddressKey = "SendAddress";
	public static String sendDate = "SendDate";
	public static String sendDateKey = "SendDate";

	/**
	 * Same Activity as the adapter context; getView uses it only to fetch text colours for order
	 * rows.
	 */
	Activity activity = null;

	// lower-case all public static String keys
	static {
		// getFields also returns the public int constants inherited from Adapter; the test below
		// keeps only public static String fields, judged from Field.toString text such as "public
		// static java.lang.String com.obbedor.wise.seller.clothes.adapter.SaleListAdapter.saleId".
		Field[] fields = SaleListAdapter.class.getFields();
		
		for (Field field : fields) {
			if(field.toString().contains("java.lang.String")&&field.toString().contains("static")&&field.toString().contains("public")){
				try {
					// Example: "SaleAmt" becomes "saleamt", while values already in lower case
					// such as "productnamestr" are unchanged; the fields are not final, so set
					// succeeds.
					field.set(null,field.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Resource id 0 is passed because getView inflates its own layouts and never uses
     * ArrayAdapter's default binding.
     */
    public SaleListAdapter(Activity context,
    		List objects) {
		super(context, 0, objects);
		activity = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null until a layout is inflated, which lets the catch block tell an early failure
		// from a partly bound row.
		View view = null;
		try{
			Map<String, Object> itemMap = (Map<String, Object>) getItem(position);
			Log.d("ssss", "getView: "+saleDate);
			// Every row, header or not, must carry "saledate". A missing key throws
			// NullPointerException, which is caught below, and getView then returns an empty header.
			String key = itemMap.get(saleDate).toString();
			// Only the presence of this key matters; its value is ignored, and the header shows
			// the saledate value.
			if(itemMap.containsKey(ResponseHolder.keyShowHead)) {					
				// convertView is never reused, so every call inflates a new view.
				view  = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				((TextView)view.findViewById(R.id.Head_Name)).setText(key);
			}else{
				view  = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.purchased_list_item,null);
				TextView tv_pay_statue= (TextView) view.findViewById(R.id.tv_pay_state);
				// Outside client type 1, the pay state label keeps the visibility set in the
				// layout.
				if(CommonUtil2.getClientType()==1){
				// A payorderstatus that parses to -1 shows the pay state label; a missing key
				// hides it.
				if(itemMap.containsKey(payOrderStatus)
						&&-1 == StringUtil.parseIntSafe(itemMap.get(payOrderStatus).toString())){
					tv_pay_statue.setVisibility(View.VISIBLE);
				}else {
					tv_pay_statue.setVisibility(View.GONE);
				}
				}
				TextView clientNameTextView = (TextView)view.findViewById(R.id.clientName);
				clientNameTextView.setText(StringUtil.emptyIfNull(String.valueOf(itemMap.get(clientName))));
				// Cast to Integer: a missing key unboxes null and a non-Integer value fails the
				// cast, and both throw into the catch, which returns the row bound only up to the
				// client name.
				boolean have_tip = ((Integer)itemMap.get(hasWaitProduct)==1);
				if(have_tip){
					view.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.tv_tip).setVisibility(View.GONE);
				}
				TextView numTextView = (TextView)view.findViewById(R.id.saleNo);
				numTextView.setText(StringUtil.emptyIfNull(String.valueOf(itemMap.get(saleNo))));
				String totalAmtValue2 = String.valueOf(itemMap.get(faReceAmt));
				TextView totalTextView = (TextView)view.findViewById(R.id.total_amt);
				totalTextView.setText(StringUtil.formatYuanWithGrouping(totalAmtValue2));
				TextView productTextView = (TextView)view.findViewById(R.id.saleProduct);
				productTextView.setText(String.valueOf(itemMap.get(productNameStr)));
				ImageView ivDisable = (ImageView)view.findViewById(R.id.list_icon);
				String billStateValue = String.valueOf(itemMap.get(billState));
				String writeBackState = String.valueOf(itemMap.get(writeBack));
				// Any write-back value other than "0" greys the row and shows the disable icon; a
				// missing key becomes "null" through String.valueOf and so also counts as written
				// back.
				if(!"0".equals(writeBackState)){
					ivDisable.setImageResource(R.drawable.disable_icon);
					ivDisable.setVisibility(View.VISIBLE);
					clientNameTextView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					numTextView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					totalTextView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					productTextView.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					
					view.findViewById(R.id.io_state).setVisibility(View.GONE);
				}else{
					clientNameTextView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					numTextView.setTextColor(activity.getResources().getColor(R.color.text_color_two));
					totalTextView.setTextColor(activity.getResources().getColor(R.color.text_color_six));
					productTextView.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					
					// An ioState of "1" or "2" shows its own text in io_state; any other value, or
					// no key, hides that view.
					String ioState2="";
					if(itemMap.containsKey(ioState))
					{
						ioState2 = itemMap.get(ioState).toString();
					}
					
					if("1".equals(ioState2))
					{
						view.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)view.findViewById(R.id.io_state)).setText("未出库");
					}else if("2".equals(ioState2))
					{
						view.findViewById(R.id.io_state).setVisibility(View.VISIBLE);
						((TextView)view.findViewById(R.id.io_state)).setText("部分出库");
					}else
					{
						view.findViewById(R.id.io_state).setVisibility(View.GONE);
					}
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
			// A failure before inflation, such as a missing saledate, yields an empty header view;
			// later failures keep the partly bound row.
			if(view == null)
				view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
		}
		return view;
	}

}
