/*
 * Opens the product detail screen for one line of a purchase return bill through the
 * buyDetailProductActivity action, passing bill id, line id and product id as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;

import java.util.Map;

/**
 * 进货退货单详情 - 商品明细点击监听器
 */
class PurchasedReturnDetailOpenIoListener implements View.OnClickListener {
    final PurchasedReturnDetailActivity activity;
    final String productId;
    final Map busiDetailMap;

    /**
     * Arguments come as productId then map, the reverse order of PurchasedDetailOpenIoListener's
     * constructor.
     */
    PurchasedReturnDetailOpenIoListener(PurchasedReturnDetailActivity activity, String productId, Map busiDetailMap) {
        this.activity = activity;
        this.productId = productId;
        this.busiDetailMap = busiDetailMap;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("BillId", activity.returnId);
        // Type "2" marks a return bill; the purchase bill listener sends "1" to the same screen.
        intent.putExtra("Type", "2");// 进货退货
        intent.putExtra("ProductId", productId);
        // The map must hold a non-null value under BuyItemAdapter.IdKey, or toString throws
        // NullPointerException.
        intent.putExtra("BusiDetailId",
                busiDetailMap.get(BuyItemAdapter.IdKey).toString());
        intent.setAction(ActivityNames.buyDetailProductActivity);
        // IsOpenIO carries activity.totalCount as read at click time, not at construction.
        intent.putExtra("IsOpenIO", activity.totalCount);
        // Launches through the shared BaseActivity.baseAct, not through the return detail activity
        // held by this listener.
        BaseActivity.baseAct.startActivity(intent);
    }
}
