/*
 * Dialog button handler that opens YouZanMyStoreActivity from the continue-pay screen using an
 * explicit intent.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanMyStoreActivity;

class OpenStoreListener implements DialogInterface.OnClickListener {
    final ContinuePayActivity activity;

    OpenStoreListener(ContinuePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The continue-pay activity is not finished here, so it stays underneath the store screen
        // and can be returned to.
        activity.startActivity(new Intent(activity, YouZanMyStoreActivity.class));
    }
}
