/*
 * Dialog button handler that opens YouZanMyStoreActivity from the settlement screen without
 * finishing it, so the settlement remains beneath the store screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanMyStoreActivity;

class OpenYouZanStoreListener implements DialogInterface.OnClickListener {
    final SaleSettlementActivity activity;

    OpenYouZanStoreListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(activity, YouZanMyStoreActivity.class));
    }
}
