/*
 * Forwards a tap to InputInitialValueActivity.collectWarehouseStocks(); the listener keeps only
 * the activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class InputInitialValueClickListener implements View.OnClickListener {
	final InputInitialValueActivity activity;

	InputInitialValueClickListener(InputInitialValueActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View view) {
		activity.collectWarehouseStocks();
	}
}
