package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferAddFlagClickListener implements View.OnClickListener {
    final TransferAddActivity activity;

    TransferAddFlagClickListener(TransferAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks the form changed before refreshView, so the refresh sees the new flag.
        activity.isModified = true;
        activity.refreshView();
    }
}
