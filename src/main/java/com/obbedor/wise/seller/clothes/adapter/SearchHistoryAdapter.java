/*
 * Shows search history entries held in a JSONArray, one row per element, with each element's
 * HisKey string as the row text. A null array gives an empty list. JSON errors during lookup are
 * printed rather than thrown.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryAdapter extends BaseAdapter {
	Activity activity = null;
	
	private JSONArray history = null;
	
	public SearchHistoryAdapter(Activity activity,JSONArray history){
		this.history = history;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		if(history != null)
			return this.history.length();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the element at the position is missing or is not an object.
		JSONObject item = null;
		try {
			item = history.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call; convertView is not reused.
		View v = activity.getLayoutInflater().inflate(R.layout.overall_search_history_list_item, null);
		TextView his_key = (TextView)v.findViewById(R.id.his_key);
		// The first row hides its top divider, so the list has no leading line.
		if(position == 0)
			v.findViewById(R.id.topline).setVisibility(View.GONE);
		else
			v.findViewById(R.id.topline).setVisibility(View.VISIBLE);
		try {
			// A JSON error leaves the row text as inflated, and the row is still returned.
			his_key.setText(history.getJSONObject(position).getString("HisKey"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RowState rowState = new RowState();
		rowState.setView(v);
		return v;
	}


}
