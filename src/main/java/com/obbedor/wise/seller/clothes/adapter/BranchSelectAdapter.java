/*
 * Renders branch maps as selectable rows, each showing branchname and a check icon when its
 * branchid equals the static CommonSearchSelectActivity.selectedId. No header rows are recognised
 * here: every item is drawn as a plain row.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSearchSelectActivity;

import java.util.List;
import java.util.Map;

public class BranchSelectAdapter extends ArrayAdapter{
	
	Activity activity = null;
	//key必须要全小写，这里要与WS返回的key一致
	public static String branchIdKey = "branchid";
	public static String branchNameKey = "branchname";
	
	String selectedValue = "";
	
	public BranchSelectAdapter(Activity activity,List lst) {
		super(activity,0,lst);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null; 
		try{
			// convertView is never reused; a new row is inflated on each call, and convertView is
			// handed back only if inflation throws.
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.common_search_select_list_item, null);
		}catch(Exception e){
			return convertView;
		}
		try{
			Map curItemData = (Map)this.getItem(position);
			
			TextView typeName = (TextView)rowView.findViewById(R.id.name);
			ImageView selectIcon  = (ImageView)rowView.findViewById(R.id.select_check_icon);
			
			// A missing branchname or branchid key makes toString throw; the exception is
			// swallowed and the half-filled row is returned.
			typeName.setText(curItemData.get(branchNameKey).toString());
			selectedValue = curItemData.get(branchIdKey).toString();

			// A blank selectedId leaves the icon as the layout defines it; otherwise only an
			// exact, case-sensitive id match shows it.
			if(StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId))
			{
				if(selectedValue.equals(CommonSearchSelectActivity.selectedId))
				{
					selectIcon.setVisibility(View.VISIBLE);
				}else{
					selectIcon.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
		}
		return rowView;
	}
}
