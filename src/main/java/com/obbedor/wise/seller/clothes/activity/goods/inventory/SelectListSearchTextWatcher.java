/*
 * Switches the select-list toolbar between scan and search as the search field changes. Blank text
 * shows the barcode button, hides the search button, clears barCode and reloads. Any other text
 * shows the search button and hides the barcode button.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SelectListSearchTextWatcher implements TextWatcher {
	final MerchandiseInventorySelectListActivity activity;

	SelectListSearchTextWatcher(MerchandiseInventorySelectListActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (StringUtil.isBlank(activity.searchEditText.getText().toString())) {
			activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_search).setVisibility(View.GONE);
			activity.barCode = "";
			// The reload runs on every change that leaves the field blank, so clearing the field
			// reloads with an empty barCode without pressing search.
			activity.reloadData();
		} else {
			activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		}
	}
}
