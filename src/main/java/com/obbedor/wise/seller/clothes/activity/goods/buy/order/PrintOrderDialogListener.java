/*
 * Dialog handler that opens the print preview for a newly added order, passing its id as BusiId
 * instead of JSON data as PrintDetailClick does.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintOrderDialogListener implements DialogInterface.OnClickListener {
    final PurchasedOrderAdd addActivity;
    final String orderId;

    PrintOrderDialogListener(PurchasedOrderAdd addActivity, String orderId) {
        this.addActivity = addActivity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent preintent = new Intent(addActivity, PrintPreviewActivity.class);
        preintent.putExtra("classType", PurchasedOrderDetail.class.getName());
        preintent.putExtra("BusiId", orderId);
        preintent.putExtra("Type", "10");
        // The add screen stays open: unlike PrintAfterSettleListener, no result is set and finish
        // is not called.
        addActivity.startActivity(preintent);
    }
}
