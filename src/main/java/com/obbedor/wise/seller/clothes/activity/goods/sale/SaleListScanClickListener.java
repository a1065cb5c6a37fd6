/*
 * Click handler that starts the scan screen through the action named by ActivityNames.scan, with a
 * hint text extra, and waits for its result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * Launches the scan screen from the sale list.
 */
class SaleListScanClickListener implements View.OnClickListener {

    final SaleListActivity activity;

    SaleListScanClickListener(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ActivityNames.scan);
        intent.putExtra("ScanHint",
                "\u5c06\u5355\u636e\u7f16\u53f7\u653e\u5165\u6846\u5185\uff0c\u5373\u53ef\u81ea\u52a8\u626b\u63cf");
        // Request code 0 marks the scan reply when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
