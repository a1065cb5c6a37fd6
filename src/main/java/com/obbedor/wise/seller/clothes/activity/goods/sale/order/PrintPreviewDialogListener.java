/*
 * Dialog button handler on SaleOrderAdd that opens the print preview for the order named by
 * busiId. It does not follow the quick-print rule used by the other print handlers, and it passes
 * no order data or print IP.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintPreviewDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderAdd addActivity;
    final String busiId;

    PrintPreviewDialogListener(SaleOrderAdd activity, String id) {
        addActivity = activity;
        busiId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(addActivity, PrintPreviewActivity.class);
        intent.putExtra("classType", SaleOrderDetail.class.getName());
        intent.putExtra("BusiId", busiId);
        intent.putExtra("Type", "9");
        addActivity.startActivity(intent);
    }
}
