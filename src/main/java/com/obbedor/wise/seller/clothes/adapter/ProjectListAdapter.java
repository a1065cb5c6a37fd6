/*
 * ArrayAdapter listing income and expense projects by name only, with each item a map read through
 * the lowercase keys declared here. getView inflates a row only when no recycled view is offered,
 * then sets just the name text. Because recycled views are reused, anything else on a row is kept
 * from its earlier use.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

/**
 * 日常收支项目列表
 */
public class ProjectListAdapter extends ArrayAdapter<Object> {

	/**
	 * These keys are already lowercase, and no static block rewrites them. projectTypeKey2 equals
	 * projectTypeKey.
	 */
	public static String projectIdKey = "projectid";
	public static String projectNameKey = "projectname";
	public static String projectTypeKey = "projecttype";
	public static String projectTypeKey2 = "projecttype";
	public static String isSysKey = "issys";
	public static String strIsSysKey = "strissys";
	public static String projectRemarkKey = "projectremark";
	public static String isRefKey = "isref";
	public static String projectCodeKey = "projectcode";
	public static String projectAmountKey = "projectamount";
	public static String projectStatusKey = "projectstatus";

	Activity activity = null;
	public ProjectListAdapter(Activity activity, List<Object> objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	/**
	 * Views are recycled here, because every row uses one layout and only the project name
	 * changes. If inflation fails, null is returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			try {
				convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.running_types_list_item, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
		try{
			@SuppressWarnings("unchecked")
			Map<String,Object> rowMap = (Map<String, Object>) getItem(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.projectName);
			// String.valueOf turns a missing name into the text "null" before emptyIfNull sees it,
			// so a map with no projectname passes "null" in.
			tv_name.setText(StringUtil.emptyIfNull(String.valueOf(rowMap.get(projectNameKey))));
		}catch(Exception e){
			// When the item is not a Map, the recycled view is returned unchanged and keeps the
			// name from its previous use.
			e.printStackTrace();
		}

		return convertView;
	}
}
