/*
 * Turns editor actions on the search box into a query: it stores the box text as the keyword,
 * marks the view as searching, and passes the keyword to the requery listener if one is set.
 */
package com.obbedor.wise.seller.clothes.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {

	final CommonSearchView searchView;
	SearchEditorActionListener(CommonSearchView sv){
		searchView = sv;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// Search, go, or an actionId of 0 (the value of KeyEvent.ACTION_DOWN) triggers a query;
		// other actions are ignored.
		if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_GO){
			// Nothing in this class clears searching, so later actions are ignored until the owner
			// resets it.
			if(!searchView.searching)
			{
			    searchView.keyword = searchView.searchKey.getText().toString();
                searchView.searching = true;
                if(searchView.requeryListener != null)
                    searchView.requeryListener.onQuery(searchView.keyword);
			}
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

}
