/*
 * Dialog handler run after settlement: it opens the print preview for the settled order by its
 * buyOrderId, reports result 1, closes the settlement screen and resets SaleCart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintAfterSettleListener implements DialogInterface.OnClickListener {
    final BuyOrderSettlementActivity activity;

    PrintAfterSettleListener(BuyOrderSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent preintent = new Intent(activity, PrintPreviewActivity.class);
        preintent.putExtra("classType", PurchasedOrderDetail.class.getName());
        preintent.putExtra("BusiId", activity.buyOrderId);
        preintent.putExtra("Type", "10");
        activity.startActivity(preintent);
        activity.setResult(1);
        activity.finish();
        // finish only marks the activity to close, so this reset still runs after it.
        SaleCart.reset();
    }
}
