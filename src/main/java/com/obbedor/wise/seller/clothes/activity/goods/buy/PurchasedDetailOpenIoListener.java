/*
 * Opens the product detail screen for one line of a purchase bill through the
 * buyDetailProductActivity action, passing bill id, line id and product id as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;

import java.util.Map;

/**
 * 进货单详情 - 商品明细点击监听器
 */
class PurchasedDetailOpenIoListener implements View.OnClickListener {
    final PurchasedDetailActivity activity;
    final Map busiDetailMap;
    final String productId;

    PurchasedDetailOpenIoListener(PurchasedDetailActivity activity, Map busiDetailMap, String productId) {
        this.activity = activity;
        this.busiDetailMap = busiDetailMap;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("BillId", activity.buyId);
        // Type "1" marks a purchase bill; the return bill listener sends "2" to the same screen.
        intent.putExtra("Type", "1");// 进货
        // The map must hold a non-null value under BuyItemAdapter.IdKey, or toString throws
        // NullPointerException.
        intent.putExtra("BusiDetailId", busiDetailMap
                .get(BuyItemAdapter.IdKey).toString());
        intent.putExtra("ProductId", productId);
        // IsOpenIO carries activity.itemCount as read at click time, not at construction.
        intent.putExtra("IsOpenIO", activity.itemCount);
        intent.setAction(ActivityNames.buyDetailProductActivity);

        activity.startActivity(intent);
    }
}
