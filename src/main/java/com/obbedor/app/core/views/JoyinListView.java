/*
 * Combines a ListView and a "no data" panel from one inflated layout, passing adapter, listener,
 * selection and selector calls straight to the inner list. setNoData shows exactly one of the two.
 * setAdapter does not switch between them, so callers must call setNoData themselves whenever data
 * turns empty or non-empty.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obbedor.wise.seller.clothes.R;

public class JoyinListView extends RelativeLayout {

	ListView listView = null;
	LinearLayout noDataLayout = null;
	
	public JoyinListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.joyin_list_view, this,true);  
		listView = (ListView) this.findViewById(R.id.lstJoyin);
		noDataLayout = (LinearLayout) this.findViewById(R.id.llNoDataRoot);
	}
	
	/**
	 * Reports the inner list's item count, which is unaffected by whether the no-data panel is
	 * showing.
	 */
	public int getCount(){
		return listView.getCount();
	}
	
	public void setAdapter(ListAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	public void setNoData(boolean noData){
		// true hides the list and shows the panel; false does the reverse, so the two are never
		// visible together.
		if(noData){
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
		else{
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}
	
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener){
		listView.setOnItemLongClickListener(listener);
	}
	
	public void setOnScrollListener(final AbsListView.OnScrollListener listener){
		listView.setOnScrollListener(listener);
	}
	
	public void setSelection(int position){
		listView.setSelection(position);
	}
	
	public void setSelector(int resID){
		this.listView.setSelector(resID);
	}
}
