/*
 * Shows a list of maps as selectable rows, each with its name entry and a check icon. The icon is
 * shown on the row whose id equals the static selected id held by CommonSearchSelectActivity.
 * Every call inflates a new row rather than reusing convertView.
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

public class CmSelectAdapter extends ArrayAdapter {
	/**
	 * Map keys for a row's id and display name. Both values are read with toString, so each row
	 * map needs both entries or the row stays unfilled.
	 */
	public static String cmId = "cmid";
	public static String cmName = "cmname";

	Activity activity = null;

	/**
	 * Holds the id of the row most recently rendered and is overwritten on every getView call.
	 */
	String itemId = "";
	public CmSelectAdapter(Activity context, List objects) {
		super(context, 0, objects);
		activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			view = ((Activity) getContext())
					.getLayoutInflater()
					.inflate(R.layout.common_search_select_list_item, null);
		} catch (Exception e) {
			return convertView;
		}
		try {
			Map item = (Map) getItem(position);
			TextView nameText = ((TextView) view.findViewById(R.id.name));
			ImageView selectCheckIcon = (ImageView)view.findViewById(R.id.select_check_icon);
			nameText.setText(item.get(cmName).toString());
			itemId = item.get(cmId).toString();

			// With a blank selected id, no row's icon visibility is changed, so the icon keeps
			// whatever the layout gives it.
			if (StringUtil.isNotBlank(CommonSearchSelectActivity.selectedId)) {
				if(itemId.equals(CommonSearchSelectActivity.selectedId))
					selectCheckIcon.setVisibility(View.VISIBLE);
				else
					selectCheckIcon.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// the inflated row is still returned when the item data is incomplete
		}

		return view;
	}
}
