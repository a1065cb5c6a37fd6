/*
 * Handles a tap on a row image for YZMerchandiseListAdapter. The constructor keeps one image
 * value, and onClick forwards it to the static base activity's showProductImage.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Passes the stored image name to BaseActivity.baseAct.showProductImage with an empty second
 * argument.
 */
class YZMerchandiseImageClickListener implements View.OnClickListener{

	final YZMerchandiseListAdapter adapter;
	
	final String imageUrl;
	
	YZMerchandiseImageClickListener(YZMerchandiseListAdapter adapter,String imageUrl){
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onClick(View v) {
		BaseActivity.baseAct.showProductImage(this.imageUrl,"");
	}

}
