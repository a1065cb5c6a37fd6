/*
 * Click handler for the copy-sale screen's action button that runs the activity's checkAndSubmit.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class SaleCopyActionClickListener implements View.OnClickListener {

	final SaleCopyAddActivity activity;

	SaleCopyActionClickListener(SaleCopyAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.checkAndSubmit();
	}

}
