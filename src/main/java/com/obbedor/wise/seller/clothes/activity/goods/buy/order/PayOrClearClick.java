/*
 * Click handler that opens the pay dialog when CommonUtil2.isServiceAvailable returns true, and
 * otherwise starts the scan screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayOrClearClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    PayOrClearClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil2.isServiceAvailable())
        {
            list.showPayDialog(false);
        }else
        {
            list.openScanActivity();
            // currentView is static, so clearing it after starting the scan affects every instance
            // of the select list.
            MerchandisePurchasedOrderSelectList.currentView = null;
        }
    }
}
