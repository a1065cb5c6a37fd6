/*
 * Opens the add-merchandise screen for the shown product. It passes the product id, a classType of
 * ViewMerchandiseDetail and a flag marking the request as coming from the overall search.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * “编辑商品”按钮事件监听器
 */
class ProductDetailClickListener implements View.OnClickListener {

    final OverallSearchProductDetailActivity activity;
    /**
     * Taken from the detail activity's intent when the title bar edit button is built.
     */
    final String productId;

    ProductDetailClickListener(OverallSearchProductDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.addMerchandise);
        intent.putExtra("ProductId", productId);
        intent.putExtra("classType", "ViewMerchandiseDetail");
        intent.putExtra("IsFromOverallSearch", true);
        activity.startActivity(intent);
    }

}
