/*
 * Confirm handler for leaving product selection. It resets the cart through the static
 * SaleCart.reset, sets result code 1 on the activity and finishes it.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

/**
 * 确认退出监听器
 * 用户确认退出后，清空购物车并关闭页面
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
    final CommonSelectProductActivity activity;

    ConfirmExitListener(CommonSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        SaleCart.reset();
        activity.setResult(1);
        activity.finish();
    }
}
