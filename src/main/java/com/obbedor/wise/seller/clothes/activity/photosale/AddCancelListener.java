/*
 * Dialog button handler tied to an add activity; its click performs no action of its own.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

class AddCancelListener implements DialogInterface.OnClickListener{
	final PhotoSaleAddActivity	activity;
	AddCancelListener(final PhotoSaleAddActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
