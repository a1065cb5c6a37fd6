/*
 * Dialog button handler that opens the print preview for the settled purchase bill. It then
 * returns result 1, finishes the settlement activity and resets the shared SaleCart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class BuySettlementPrintListener implements android.content.DialogInterface.OnClickListener {
    final BuySettlementActivity activity;

    BuySettlementPrintListener(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preview receives the purchased detail class name as classType, the activity's buyId
        // as BusiId and the type string "3". The return print listener instead sends "4" with the
        // saved bill number.
        Intent intent = new Intent(activity, PrintPreviewActivity.class);
        intent.putExtra("classType", PurchasedDetailActivity.class.getName());
        intent.putExtra("BusiId", activity.buyId);
        intent.putExtra("Type", "3");
        activity.startActivity(intent);
        activity.setResult(1);
        activity.finish();
        SaleCart.reset();
    }
}
