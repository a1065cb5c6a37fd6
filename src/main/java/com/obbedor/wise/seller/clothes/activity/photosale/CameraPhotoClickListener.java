/*
 * Closes the camera screen on click; before that it opens the photo-sale add screen, but only when
 * the shared photoProductList has entries and the add page is not flagged open.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class CameraPhotoClickListener implements View.OnClickListener{
	final CameraPhotoActivity activity;
	CameraPhotoClickListener(final CameraPhotoActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(BaseActivity.photoProductList.length() > 0 && !BaseActivity.isOpenPhotoSaleAddPage){
			Intent intent = new Intent();
			intent.setClass(BaseActivity.baseContext, PhotoSaleAddActivity.class);
			BaseActivity.baseAct.startActivity(intent);
		}
		activity.finish();
	}
}
