/*
 * Click listener that shows the quick-print explanation in PrintSelectListViewActivity each time
 * it is clicked, unlike QuickPrintClickListener, which shows it only once.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.view.View;

/**
 * Shows an alert dialog explaining the quick-print behavior.
 */
class QuickPrintAlertClickListener implements View.OnClickListener {

    final PrintSelectListViewActivity activity;

    QuickPrintAlertClickListener(PrintSelectListViewActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.alert("勾选后，在销售单/销售订单开单或详情页面触发打印时，" +
                "将不再进行打印预览，直接触发打印。");
    }
}
