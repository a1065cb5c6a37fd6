package com.obbedor.wise.seller.clothes.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * Switches between the button bar and the clear button as the search text changes. Blank text
 * shows the bar, hides the clear button and resets the keyword; non-blank text does the reverse
 * and leaves the keyword alone, since the keyword is set when a search is submitted.
 */
class SearchTextWatcher implements TextWatcher {

	final CommonSearchView searchView;
	SearchTextWatcher(CommonSearchView sv) {
		searchView = sv;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // Reads the field itself instead of s, and uses StringUtil.isBlank, so text made only of
	    // spaces also counts as empty.
	    if(StringUtil.isBlank(searchView.searchKey.getText().toString())){
	    	searchView.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
	    	searchView.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
            searchView.keyword = "";
	    }else{
	    	searchView.findViewById(R.id.btn_bar).setVisibility(View.GONE);
	    	searchView.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
	    }
		
	}

}
