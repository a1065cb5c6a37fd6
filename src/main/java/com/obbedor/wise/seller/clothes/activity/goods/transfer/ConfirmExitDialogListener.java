package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class ConfirmExitDialogListener implements DialogInterface.OnClickListener {
    final TransferAddActivity activity;
    final boolean saveFirst;

    ConfirmExitDialogListener(TransferAddActivity activity, boolean saveFirst) {
        this.activity = activity;
        this.saveFirst = saveFirst;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // saveFirst picks saving or discarding. Discarding clears the static product list so it
        // does not carry into the next add screen.
        if (saveFirst) {
            activity.saveTransfer();
        } else {
            TransferAddActivity.productList.clear();
            activity.finish();
        }
    }
}
