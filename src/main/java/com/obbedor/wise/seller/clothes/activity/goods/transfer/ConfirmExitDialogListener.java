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
        // saveFirst opens the transfer list on leaving; otherwise the screen just closes. Both clear
        // the static product list so it does not carry into the next add screen.
        if (saveFirst) {
            activity.openTransferList();
        } else {
            TransferAddActivity.selectedProducts.clear();
            activity.finish();
        }
    }
}
