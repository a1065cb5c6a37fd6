/*
 * Click handler that sends the loaded order to the print preview as a JSON string under PrintData,
 * with classType naming PurchasedOrderDetail and Type "10".
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintDetailClick implements View.OnClickListener {
    final PurchasedOrderDetail detail;

    PrintDetailClick(PurchasedOrderDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Until orderJson has been loaded the tap does nothing, so no preview opens with empty
        // data.
        if (detail.orderJson != null) {
            Intent preintent = new Intent(detail, PrintPreviewActivity.class);
            preintent.putExtra("classType", PurchasedOrderDetail.class.getName());
            preintent.putExtra("PrintData", detail.orderJson.toString());
            preintent.putExtra("Type", "10");
            detail.startActivity(preintent);
        }
    }
}
