/*
 * Click handler that shows a product image with its title through the static BaseActivity.baseAct
 * rather than the edit screen it holds; baseAct must be non-null when clicked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class ShowProductImageClick implements View.OnClickListener {
    final PurchasedProductOrderEdit edit;
    final String imageUrl;
    final String imageTitle;

    ShowProductImageClick(PurchasedProductOrderEdit edit, String imageUrl, String imageTitle) {
        this.edit = edit;
        this.imageUrl = imageUrl;
        this.imageTitle = imageTitle;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.baseAct.showProductImage(imageUrl, imageTitle);
    }
}
