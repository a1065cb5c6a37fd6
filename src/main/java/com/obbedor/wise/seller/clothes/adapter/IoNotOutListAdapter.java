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
 * Same header/row split. Adds an ioState icon, an unread marker and a tv_yz_bill label. Keys are
 * lower-cased at class load.
 */
public class IoNotOutListAdapter extends
		ArrayAdapter {
	/**
	 * Lower-cased by the static block below, so row Maps must use lower-case keys.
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
		Field[] fields = IoNotOutListAdapter.class.getFields();

		for(Field f : fields){
			String typeStr = f.toString();
			boolean isOK = typeStr.contains("java.lang.String")
					&& typeStr.contains("static")
					&& typeStr.contains("public");

			if(isOK){
				try {
					// A final field or a null value breaks this lower-casing, as in the other
					// adapters.
					f.set(null, f.get(null).toString().toLowerCase());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public IoNotOutListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	Activity activity = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		try{
			Map map = (Map) this.getItem(position);

			// Required on every row, header included. If it is missing, the throw is caught and
			// null is returned.
			String tempDate = map.get(ioDate).toString();

			if (map.containsKey(ResponseHolder.keyShowHead)) {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.common_header, null);
				TextView headName = (TextView) vi.findViewById(R.id.Head_Name);
				headName.setText(tempDate);
			} else {
				vi = ((Activity) this.getContext()).getLayoutInflater()
						.inflate(R.layout.io_not_out_list_item, null);

				TextView crNameTV = (TextView)vi.findViewById(R.id.clientName);

				if(StringUtil.isNotBlank(String.valueOf(map.get(crName)))) {
					crNameTV.setText(StringUtil.emptyIfNull(String.valueOf(map.get(crName))));
					vi.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
				} else {
					vi.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
				}

				String strBusiType = map.get(busiType).toString();
				// Exact, untrimmed match on "31". Any other busiType hides the label.
				if ("31".equals(strBusiType)) {
					vi.findViewById(R.id.tv_yz_bill).setVisibility(View.VISIBLE);
				} else {
					vi.findViewById(R.id.tv_yz_bill).setVisibility(View.GONE);
				}

				String strIoType = map.get(ioType).toString();
				TextView tvBusiDesc = (TextView)vi.findViewById(R.id.busi_desc);
				tvBusiDesc.setText(CommonUtil2.getStockOperationName(strIoType, strBusiType) + ":" + map.get(busiNo).toString());

				TextView tvBranchW = (TextView)vi.findViewById(R.id.warehouse_branch_name);
				// Both branchName and warehouseName must be present here.
				tvBranchW.setText(CommonUtil2.formatWithSeparator(map.get(branchName).toString(),
						map.get(warehouseName).toString()));

				ImageView icon = (ImageView)vi.findViewById(R.id.list_icon);
				// Only the exact text "2" shows the has_io_out icon.
				if("2".equals(map.get(ioState).toString())){
					icon.setImageResource(R.drawable.has_io_out);
					icon.setVisibility(View.VISIBLE);
				}
				else{
					icon.setVisibility(View.GONE);
				}
				// A missing hasRead hides the marker. Any value other than "true" (case ignored),
				// e.g. "1", shows it.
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
