package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

/**
 * Confirm choice of the settlement dialog; it triggers submit.
 */
class SettlementConfirmListener implements DialogInterface.OnClickListener{
	SettlementConfirmListener(final PhotoSaleSettlementActivity act){
		activity = act;
	}
	
	final PhotoSaleSettlementActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submit();
	}
}
