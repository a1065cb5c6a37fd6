/*
 * Empties the search box and the stored keyword, then, when a requery listener is set, queries
 * again with the empty keyword.
 */
package com.obbedor.wise.seller.clothes.views;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

	final CommonSearchView searchView;
	SearchClearClickListener(CommonSearchView sv){
		searchView = sv;
	}
	@Override
	public void onClick(View v) {
		searchView.searchKey.setText("");
        searchView.keyword = "";
        if(searchView.requeryListener != null)
            searchView.requeryListener.onQuery(searchView.keyword);
	}

}
