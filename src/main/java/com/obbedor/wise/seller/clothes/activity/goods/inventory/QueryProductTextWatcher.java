/*
 * Keeps the clear button of a QueryInventoryProductActivity in step with its search field: blank
 * text hides the button and empties the keyword, and any other text shows the button.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class QueryProductTextWatcher implements TextWatcher {
	final QueryInventoryProductActivity activity;

	QueryProductTextWatcher(QueryInventoryProductActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (StringUtil.isBlank(activity.searchEditText.getText().toString())) {
			activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
			// Only blank text changes keyword here; this watcher never copies typed text into it.
			activity.keyword = "";
		} else {
			activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
		}
	}
}
