/*
 * Click handler for product-picker rows that shows the image named in the row map, with a local
 * path fixed at construction.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.Map;

/**
 * Opens the product image viewer. ProductImg must be present in the row Map, or toString throws.
 */
class MerchandiseSelectImageClickListener implements View.OnClickListener {
	
	final String localImg;
	final MerchandiseSelectAdapter adapter;
	final Map product;
	
	MerchandiseSelectImageClickListener(MerchandiseSelectAdapter adapter,Map product,String localImg) {
		this.adapter = adapter;
		this.product = product;
		this.localImg = localImg;
	}
	
	@Override
	public void onClick(View arg0) {
		// The key is the text of MerchandiseSelectAdapter.productImg, so the map must use exactly
		// that text.
		BaseActivity.baseAct.showProductImage(product.get(MerchandiseSelectAdapter.productImg).toString(),
				localImg);
	}

}
