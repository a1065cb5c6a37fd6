/*
 * Calls SaleProductStatisticsActivity.showProductImage with the image URL and product name
 * captured at construction, so every tap passes the same pair.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

class StatisticsProductImageClickListener implements View.OnClickListener {
    final SaleProductStatisticsActivity activity;
    final String imageUrl;
    final String productName;

    StatisticsProductImageClickListener(SaleProductStatisticsActivity activity, String imageUrl, String productName) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.productName = productName;
    }

    @Override
    public void onClick(View v) {
        activity.showProductImage(imageUrl, productName);
    }
}
