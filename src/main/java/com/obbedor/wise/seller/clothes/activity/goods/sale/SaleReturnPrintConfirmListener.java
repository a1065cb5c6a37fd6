package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

/**
 * Opens the print preview for the sale return just saved, then closes settlement with result 1.
 */
class SaleReturnPrintConfirmListener implements DialogInterface.OnClickListener {
    final SaleReturnSettlementActivity activity;

    SaleReturnPrintConfirmListener(SaleReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PrintPreviewActivity.class);
        intent.putExtra("BusiId", activity.savedSaleReturnId);
        intent.putExtra("classType", SaleReturnDetailActivity.class.getName());
        intent.putExtra("Type", "2");
        activity.startActivity(intent);
        activity.setResult(1);
        activity.finish();
    }
}
