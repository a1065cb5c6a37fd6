package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferAddFlagClickListener implements View.OnClickListener {
    final TransferAddActivity activity;

    TransferAddFlagClickListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sets pendingCheck before checkAndSubmit, so the state reply it triggers saves the bill.
        activity.pendingCheck = true;
        activity.checkAndSubmit();
    }
}
