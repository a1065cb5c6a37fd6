/*
 * Click handler that keeps the whole row map plus a local image path and opens the product image
 * viewer with them.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.Map;

/**
 * Shows the product image through BaseActivity.baseAct.
 */
class PurchasedOrderImageClickListener implements View.OnClickListener {
    final PurchasedOrderAdapter adapter;
    final Map item;
    final String localImage;

    PurchasedOrderImageClickListener(PurchasedOrderAdapter adapter, Map item, String localImage) {
        this.adapter = adapter;
        this.item = item;
        this.localImage = localImage;
    }

    /**
     * A missing ProductImg entry throws NullPointerException from toString, and the key must match
     * with exact case.
     */
    @Override
    public void onClick(View v) {
        // "ProductImg" is read from the item at click time, not when the row is bound.
        BaseActivity.baseAct.showProductImage(item.get("ProductImg").toString(), localImage);
    }
}
