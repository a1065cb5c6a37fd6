/*
 * Cancel handler for the relate-product confirmation; its click does nothing, so the product list
 * stays open.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

class RelateCancelListener implements DialogInterface.OnClickListener{
	
	final SelectHasProductActivity activity;
	RelateCancelListener(final SelectHasProductActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
