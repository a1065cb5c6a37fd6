/*
 * Builds the rows of a stock-out list in the same way as the stock-in list, using its own row
 * layout and label. It reads map values through valueOf, so an absent key mostly shows as empty
 * text instead of aborting the row. The static block lower-cases every public static String key
 * first, so map keys such as "ionO" must not be relied on: "IONo" becomes "iono".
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

public class IoOutListAdapter extends
		ArrayAdapter {
	public static String ioId = "IOId";
	public static String ioNo = "IONo";
	public static String ioState = "IOState";
	public static String ioDate = "IODate";
	public static String busiNo = "BusiNo";
	public static String crName = "CRName";
	public static String crType = "CRType";
	public static String warehouseName = "WarehouseName";
	public static String branchName = "BranchName";
	public static String busiType = "BusiType";
	public static String writeBack = "WriteBack";
	public static String ioType = "IOType";

	public static String logisticCompany = "LogisticCompany";
	public static String logisticNo = "LogisticNo";
	public static String freight = "Freight";
	public static String accountName = "AccountName";

	// Lower-case every public static String key above
	static {
		// Only the public fields above are seen here. The private valueOf method is not a field,
		// and the inherited Adapter int constants fail the String check.
		Field[] fields = IoOutListAdapter.class.getFields();

		for(Field f : fields){
			String typeStr = f.toString();
			boolean isOK = typeStr.contains("java.lang.String")
					&& typeStr.contains("static")
					&& typeStr.contains("public");

			if(isOK){
				try {
					// A key declared final would throw IllegalAccessException here, which is
					// printed and leaves that key's case unchanged.
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public IoOutListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	Activity activity = null;

	/**
	 * Inflates a new view on every call. Exceptions, such as a non-Map item, are printed, and vi
	 * is returned as it stands, which is null if the failure came before inflation.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		try{
			Map map = (Map) this.getItem(position);

			// Read on every row, header included. A missing key reads as empty.
			String tempDate = valueOf(map, ioDate);

			if (map.containsKey(ResponseHolder.keyShowHead)) {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.common_header, null);
				TextView headName = (TextView) vi.findViewById(R.id.Head_Name);
				headName.setText(tempDate);
			} else {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.io_out_list_item, null);

				TextView tvBusiNo = (TextView)vi.findViewById(R.id.busi_no);
				// A missing ioNo leaves the number blank.
				tvBusiNo.setText("出库单号:" + valueOf(map, ioNo));

				TextView crNameTV = (TextView)vi.findViewById(R.id.clientName);

				// The client name still goes through String.valueOf, so an absent name becomes the
				// text "null" rather than empty.
				if(StringUtil.isNotBlank(String.valueOf(map.get(crName)))) {
					crNameTV.setText(StringUtil.emptyIfNull(String.valueOf(map.get(crName))));
					vi.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
				} else {
					vi.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
				}

				String strBusiType = valueOf(map, busiType);
				String strIoType = valueOf(map, ioType);
				TextView tvBusiDesc = (TextView)vi.findViewById(R.id.busi_desc);
				tvBusiDesc.setText(CommonUtil2.getStockOperationName(strIoType, strBusiType) + ":" + valueOf(map, busiNo));

				TextView tvBranchW = (TextView)vi.findViewById(R.id.warehouse_branch_name);
				// A missing branchName or warehouseName reads as empty.
				tvBranchW.setText(CommonUtil2.formatWithSeparator(valueOf(map, branchName),
						valueOf(map, warehouseName)));

				ImageView icon = (ImageView)vi.findViewById(R.id.list_icon);
				// A missing writeBack reads as "", which is not "0", so that row is shown as
				// disabled.
				if(!"0".equals(valueOf(map, writeBack).trim())){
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

	/**
	 * Returns "" both when the key is absent and when it maps to null. The map itself must be
	 * non-null.
	 */
	private static String valueOf(Map map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}
	
}
