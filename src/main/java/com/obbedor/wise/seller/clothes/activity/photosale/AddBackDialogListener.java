/*
 * Dialog button handler that clears the shared BaseActivity.isOpenPhotoSaleAddPage flag and then
 * finishes the add activity it was built with.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class AddBackDialogListener implements DialogInterface.OnClickListener{
	final PhotoSaleAddActivity	activity;
	AddBackDialogListener(final PhotoSaleAddActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.isOpenPhotoSaleAddPage = false;
		activity.finish();
	}
}
