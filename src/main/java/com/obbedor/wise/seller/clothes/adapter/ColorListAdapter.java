/*
 * Shows a list of colour entries, each a Map whose YCName value is the label and whose ItemState
 * value picks the styling: 0 unselected, 1 selected, 2 unavailable. The constructor keeps a
 * reference to the list it is given, and getCount and getItem read from that list.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ColorListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	List items = null;

	public ColorListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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

		// Every call inflates a fresh color_item row, so no styling from an earlier row can carry
		// over.
		convertView = inflater.inflate(R.layout.color_item,
				null);
		TextView value = (TextView)convertView.findViewById(R.id.value);
		Map map = (Map)this.items.get(position);
		// The YCName key is matched ignoring case, while ItemState below must match exactly.
		String ycname = CommonUtil2.getMapValueIgnoreCase(map, "YCName");
		value.setText(ycname);
		// Unboxing requires an Integer under ItemState: a missing value throws
		// NullPointerException, a non-Integer value throws ClassCastException, and a value outside
		// 0 to 2 leaves the layout's own colours.
		int itemState = (Integer)map.get("ItemState");
		value.setText(ycname);
		switch (itemState) {
		case 0:
			// 未选择
			value.setTextColor(this.context.getResources().getColor(
					R.color.sale_type_label));
			value.setBackgroundResource(R.drawable.quick_title_back_btn);
			break;
		case 1:
			// 已选择
			value.setTextColor(this.context.getResources().getColor(R.color.white));
			value.setBackgroundColor(this.context.getResources().getColor(R.color.color_size_highlight));
			break;
		case 2:
			// 不可用
			value.setTextColor(this.context.getResources().getColor(R.color.gray_unable_text));
			value.setBackgroundColor(this.context.getResources().getColor(R.color.gray_unable_bg));
			break;
		}
		return convertView;
	}
}
