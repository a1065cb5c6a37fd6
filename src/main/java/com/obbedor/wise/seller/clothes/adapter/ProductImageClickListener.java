/*
 * Click handler for a product thumbnail: keeps the remote and local image paths captured when the
 * row was bound and hands both to BaseActivity.baseAct.showProductImage.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class ProductImageClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	final String imageUrl;
	final String localImageUrl;
	
	ProductImageClickListener(ProductListAdapter p,String iu,String liu){
		adapter = p;
		imageUrl = iu;
		localImageUrl = liu;
	}
	
	@Override
	public void onClick(View v) {
		BaseActivity.baseAct.showProductImage(imageUrl,localImageUrl);
	}
}
