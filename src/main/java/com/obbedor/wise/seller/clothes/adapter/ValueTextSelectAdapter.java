/*
 * Renders generic value/text maps for the search-select screen, with header rows for grouping,
 * inflating a fresh view for each position. Maps carrying ResponseHolder.keyShowHead become
 * common_header rows titled with their branchname value. Every other map shows its text value, and
 * its check icon is shown when its value equals CommonSearchSelectActivity.selectedId exactly.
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
import com.obbedor.wise.seller.clothes.activity.common.CommonSearchSelectActivity;

import java.util.List;
import java.util.Map;

public class ValueTextSelectAdapter extends ArrayAdapter{

	Activity activity = null;
	//key必须要全小写，这里要与WS返回的key一致
	public static String valueKey = "value";
	public static String textKey = "text";
	
	public static String branchIdKey = "branchid";
	public static String branchNameKey = "branchname";
	
	/**
	 * Overwritten by each non-header row with its own value, so it holds only the row drawn last.
	 */
	String selectedValue = "";
	
	public ValueTextSelectAdapter(Activity activity,List lst) {
		super(activity,0,lst);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null; 
		try{
			Map curItemData = (Map)this.getItem(position);
			
			// This name is read for every item, but only header rows display it.
			String name = CommonUtil2.getMapValueIgnoreCase(curItemData, branchNameKey);//分店
			
			if(curItemData.containsKey(ResponseHolder.keyShowHead)){
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_header, null);
				TextView head = (TextView)rowView.findViewById(R.id.Head_Name);
				head.setText(name);
			}else{
				rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_search_select_list_item, null);
				TextView typeName = (TextView)rowView.findViewById(R.id.name);
				ImageView selectIcon  = (ImageView)rowView.findViewById(R.id.select_check_icon);
				
				// Plain Map.get needs exact lower-case keys; a missing text or value throws, the
				// exception is swallowed, and the partly filled row is returned.
				typeName.setText(curItemData.get(textKey).toString());
				selectedValue = curItemData.get(valueKey).toString();
				
				// A blank selectedId leaves the icon as the layout defines it; otherwise the match
				// is case-sensitive.
				if(StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId))
				{
					if(selectedValue.equals(CommonSearchSelectActivity.selectedId))
					{
						selectIcon.setVisibility(View.VISIBLE);
					}else{
						selectIcon.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
			
		}
		return rowView;
	}
}
