/*
 * Closes the guide dialog held by SaleProductStatisticsActivity; guideDialog must already be set
 * when the button is tapped.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final SaleProductStatisticsActivity activity;

    DialogDismissClickListener(SaleProductStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideDialog.dismiss();
    }
}
