/*
 * Adapts a String array to an auto-complete drop-down, one text row per item. Its filter keeps
 * items that contain the typed text, ignoring case, or whose value from
 * StringUtil.getPinyinInitials contains it. publishResults then swaps the matches in as the
 * adapter's array, so getCount, getItem and getView see only them.
 */
package com.obbedor.app.core.adapter;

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

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;

public class StringAutoCompleteAdapter implements Filterable, ListAdapter{
	String[] items;
	StringFilter filter;

	String lastConstraint;
	Context context;
	Activity activity;


	public StringAutoCompleteAdapter(String[] items,Context context,Activity acti) { 
		this.items = items;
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
		// Once a filter has run, this follows the array that publishResults last set, not the one
		// passed in.
		return items.length;
	} 

	@Override
	public Filter getFilter() {
		// Built lazily and reused, so its copy of items is the array given to the constructor.
		if (filter == null) 
			filter = new StringFilter();
		return filter;
	}

	@Override
	public Object getItem(int position) {   
		// position indexes the current, possibly filtered array.
		return items[position];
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
		LogUtil.logInfoTagged("AutoTextAdapater getView","start");
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.auto_dropdown_item_line, null);
		LogUtil.logInfoTagged("AutoTextAdapater getView",items[position]);
		((TextView)view.findViewById(R.id.txt)).setText(items[position]);
		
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

	class StringFilter extends Filter {
		/**
		 * Each constraint is matched against this original array rather than the last filtered
		 * one. For example, with items {"Red","Blue"}, typing "b" leaves Blue, then typing "r"
		 * still finds Red.
		 */
		String[] items = StringAutoCompleteAdapter.this.items;


		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			LogUtil.logInfoTagged("AutoTextAdapater performFiltering","start");
			FilterResults result = new FilterResults();
			ArrayList<String> list = new ArrayList<String>();
			LogUtil.logInfoTagged("AutoTextAdapater constraint",constraint.toString());
			// An empty constraint leaves values null, so publishResults keeps the current items.
			if(constraint!=null && constraint.length() > 0 ) {
				for(int i = 0; i< items.length; i++){
					String tempstr = items[i]; 
					LogUtil.logInfoTagged("AutoTextAdapater tempstr", tempstr);
					String initials = StringUtil.getPinyinInitials(tempstr);
					// The two tests are alternatives, so an item matching both is added only once.
					if (tempstr.toLowerCase().contains(constraint.toString().toLowerCase())) {
						list.add(tempstr);
					}else if(StringUtil.isNotBlank(initials)
							&&initials.toLowerCase().contains(constraint.toString().toLowerCase())){
						list.add(tempstr);
					}
				}
				result.values = list;
				result.count = list.size();
				LogUtil.logInfoTagged("AutoTextAdapater result.values",result.values.toString());
				LogUtil.logInfoTagged("AutoTextAdapater result.count",result.count+"");
				
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			LogUtil.logInfoTagged("AutoTextAdapater publishResults","start");
			ArrayList<String> newItems = (ArrayList<String>) results.values;
			if (results.values != null) {
				// The list is copied into a new array of exactly the match count, so zero matches
				// give an empty array, not the old items.
				String[] tempKeyString = new String[newItems.size()];
				for(int i = 0;i<newItems.size();i++){
					tempKeyString[i] = newItems.get(i);
				} 

				StringAutoCompleteAdapter.this.items = tempKeyString;
				StringAutoCompleteAdapter.this.lastConstraint = constraint.toString();
				LogUtil.logInfoTagged("AutoTextAdapater tempKeyString",StringAutoCompleteAdapter.this.lastConstraint +"");
			}
		}

	}

}
