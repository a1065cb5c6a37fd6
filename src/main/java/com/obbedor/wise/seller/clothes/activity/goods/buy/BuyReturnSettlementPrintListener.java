/*
 * Dialog button handler that opens PrintPreviewActivity for the return bill just saved, then sets
 * result 1 and finishes the settlement activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class BuyReturnSettlementPrintListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnSettlementActivity activity;

    BuyReturnSettlementPrintListener(BuyReturnSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preview receives the saved bill number as BusiId, the purchased-return detail class
        // name as classType and the type string "4".
        Intent intent = new Intent(activity, PrintPreviewActivity.class);
        intent.putExtra("BusiId", activity.savedBillNo);
        intent.putExtra("classType", PurchasedReturnDetailActivity.class.getName());
        intent.putExtra("Type", "4");
        activity.startActivity(intent);
        // The preview is started before finish, so it opens while the settlement screen closes and
        // returns 1 to its caller.
        activity.setResult(1);
        activity.finish();
    }
}
