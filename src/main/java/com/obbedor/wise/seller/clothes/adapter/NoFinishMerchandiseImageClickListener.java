/*
 * Click handler holding a remote image URL and a local path, both fixed when the row is bound, and
 * handing them to the product image viewer.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Opens the product image, passing both the remote and the local path. Either may be blank.
 */
class NoFinishMerchandiseImageClickListener implements View.OnClickListener {
	String imageUrl;
	String localImageUrl;
	NoFinishMerchandiseListAdapter pla2;
	
	/**
	 * Arguments are stored as given; no blank check is made here.
	 */
	NoFinishMerchandiseImageClickListener(NoFinishMerchandiseListAdapter pla,String imageUrl1,String localImageUrl1) {
		pla2 = pla;
		imageUrl = imageUrl1;
		localImageUrl = localImageUrl1;
	}
	
	public void onClick(View v) {
		// Goes through the static BaseActivity.baseAct, not through pla2.
		BaseActivity.baseAct.showProductImage(imageUrl, localImageUrl);
	}
}
