/*
 * Filter button handler that slides open the stock report's filter menu.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;

class StockStateMenuListener implements View.OnClickListener {
	final StockStateActivity activity;

	StockStateMenuListener(StockStateActivity a1) {
		this.activity = a1;
	}

	@Override
	public void onClick(View v) {
		this.activity.slidingMenu.showMenu();
	}
}
