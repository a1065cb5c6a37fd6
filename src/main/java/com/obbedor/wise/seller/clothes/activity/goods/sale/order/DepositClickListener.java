/*
 * Click handler that opens the deposit screen for the given order detail through
 * SaleOrderDetailDepositActivity.start, handing over the DepositData callback supplied at
 * construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class DepositClickListener implements View.OnClickListener {
    final SaleOrderDetail detail;
    final SaleOrderDetailDepositActivity.DepositData depositCallback;

    DepositClickListener(SaleOrderDetail orderDetail, SaleOrderDetailDepositActivity.DepositData callback) {
        detail = orderDetail;
        depositCallback = callback;
    }

    @Override
    public void onClick(View view) {
        SaleOrderDetailDepositActivity.start(detail, depositCallback);
    }
}
