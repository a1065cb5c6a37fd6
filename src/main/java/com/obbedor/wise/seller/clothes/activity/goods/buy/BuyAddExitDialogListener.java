/*
 * Finishes BuyAddActivity when the dialog button this listener is attached to is clicked; the
 * button index is ignored, so any button wired to it exits the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

/**
 * 进货单新增 - 退出确认对话框点击监听器
 */
class BuyAddExitDialogListener implements DialogInterface.OnClickListener {
    final BuyAddActivity activity;

    BuyAddExitDialogListener(BuyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
