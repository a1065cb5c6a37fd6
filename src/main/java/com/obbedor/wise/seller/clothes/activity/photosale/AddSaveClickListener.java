/*
 * View click handler that forwards every click to the add activity's confirmExit method and does
 * nothing else.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.view.View;

class AddSaveClickListener implements View.OnClickListener{
	final PhotoSaleAddActivity	activity;
	AddSaveClickListener(final PhotoSaleAddActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		//退出提醒
		activity.confirmExit();
	}
}
