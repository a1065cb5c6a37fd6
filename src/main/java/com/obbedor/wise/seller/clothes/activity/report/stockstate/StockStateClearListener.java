/*
 * Clear button handler that resets every filter in the stock report's sliding menu.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

class StockStateClearListener implements android.view.View.OnClickListener {
	final StockStateActivity activity;

	StockStateClearListener(StockStateActivity t) {
		this.activity = t;
	}

	@Override
	public void onClick(View v) {
		activity.resetFilter();
	}
}
