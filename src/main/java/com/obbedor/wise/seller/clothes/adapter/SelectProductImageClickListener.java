/*
 * Opens the enlarged product image for one SelectProductAdapter row when tapped. The constructor
 * captures that row's image URL and local path, and onClick forwards both unchanged, URL first, to
 * the static base activity.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * Click handler for one row's product image. It opens the full image from its URL and local path
 * through BaseActivity.baseAct.
 */
class SelectProductImageClickListener implements View.OnClickListener {
    private final SelectProductAdapter outerAdapter;
    private final String imageUrl;
    private final String localImage;

    SelectProductImageClickListener(SelectProductAdapter outerAdapter, String imageUrl, String localImage) {
        this.outerAdapter = outerAdapter;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
    }

    @Override
    public void onClick(View view) {
        // Both values go through as captured, so a null or blank path reaches showProductImage as
        // it is.
        BaseActivity.baseAct.showProductImage(imageUrl, localImage);
    }
}
