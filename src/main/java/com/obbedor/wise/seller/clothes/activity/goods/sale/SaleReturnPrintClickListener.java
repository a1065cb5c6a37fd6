/*
 * Click handler that opens PrintPreviewActivity for the return detail, passing the detail's
 * toString form as PrintData, this screen's class name as classType, and Type "2".
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

/**
 * Opens the print preview for the sale return detail.
 */
class SaleReturnPrintClickListener implements View.OnClickListener {

    final SaleReturnDetailActivity activity;

    SaleReturnPrintClickListener(SaleReturnDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks before returnDetail is set do nothing, so toString is never called on null.
        if (activity.returnDetail != null) {
            Intent intent = new Intent(activity, PrintPreviewActivity.class);
            intent.putExtra("classType", SaleReturnDetailActivity.class.getName());
            intent.putExtra("PrintData", activity.returnDetail.toString());
            intent.putExtra("Type", "2");
            activity.startActivity(intent);
        }
    }
}
