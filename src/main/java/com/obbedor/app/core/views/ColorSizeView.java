/*
 * A labelled grid of option items built from a JSON object. setData reads the group's fzname and
 * fzid, turns the ycfzs array into a list of maps, may append an empty add cell, and binds the
 * list to the grid. Taps and long presses on the grid come back here; each handler writes the
 * group's id (and, on tap, its name) into the item map before passing it to the registered
 * listener. When selectable is set, a tap toggles the item's IsSelected flag and restyles its
 * value text in place. setData must run before any touch, since the handlers read items.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ColorItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorSizeView extends RelativeLayout implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private Context context = null;
	private ColorLabel colorLabel = null;
	private ColorItemAdapter adapter = null;
	private MainGridView gridView = null;
	private List items = null;
	/**
	 * A tap on the add cell calls this listener without a null check, so it must be set whenever
	 * hasAddItem is true.
	 */
	ColorSizeClickListener listener = null;
	ColorSizeLongClickListener longClickListener = null;
	private String fieldId = "";
	private String fieldName = "";
	/**
	 * True when the last entry of items is the add cell appended by setData.
	 */
	private boolean hasAddItem = false;
	/**
	 * When false, taps on ordinary items change nothing and reach no listener.
	 */
	public boolean selectable = false;
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		Map item = (Map) this.items.get(position);
		// The tags are written into the map held in items, so later reads of the same item see
		// them too.
		item.put("fzid", this.fieldId);
		item.put("fzname", this.fieldName);

		// the last cell is the add button
		if (this.hasAddItem && position == (this.items.size() - 1))
		{
			listener.onColorSizeClick(true, item);
		}
		else{
			if(selectable){
				TextView tv = (TextView)view.findViewById(R.id.value);
				boolean selected = false;
				// Items that came from JSON may lack the flag; a missing key counts as unselected.
				if(item.containsKey("IsSelected"))
					selected = (Boolean)item.get("IsSelected");
				if(selected){
					item.put("IsSelected", false);
					// Styling is applied directly to the tapped cell's text view, matching the new
					// flag value.
					tv.setTextColor(this.context.getResources().getColor(R.color.detail_label));
					tv.setBackgroundResource(R.drawable.quick_title_back_btn);
				}
				else{
					tv.setTextColor(this.context.getResources().getColor(R.color.white));
					item.put("IsSelected", true);
					tv.setBackgroundColor(this.context.getResources().getColor(R.color.blue));
				}
				if(listener != null)
					listener.onColorSizeClick(false, item);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,long id) {
		// Long presses on the add cell do nothing. Other items are tagged with fzid only, not
		// fzname.
		if (!this.hasAddItem || position != this.items.size() - 1)
		{
			Map item = (Map) this.items.get(position);
			item.put("fzid", this.fieldId);
			if (longClickListener != null)
				longClickListener.onColorSizeLongClick(item);
		}
		return true;
	}

	public ColorSizeView(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.color_label_value, this,
				true);
		this.colorLabel = ((ColorLabel) findViewById(R.id.color_label));
		this.gridView = ((MainGridView) findViewById(R.id.grid_view));
	}

	
	public void setData(JSONObject data)
	{
		this.fieldName = CommonUtil2.getJsonStringIgnoreCase(data, "fzname");
		this.fieldId = CommonUtil2.getJsonStringIgnoreCase(data, "fzid");
 
		this.colorLabel.setText(this.fieldName);
		// A group with this literal name gets its label buttons hidden.
		if ("无标签".equals(this.fieldName))
			this.colorLabel.hideButtons();
		this.items = new ArrayList();
		if (data.has("ycfzs"))
			try
			{
				JSONArray array = data.getJSONArray("ycfzs");
				// If reading the array fails, the stack trace is printed and the list stays as it
				// was, and setup continues.
				this.items = CommonUtil2.appendJsonArrayToList(array, this.items);
			} catch (JSONException localJSONException)
			{
				localJSONException.printStackTrace();
			}
		// Whether the add cell appears depends on a menu permission check.
		this.hasAddItem = CommonUtil2.hasMenuField(BaseActivity.product_yc_id,
				CommonUtil2.permYcClass);
		if (this.hasAddItem)
		{
			// The add cell has empty ycname and ycid and starts unselected. It is placed last so
			// the handlers can recognise it at position size minus one.
			HashMap map = new HashMap();
			map.put("ycname", "");
			map.put("ycid", "");
			map.put("IsSelected", false);
			this.items.add(map);
		}
		// A new adapter is built on every call, so calling setData again replaces the grid's
		// contents instead of merging with them.
		this.adapter = new ColorItemAdapter(this.context, this.items);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnItemLongClickListener(this);
	}

	public void setLastLineVisiable(boolean visable)
	{
		if (visable)
			findViewById(R.id.last_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.last_line).setVisibility(View.GONE);
	}

	public void setOnColorSizeItemClick(ColorSizeClickListener listener)
	{
		this.listener = listener;
	}

	public void setOnColorSizeItemLongClick(ColorSizeLongClickListener paramColorSizeLongClickListener)
	{
		this.longClickListener = paramColorSizeLongClickListener;
	}

	public void setlabelDeleteListener(View.OnClickListener paramOnClickListener)
	{
		// A null argument is ignored and leaves any earlier listener in place.
		if (paramOnClickListener != null)
			this.colorLabel.setDeleteListener(paramOnClickListener);
	}

	public void setlabelEditListener(View.OnClickListener paramOnClickListener)
	{
		if (paramOnClickListener != null)
			this.colorLabel.setEditListener(paramOnClickListener);
	}

	/**
	 * isAddBtn is true when the add cell was tapped.
	 */
	public static abstract interface ColorSizeClickListener
	{
		public abstract void onColorSizeClick(boolean isAddBtn, Map map);
	}

	public static abstract interface ColorSizeLongClickListener
	{
		public abstract void onColorSizeLongClick(Map map);
	}
}
