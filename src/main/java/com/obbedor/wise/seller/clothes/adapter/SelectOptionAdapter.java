/*
 * Shows option maps either as section headers or as selectable rows. A map carrying
 * ResponseHolder.keyShowHead becomes a header captioned with its branch-name entry. Any other map
 * becomes a row showing its text entry, with a check icon when its lowercased value equals the
 * selected value given to the constructor. An exception is printed, and the method returns
 * whatever view was built so far, which may be null.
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

import java.util.List;
import java.util.Map;

public class SelectOptionAdapter extends ArrayAdapter {
	/**
	 * Map keys. Only branchName, text and value are read here, and branchName only for header
	 * captions.
	 */
	public static String warehouseId = "warehouseid";
	public static String warehouseName = "warehousename";
	public static String branchId = "branchid";
	public static String branchName = "branchname";
	public static String userId = "userid";
	public static String userName = "username";
	public static String defaultOption = "defaultoption";
	public static String text = "text";
	public static String value = "value";

	Activity activity = null;

	String itemValue = "";
	/**
	 * Fixed at construction and compared with the lowercased item value, so it has to be given in
	 * lower case to match. When it is blank, icon visibility is left unchanged.
	 */
	private String selectedValue = "";

	public SelectOptionAdapter(Activity context, List objects,String selectedValue) {
		super(context, 0, objects);
		activity = context;
		this.selectedValue = selectedValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			Map item = (Map) getItem(position);
			String caption = CommonUtil2.getMapValueIgnoreCase(item, branchName);			
			if(item.containsKey(ResponseHolder.keyShowHead)) {
				view = ((Activity) getContext())
						.getLayoutInflater()
						.inflate(R.layout.common_header, null);
				((TextView) view.findViewById(R.id.Head_Name)).setText(caption);
			} else {
				view = ((Activity) getContext())
						.getLayoutInflater()
						.inflate(R.layout.common_search_select_list_item, null);
				
				TextView nameText = ((TextView) view.findViewById(R.id.name));
				ImageView selectCheckIcon = (ImageView)view.findViewById(R.id.select_check_icon);

				nameText.setText(item.get(text).toString());
				
				itemValue = item.get(value).toString().toLowerCase();
				
				if(StringUtil.isNotBlank(selectedValue)) {
					if(itemValue.equals(selectedValue))
						selectCheckIcon.setVisibility(View.VISIBLE);
					else
						selectCheckIcon.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
