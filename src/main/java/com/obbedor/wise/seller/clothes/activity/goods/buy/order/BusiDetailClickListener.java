/*
 * Opens the product screen for one line of a purchase order. The intent carries the detail
 * screen's buy id, the line id read from the row map under the adapter's id key, and the product
 * id, and it is started from the detail screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;

import java.util.Map;

class BusiDetailClickListener implements View.OnClickListener {
    final PurchasedOrderDetail detail;
    final Map detailMap;
    final String productId;

    BusiDetailClickListener(PurchasedOrderDetail detail, Map detailMap, String productId) {
        this.detail = detail;
        this.detailMap = detailMap;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("BillId", detail.buyId);
        // A row map without the id key throws NullPointerException here.
        intent.putExtra("BusiDetailId", detailMap.get(BuyItemAdapter.IdKey).toString());
        intent.putExtra("ProductId", productId);
        intent.setAction(ActivityNames.buyOrderDetailProductActivity);
        detail.startActivity(intent);
    }
}
