/*
 * Listener that carries one row's remote and local image paths, fixed at construction, from
 * SelectHasProductListAdapter to the image viewer.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Click handler that shows one product image, by remote URL and local path, through the static
 * BaseActivity.baseAct.
 */
class SelectHasProductImageClickListener implements OnClickListener {

	private final SelectHasProductListAdapter adapter;
	private final String productImg;
	private final String localImg;
	
	/**
	 * No check is made on the paths here; they are passed on unchanged.
	 */
	SelectHasProductImageClickListener(SelectHasProductListAdapter adapter, String productImg, String localImg) {
		this.adapter = adapter;
		this.productImg = productImg;
		this.localImg = localImg;
	}
	
	@Override
	public void onClick(View v) {
		BaseActivity.baseAct.showProductImage(productImg, localImg);
	}

}
