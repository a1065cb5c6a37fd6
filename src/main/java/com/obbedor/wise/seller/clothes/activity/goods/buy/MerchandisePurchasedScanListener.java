/*
 * Opens the scan screen through an implicit intent carrying the ActivityNames.scan action and
 * waits for its result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 选择商品界面 - 扫描按钮点击监听器
 */
class MerchandisePurchasedScanListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedScanListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ActivityNames.scan);
        // Request code 0 is what comes back to the selection screen's onActivityResult with the
        // scan result, so it must match the code checked there.
        activity.startActivityForResult(intent, 0);
    }
}
