/*
 * Adapts a JSONArray of client records to an auto-complete drop-down, each row showing the
 * record's ClientName field read without regard to case. Filtering keeps records whose clientname
 * contains the typed text, ignoring case, or whose value from StringUtil.getPinyinInitials does.
 * publishResults then swaps the filtered array into the adapter, so getCount, getItem and getView
 * serve only the matches.
 */
package com.obbedor.app.core.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class JsonArrayAdapter implements Filterable, ListAdapter{
	JSONArray dataArray;
	JsonFilter filter;

	String lastConstraint;
	Context context;
	Activity activity;

	@SuppressWarnings("static-access")
	public JsonArrayAdapter(JSONArray items,Context context,Activity acti) { 
		this.dataArray = items;
		this.context = context;
		this.activity = acti;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	} 
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	@Override
	public int getCount() { 
		// Counts the current array, which publishResults replaces with each filtered result.
		return dataArray.length();
	} 

	@Override
	public Filter getFilter() {
		// One filter is made on first use and reused for every later call.
		if (filter == null)
			filter = new JsonFilter();
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, after printing the error, when the entry at position is missing or is not
		// a JSON object.
		JSONObject itemobj = null;
		try {
			itemobj = dataArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemobj;
	} 
	@Override 
	public long getItemId(int position) { 
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.auto_dropdown_item_line, null);
		TextView name = (TextView)view.findViewById(R.id.txt);
		JSONObject jobject;
		try {
			jobject = dataArray.getJSONObject(position);
			name.setText(CommonUtil2.getJsonStringIgnoreCase(jobject, "ClientName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() { 
		return false;
	}

	@Override
	public boolean isEmpty() { 
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) { 

	}


	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) { 

	}  

	class JsonFilter extends Filter {
		/**
		 * Captured once when the filter is built, before any filtering can replace the adapter's
		 * array. Each new constraint is therefore matched against the full original list, not the
		 * last result.
		 */
		JSONArray dataArray = JsonArrayAdapter.this.dataArray;

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			LogUtil.logInfoTagged("AutoTextAdapater performFiltering","start");
			FilterResults result = new FilterResults();
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			LogUtil.logInfoTagged("AutoTextAdapater constraint",constraint.toString());
			// An empty constraint leaves values null, and publishResults then keeps the current
			// array unchanged.
			if(constraint!=null && constraint.length() > 0 ) {
				for(int i = 0; i < dataArray.length(); i++){
					JSONObject tempobj = null; 
					try {
						tempobj = dataArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String clientname = "";
					try {
						// A record without clientname is searched as an empty name.
						clientname = tempobj.getString("clientname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String initials = StringUtil.getPinyinInitials(clientname);
					// A record matches on either test. For example, typing "Li" keeps a record
					// whose clientname contains "li" in any case.
					if (clientname.toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						list.add(tempobj);
					}else if(StringUtil.isNotBlank(initials) 
							&&initials.toLowerCase().contains(constraint.toString().toLowerCase())){
						list.add(tempobj);
					}
				}
				result.values = list;
				result.count = list.size();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			ArrayList<JSONObject> newItems = (ArrayList<JSONObject>) results.values;
			if (results.values != null) {
				JSONArray rightdata = new JSONArray(); 
				for(int i = 0;i<newItems.size();i++){
					rightdata.put(newItems.get(i)); 
				}   
				// lastConstraint records the text that produced the array now served.
				JsonArrayAdapter.this.dataArray = rightdata;
				JsonArrayAdapter.this.lastConstraint = constraint.toString();
			}
		}

	}

}
