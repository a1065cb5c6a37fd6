/*
 * Builds the rows of a stock-in list from a list of Maps. A static block first lower-cases every
 * public static String key so that the keys match lower-case map keys. A Map carrying
 * ResponseHolder.keyShowHead becomes a date header. Any other Map becomes a row with the order
 * number, an optional client name, the operation description and the branch and warehouse. Rows
 * whose write-back flag is not "0" are greyed and marked with an icon.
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

public class IoInListAdapter extends
		ArrayAdapter {
	public static String ioId = "IOId";
	public static String ioNo = "IONo";
	public static String ioState = "IOState";
	public static String ioDate = "IODate";
	public static String busiNo = "BusiNo";
	public static String crName = "CRName";
	public static String crType = "CRType";
	public static String warehouseId = "WarehouseId";
	public static String warehouseName = "WarehouseName";
	public static String branchName = "BranchName";
	public static String busiType = "BusiType";
	public static String writeBack = "WriteBack";
	public static String ioType = "IOType";
	public static String productUnit = "productunit";
	public static String unitName = "UnitName";
	public static String productName = "ProductName";
	public static String productId = "ProductId";
	public static String productCode = "ProductCode";
	public static String productImg = "ProductImg";
	public static String localImg = "LocalImg";
	public static String propertyList = "PropertyList";

	public static String recordId = "Id";
	public static String busiDetailId = "BusiDetailId";

	public static String ioCount = "IOCount";
	public static String ioNCount = "IONCount";
	public static String ioHasCount = "iohascount";
	public static String ioRemark = "IORemark";
	public static String busiDateStr = "busidatestr";
	public static String billDetail = "billdetail";
	public static String productList = "ProductList";
	public static String createUserName = "CreateUserName";
	public static String busiUserName = "busiusername";
	public static String ioUser = "IOUser";
	public static String createDate = "CreateDate";
	public static String branchId = "BranchId";
	public static String crId = "CRId";
	public static String snList = "SNList";
	public static String billNo = "BillNo";
	public static String relateIoId = "RelateIOId";
	public static String isBuyReturn = "IsBuyReturn";
	public static String isSaleReturn = "IsSaleReturn";
	public static String relateHasDetailIoId = "RelateHasDetailIOId";
	public static String receDate = "ReceDate";
	public static String receAddress = "ReceAddress";
	public static String clientLink = "ClientLink";
	public static String clientTel = "ClientTel";
	public static String curStoreCount = "CurStoreCount";
	public static String busiId = "BusiId";
	public static String clientAddress = "ClientAddress";
	public static String receMobile = "ReceMobile";
	public static String sendMobile = "SendMobile";
	public static String sourceBillId = "SourceBillId";

	// Lower-case every public static String key above
	static {
		// getFields also returns inherited public constants of Adapter, but those are ints and the
		// String filter drops them.
		Field[] fields = IoInListAdapter.class.getFields();

		for(Field f : fields){
			// Static initialisers run in textual order, so only keys declared above this block are
			// lowered. A String key initialised below it would still be null here, and toString
			// would throw an uncaught error during class loading.
			String typeStr = f.toString();
			// Matches on Field.toString(), e.g. "public static java.lang.String
			// com.obbedor.wise.seller.clothes.adapter.IoInListAdapter.ioId".
			boolean isOK = typeStr.contains("java.lang.String")
					&& typeStr.contains("static")
					&& typeStr.contains("public");

			if(isOK){
				try {
					// For example, "IOId" becomes "ioid" and "iohascount" stays the same. A key
					// declared final would make set throw IllegalAccessException, which is printed
					// and leaves that key unchanged.
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public IoInListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	/**
	 * This is used only to resolve colours while rows are drawn.
	 */
	Activity activity = null;

	/**
	 * Every call inflates a new view. Exceptions are printed and swallowed, so a failure before
	 * inflation returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		try{
			Map map = (Map) this.getItem(position);

			// This read happens on every row, including headers, so a Map without the date key
			// throws before any view is inflated.
			String tempDate = map.get(ioDate).toString();

			if (map.containsKey(ResponseHolder.keyShowHead)) {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.common_header, null);
				TextView headName = (TextView) vi.findViewById(R.id.Head_Name);
				headName.setText(tempDate);
			} else {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.io_in_list_item, null);

				TextView tvBusiNo = (TextView)vi.findViewById(R.id.busi_no);
				tvBusiNo.setText("入库单号:" + map.get(ioNo).toString());

				TextView crNameTV = (TextView)vi.findViewById(R.id.clientName);

				// String.valueOf turns a missing client name into the text "null" before the blank
				// check runs.
				if(StringUtil.isNotBlank(String.valueOf(map.get(crName)))) {
					crNameTV.setText(StringUtil.emptyIfNull(String.valueOf(map.get(crName))));
					vi.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
				} else {
					vi.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
				}

				// Missing busiType, ioType or busiNo throws, which leaves the rest of the row as
				// the layout defines it.
				String strBusiType = map.get(busiType).toString();
				String strIoType = map.get(ioType).toString();
				TextView tvBusiDesc = (TextView)vi.findViewById(R.id.busi_desc);
				tvBusiDesc.setText(CommonUtil2.getStockOperationName(strIoType, strBusiType) + ":" + map.get(busiNo).toString());

				TextView tvBranchW = (TextView)vi.findViewById(R.id.warehouse_branch_name);
				// A missing branchName becomes "null" through String.valueOf, but a missing
				// warehouseName throws.
				tvBranchW.setText(CommonUtil2.formatWithSeparator(String.valueOf(map.get(branchName)), map.get(warehouseName).toString()));

				ImageView icon = (ImageView)vi.findViewById(R.id.list_icon);
				// Any value other than "0" after trimming, such as "1" or "", greys the row and
				// shows the disable icon.
				if(!"0".equals(map.get(writeBack).toString().trim())){
					icon.setImageResource(R.drawable.disable_icon);
					icon.setVisibility(View.VISIBLE);

					crNameTV.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvBranchW.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
					tvBusiDesc.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				}
				else{
					icon.setVisibility(View.GONE);
					crNameTV.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					tvBranchW.setTextColor(activity.getResources().getColor(R.color.text_color_one));
					tvBusiDesc.setTextColor(activity.getResources().getColor(R.color.text_color_one));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
	
}
