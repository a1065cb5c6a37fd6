/*
 * Lists units to choose from. Each row shows the unit name, a check icon when its unitid equals
 * UnitSelectActivity.currentUnitId, and text_color_eight for stopped units. Rows are recycled
 * through a view holder kept in the view tag, and fields are read case-insensitively using
 * UnitListAdapter's keys.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.UnitSelectActivity;

import java.util.List;
import java.util.Map;

public class UnitSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * The holder is reassigned on every getView call, so it only refers to the row being bound in
	 * that call.
	 */
	private UnitSelectViewHolder holder = null;
	private List items = null;
	private Context context = null;

	public UnitSelectAdapter(Context context, List items) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets its holder built and stored as the tag; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			try {
				convertView = inflater.inflate(R.layout.unit_select_list_item,
						null);

				holder = new UnitSelectViewHolder();
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.select_check_icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
				// If building the row fails, the stack trace is printed and an empty View is
				// returned in place of the row.
				convertView = new View(context);
				return convertView;
			}
		} else {
			holder = (UnitSelectViewHolder) convertView.getTag();
		}

		Map map = (Map) items.get(position);

		String name = CommonUtil2.getMapValueIgnoreCase(map,
				UnitListAdapter.unitName);
		holder.name.setText(name);

		String currDateId = CommonUtil2.getMapValueIgnoreCase(map,
                UnitListAdapter.unitId);
		// This is plain string equality, so currentUnitId must use the same text form as the map's
		// unitid. Both branches set visibility because a recycled row keeps its last setting.
		if (currDateId.equals(UnitSelectActivity.currentUnitId)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		// Only the text "1" counts as stopped; anything else, including null, gets text_color_two.
		// Both branches set the colour for recycled rows.
		String isStop = CommonUtil2.getMapValueIgnoreCase(map,
                UnitListAdapter.isStop);
		// 已停用
		if ("1".equals(isStop)) {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.text_color_eight));
		} else {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.text_color_two));
		}
		return convertView;
	}

	static class UnitSelectViewHolder {
		TextView name;
		ImageView checkIcon;
	}
}
