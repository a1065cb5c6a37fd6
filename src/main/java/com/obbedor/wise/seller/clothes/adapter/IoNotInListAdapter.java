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

/**
 * Same header/row split. Adds an ioState icon and an unread marker. Keys are lower-cased at class
 * load.
 */
public class IoNotInListAdapter extends
		ArrayAdapter {
	/**
	 * Lower-cased by the static block below, so row Maps must use lower-case keys such as
	 * "hasread".
	 */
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
	public static String hasRead = "HasRead";

	// Lower-case every public static String key above
	static {
		Field[] fields = IoNotInListAdapter.class.getFields();

		for(Field f : fields){
			String typeStr = f.toString();
			boolean isOK = typeStr.contains("java.lang.String")
					&& typeStr.contains("static")
					&& typeStr.contains("public");

			if(isOK){
				try {
					// A final field or a null value breaks this lower-casing. See the note on the
					// same loop in IoInListAdapter.
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public IoNotInListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	Activity activity = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		try{
			Map map = (Map) this.getItem(position);

			// Every row, header included, must carry ioDate. If it is missing, null is returned.
			String tempDate = map.get(ioDate).toString();

			if (map.containsKey(ResponseHolder.keyShowHead)) {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.common_header, null);
				TextView headName = (TextView) vi.findViewById(R.id.Head_Name);
				headName.setText(tempDate);
			} else {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.io_not_in_list_item, null);

				TextView crNameTV = (TextView)vi.findViewById(R.id.clientName);

				if(StringUtil.isNotBlank(String.valueOf(map.get(crName)))) {
					crNameTV.setText(StringUtil.emptyIfNull(String.valueOf(map.get(crName))));
					vi.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
				} else {
					vi.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
				}

				String strBusiType = map.get(busiType).toString();
				String strIoType = map.get(ioType).toString();
				TextView tvBusiDesc = (TextView)vi.findViewById(R.id.busi_desc);
				tvBusiDesc.setText(CommonUtil2.getStockOperationName(strIoType, strBusiType) + ":" + map.get(busiNo).toString());

				TextView tvBranchW = (TextView)vi.findViewById(R.id.warehouse_branch_name);
				// Here both branchName and warehouseName must be present, since toString is called
				// on each.
				tvBranchW.setText(CommonUtil2.formatWithSeparator(map.get(branchName).toString(),
						map.get(warehouseName).toString()));

				ImageView icon = (ImageView)vi.findViewById(R.id.list_icon);
				// Only the exact untrimmed text "2" shows the has_io_in icon.
				if("2".equals(map.get(ioState).toString())){
					icon.setImageResource(R.drawable.has_io_in);
					icon.setVisibility(View.VISIBLE);
				}
				else{
					icon.setVisibility(View.GONE);
				}

				// hasRead is optional, and a missing key hides the marker. parseBoolean is true
				// only for "true" in any case, so a value like "1" shows the unread marker.
				if (map.containsKey(hasRead)) {
					if (Boolean.parseBoolean(map.get(hasRead).toString())) {
						vi.findViewById(R.id.not_read).setVisibility(View.GONE);
					} else {
						vi.findViewById(R.id.not_read).setVisibility(View.VISIBLE);
					}
				} else {
					vi.findViewById(R.id.not_read).setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

	
}
