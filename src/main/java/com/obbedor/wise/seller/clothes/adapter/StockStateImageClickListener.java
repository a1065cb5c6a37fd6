/*
 * Handles a tap on a row image for StockStateListAdapter. getView creates one instance per row
 * with that row's productimg and localimg values, and onClick forwards both, in that order, to
 * showProductImage.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Shows the product image through the static BaseActivity.baseAct, whichever activity it currently
 * holds.
 */
class StockStateImageClickListener implements View.OnClickListener{

	final StockStateListAdapter adapter;
	final String productImg;
	final String localImg;
	
	StockStateImageClickListener(StockStateListAdapter stockStateAdapter, String strProductImg, String strLocalImg) {
		adapter = stockStateAdapter;
		productImg = strProductImg;
		localImg = strLocalImg;
	}

	@Override
	public void onClick(View v) {
		BaseActivity.baseAct.showProductImage(productImg,localImg);
	}

}
