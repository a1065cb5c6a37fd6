/*
 * Runs a code search on the returned-sale list when the keyboard's search, go or enter action
 * fires, using the box text as scanCode with query type "1".
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final ReturnedSaleListActivity activity;

	SearchEditorActionListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
				actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
			
			// isSearching blocks repeated queries from repeated key actions; it is set before
			// reloadData runs.
			if(!activity.isSearching){
				activity.scanCode = activity.searchKey.getText().toString();
				activity.queryType = "1";
				activity.isSearching = true;
				activity.reloadData();
			}
			
		}
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
	

}
