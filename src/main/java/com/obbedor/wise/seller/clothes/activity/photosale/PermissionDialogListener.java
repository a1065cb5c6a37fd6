/*
 * Button handler for the camera permission alert; it reaches the activity through the handler that
 * built it and finishes it.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener{
	final CameraPhotoHandler handler;
	PermissionDialogListener(final CameraPhotoHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}

}
