/*
 * Dialog button handler that finishes whichever activity the static BaseActivity.baseAct refers to
 * at the moment of the click.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class FinishBaseActivityListener implements DialogInterface.OnClickListener {
	final SaleOrderEditOrCopyAddActivity activity;
	FinishBaseActivityListener(SaleOrderEditOrCopyAddActivity saleOrderEditOrCopyAddActivity) {
		this.activity = saleOrderEditOrCopyAddActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.baseAct.finish();
	}
	
}
