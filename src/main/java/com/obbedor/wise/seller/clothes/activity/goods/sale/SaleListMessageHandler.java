/*
 * Handler that forwards every message to the sale list by calling writeBackUnconfirmed on the
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to the sale list screen.
 */
class SaleListMessageHandler extends Handler {

    final SaleListActivity activity;

    SaleListMessageHandler(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        activity.writeBackUnconfirmed();
    }
}
