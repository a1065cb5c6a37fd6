/*
 * Dialog button handler that opens YouZanConnectActivity from the sale detail screen, with no
 * extras and no request for a result.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanConnectActivity;

class YouZanListener implements DialogInterface.OnClickListener {
    final SaleDetailActivity activity;

    YouZanListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, YouZanConnectActivity.class));
    }
}
