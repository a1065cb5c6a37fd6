/*
 * Dialog button handler that opens print preview for the just-saved sale return and then finishes
 * the settlement screen with result 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintPreviewListener implements DialogInterface.OnClickListener {
    final SaleReturnSettlementActivity activity;

    PrintPreviewListener(SaleReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Unlike PrintAndExitListener, this always uses the preview screen and sends no PayType or
        // PrintIP extras.
        Intent intent = new Intent(activity, PrintPreviewActivity.class);
        intent.putExtra("BusiId", activity.savedSaleReturnId);
        intent.putExtra("classType", SaleReturnDetailActivity.class.getName());
        intent.putExtra("Type", "2");
        activity.startActivity(intent);
        // The result is set before finish so the caller receives it.
        activity.setResult(1);
        activity.finish();
    }
}
