/*
 * Dialog button handler that, on any button, finishes the activity held in BaseActivity.baseAct
 * rather than the SaleAddActivity passed to it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class BaseActivityFinishDialogListener implements DialogInterface.OnClickListener {

	final SaleAddActivity activity;

	BaseActivityFinishDialogListener(SaleAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.baseAct.finish();
	}
	

}
