/*
 * Starts a product search when the keyboard's search or go action fires or Enter sends IME_NULL,
 * copying the edit box text to searchKey and reloading the list.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ProductSearchEditorListener implements TextView.OnEditorActionListener{
	final InitProductListActivity activity;
	ProductSearchEditorListener(InitProductListActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_GO) {
			// While isSearching is set, further actions return early, so a new search does not
			// start on top of a pending one.
			if(activity.isSearching)
				return false;
			
			activity.isSearching = true;

			activity.searchKey = activity.searchEdit.getText().toString();
			activity.reloadData();
		}
		// Returning false leaves the action unconsumed, so the keyboard still applies its default
		// handling.
		return false;
	}

}
