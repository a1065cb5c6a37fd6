/*
 * Button handler tied to the settlement activity; its click performs no action, leaving the
 * activity's state untouched.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

class SettlementCancelListener implements DialogInterface.OnClickListener {
	
	SettlementCancelListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}
	
	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
