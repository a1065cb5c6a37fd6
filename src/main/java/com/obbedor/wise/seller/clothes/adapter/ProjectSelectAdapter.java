/*
 * Binds each project row from a map, showing its name and, when
 * CommonSearchSelectActivity.selectedId is non-blank, showing the check icon only on the row whose
 * id equals that shared static value.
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

public class ProjectSelectAdapter extends ArrayAdapter
{
	public static String projectIdKey = "projectid";
	public static String projectNameKey = "projectname";

	Activity activity = null;

	/**
	 * Overwritten by every getView call, so it holds only the id of the row rendered last.
	 */
	String projectId = "";

	public ProjectSelectAdapter(Activity activity, List items) {
		super(activity, 0, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		try{
			// A new row is inflated on every call and convertView is not reused; if inflation
			// throws, the recycled view is returned unchanged.
			view =((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_search_select_list_item, null);
		}catch(Exception e){
			return convertView;
		}

		try{
			Map item = (Map)getItem(position);

			TextView name = (TextView) view
					.findViewById(R.id.name);
			ImageView select_check_icon = (ImageView) view
					.findViewById(R.id.select_check_icon);

			String strName = "";

			// A missing key throws here and is swallowed below, leaving the row with whatever text
			// and icon state had already been set.
			strName = item.get(projectNameKey).toString();
			name.setText(strName);
			projectId = item.get(projectIdKey).toString();

			// With no selection, the icon keeps the visibility declared in the layout.
			if(StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId))
			{
				if(projectId.equals(CommonSearchSelectActivity.selectedId))
				{
					select_check_icon.setVisibility(View.VISIBLE);
				}else
				{
					select_check_icon.setVisibility(View.GONE);
				}
			}

		}catch(Exception e){

		}

		return view;
	}
}
