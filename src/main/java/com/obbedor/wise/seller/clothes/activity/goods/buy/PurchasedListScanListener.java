/*
 * Opens the scan screen from the bill list through the ActivityNames.scan action and waits for its
 * result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 进货单列表 - 扫描按钮点击监听器
 */
class PurchasedListScanListener implements View.OnClickListener {
    final PurchasedListActivity activity;

    PurchasedListScanListener(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(ActivityNames.scan);
        // ScanHint asks the user to place the bill number inside the scan frame.
        intent.putExtra("ScanHint", "将单据编号放入框内，即可自动扫描");
        // Request code 10 lets the list's onActivityResult tell this scan result apart from other
        // requests.
        activity.startActivityForResult(intent, 10);
    }
}
