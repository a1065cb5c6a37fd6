/*
 * Pay button handler for the returned sales list. It shows the pay dialog when the service check
 * passes; otherwise it calls querySOBState and sets a pending flag.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

/**
 * Holds the list activity whose pay dialog, state query and pendingNavigate flag this handler
 * uses.
 */
class ReturnedSaleListPayClickListener implements View.OnClickListener {

	final ReturnedSaleListActivity activity;

	ReturnedSaleListPayClickListener(ReturnedSaleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(CommonUtil2.isServiceAvailable())
		{
			activity.showPayDialog(false);
		}else{
			// Without the service, query the state and mark navigation as pending instead of
			// showing the pay dialog.
			activity.querySOBState();
			activity.pendingNavigate = true;
		}
	}
	

}
