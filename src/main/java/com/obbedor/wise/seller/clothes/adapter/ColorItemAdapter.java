/*
 * Draws one text tile per map, labelled with its ycname value and highlighted when the map's
 * IsSelected flag is true, inflating a new color_item view each time. When the user holds add
 * permission for BaseActivity.product_yc_id, the last position is drawn as a "+" tile in add_color
 * instead of its own label.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class ColorItemAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	List items = null;
	
	public ColorItemAdapter(Context context, List items) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every item reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View layoutView = inflater.inflate(R.layout.color_item, null);
		TextView lbl = (TextView) layoutView.findViewById(R.id.value);
		Map m = (Map)items.get(position);
		String ycName = "";
		boolean issel = false;
		ycName = CommonUtil2.getMapValueIgnoreCase(m,"ycname");
		lbl.setText(ycName);
		// The key is matched case-sensitively here and its value is cast to Boolean; a map without
		// it is drawn as unselected.
		if(m.containsKey("IsSelected"))
			issel = (Boolean )m.get("IsSelected");
		
		// With the permission, the last map's ycname is never shown; without it, the last item is
		// drawn like any other.
		if(position == items.size()-1 && CommonUtil2.hasMenuField(BaseActivity.product_yc_id, CommonUtil2.permAdd)){
			lbl.setText("+");
			lbl.setTextColor(context.getResources().getColor(R.color.add_color));
		}else{
			lbl.setText(ycName);
			if(issel){
				lbl.setTextColor(context.getResources().getColor(R.color.white));
				lbl.setBackgroundColor(context.getResources().getColor(R.color.color_size_highlight));//选中，则高亮
			}else{
				lbl.setTextColor(context.getResources().getColor(R.color.detail_label));
				lbl.setBackgroundResource(R.drawable.quick_title_back_btn);//未选中，则用默认背景
			}
		}
		return layoutView;
	}

}
