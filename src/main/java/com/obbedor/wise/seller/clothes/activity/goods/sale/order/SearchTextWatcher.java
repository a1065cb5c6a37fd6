/*
 * Tracks the search field of the sale order list and swaps the search button bar and the clear
 * button depending on whether the field holds text.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchTextWatcher implements TextWatcher {

	final SaleOrderList saleOrderList;

	SearchTextWatcher(SaleOrderList saleOrderList) {
		this.saleOrderList = saleOrderList;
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
		// The field itself is read rather than s. Once it is blank, the keyword is reset,
		// searchMode is set to "1" and the list is reloaded, so clearing the field reloads with an
		// empty keyword.
		if (StringUtil.isBlank(saleOrderList.searchKeyView.getText().toString())) {
			saleOrderList.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
			saleOrderList.findViewById(R.id.btn_clear).setVisibility(View.GONE);
			saleOrderList.keyword = "";
			saleOrderList.searchMode = "1";
			saleOrderList.reloadData();
		} else {
			saleOrderList.findViewById(R.id.btn_bar).setVisibility(View.GONE);
			saleOrderList.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
		}
	}
}
