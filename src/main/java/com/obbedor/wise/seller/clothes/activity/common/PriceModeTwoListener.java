/*
 * Click handler that marks price mode "2" as chosen on PriceSelectActivity, stores its price
 * string there, and passes that string to returnResult.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

class PriceModeTwoListener implements View.OnClickListener {

	final PriceSelectActivity activity;
	final String value;

	PriceModeTwoListener(PriceSelectActivity priceSelectActivity, String val) {
		this.activity = priceSelectActivity;
		this.value = val;
	}

	@Override
	public void onClick(View v) {
		activity.selectedId = "2";
		activity.selectedPrice = value;
		activity.returnResult(value);
	}
}
