/*
 * Refresh click that hands off to the activity's clearSearchFields, which owns resetting the
 * search state.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class ReturnedSaleRefreshClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	ReturnedSaleRefreshClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.clearSearchFields();
	}

}
