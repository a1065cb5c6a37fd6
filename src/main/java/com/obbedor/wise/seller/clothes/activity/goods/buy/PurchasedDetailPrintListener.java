/*
 * Opens PrintPreviewActivity for the loaded purchase bill, passing this screen's class name, the
 * bill data as text and print type "3".
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

/**
 * 进货单详情 - 打印按钮点击监听器
 */
class PurchasedDetailPrintListener implements View.OnClickListener {
    final PurchasedDetailActivity activity;

    PurchasedDetailPrintListener(PurchasedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks before buyDetail is loaded do nothing and show nothing to the user.
        if (activity.buyDetail != null) {
            Intent intent = new Intent(activity, PrintPreviewActivity.class);
            intent.putExtra("classType", PurchasedDetailActivity.class
                    .getName());

            // The bill travels as buyDetail.toString(), so the preview receives text, not the
            // object; the return bill print listener uses type "4" for the same preview.
            intent.putExtra("PrintData", activity.buyDetail.toString());
            intent.putExtra("Type", "3");

            activity.startActivity(intent);
        }
    }
}
