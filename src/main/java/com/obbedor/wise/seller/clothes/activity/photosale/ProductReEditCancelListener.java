/*
 * Dialog button handler for the product re-edit screen; its click runs no code, so choosing it
 * leaves that screen as it was.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

class ProductReEditCancelListener implements DialogInterface.OnClickListener{
	ProductReEditCancelListener(final PhotoSaleProductReEditActivity act){
		activity = act;
	}
	
	final PhotoSaleProductReEditActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
