package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

class SaleCopySubmitClickListener implements View.OnClickListener {

	final SaleCopyAddActivity activity;

	SaleCopySubmitClickListener(SaleCopyAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The click leads to confirmDiscard, not to a submit.
		activity.confirmDiscard();
	}
	

}
