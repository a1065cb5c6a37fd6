/*
 * Opens the screen registered under the ActivityNames.scan action with a ScanHint extra and
 * request code 10, so the scan result comes back to the activity's onActivityResult with that
 * code.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanClickListener implements View.OnClickListener {
    final ReturnedPurchaseListActivity activity;

    ScanClickListener(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ActivityNames.scan);
        intent.putExtra("ScanHint", "将单据编号放入框内，即可自动扫描");
        activity.startActivityForResult(intent, 10);
    }
}
