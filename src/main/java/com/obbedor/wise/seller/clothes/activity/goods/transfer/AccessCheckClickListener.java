/*
 * Button handler that leaves the transfer-add screen by calling exitActivity with false on each
 * click.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class AccessCheckClickListener implements View.OnClickListener {
    final TransferAddActivity activity;

    AccessCheckClickListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity(false);
    }
}
