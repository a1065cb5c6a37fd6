/*
 * Keeps the product search bar's buttons in step with the edit box on every text change. Blank
 * text shows btn_bar and hides the clear button, and any other text does the reverse.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class ProductSearchTextWatcher implements TextWatcher{
	final InitProductListActivity activity;
	ProductSearchTextWatcher(InitProductListActivity activity){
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
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The edit box itself is read rather than the s argument, so the check always sees the
		// box's current text.
		if(StringUtil.isBlank(activity.searchEdit.getText().toString())){
			activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
			// Only the key is reset when the box empties; no reload happens here, so the list
			// keeps its last results until a search or clear reloads it.
			activity.searchKey = "";
		}else{
			activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
		}
	}

}
