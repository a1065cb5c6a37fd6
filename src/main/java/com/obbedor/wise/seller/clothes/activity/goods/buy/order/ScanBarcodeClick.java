/*
 * Click handler that starts the scan screen for a result, with a hint asking the user to place the
 * document number inside the frame.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ScanBarcodeClick implements View.OnClickListener {
    final PurchasedOrderList orderList;

    ScanBarcodeClick(PurchasedOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ActivityNames.scan);
        intent.putExtra("ScanHint", "将单据编号放入框内，即可自动扫描");
        // The scanned result comes back to PurchasedOrderList's onActivityResult with request code
        // 10.
        orderList.startActivityForResult(intent, 10);
    }
}
