/*
 * Click handler that starts the scan screen for MerchandisePurchasedOrderSelectList with request
 * code 0 and no hint extra, unlike ScanBarcodeClick, which uses 10 and a hint.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanCodeClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    ScanCodeClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View btn) {
        Intent intent = new Intent(ActivityNames.scan);
        list.startActivityForResult(intent, 0);
    }
}
