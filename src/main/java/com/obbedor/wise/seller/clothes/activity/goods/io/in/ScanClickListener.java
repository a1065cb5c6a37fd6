/*
 * Closes the scan dialog, then opens the scan activity by action name with continuous scanning on
 * and WarehouseId taken from the activity's branchId. The result comes back to the activity under
 * request code 12.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    ScanClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scanDialog.dismiss();
        Intent intent = new Intent(ActivityNames.scan);
        intent.putExtra("IsBusiContinuousScan", true);
        intent.putExtra("WarehouseId", activity.branchId);
        activity.startActivityForResult(intent, 12);
    }
}
