/*
 * Keeps the search bar's buttons in step with the search box and resets the list once the box is
 * emptied.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchTextWatcher implements TextWatcher {

	final ReturnedSaleListActivity activity;

	SearchTextWatcher(ReturnedSaleListActivity activity) {
		this.activity = activity;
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
		// Reads searchKey rather than s; blank text, as StringUtil.isBlank judges it, shows the
		// bar button, hides the clear button and reloads with no code and query type "1".
		if(StringUtil.isBlank(activity.searchKey.getText().toString()))
		{
			activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
			
			activity.scanCode = "";
			activity.queryType = "1";
			activity.reloadData();
		}else{
			// Non-blank text only swaps the buttons; the query itself waits for
			// SearchEditorActionListener.
			activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
		}
	}
	

}
