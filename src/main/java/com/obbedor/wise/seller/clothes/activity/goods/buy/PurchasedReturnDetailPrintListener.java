/*
 * Opens PrintPreviewActivity for the loaded return bill, passing this screen's class name, the
 * bill data as text and print type "4".
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

/**
 * 进货退货单详情 - 打印按钮点击监听器
 */
class PurchasedReturnDetailPrintListener implements View.OnClickListener {
    final PurchasedReturnDetailActivity activity;

    PurchasedReturnDetailPrintListener(PurchasedReturnDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clicks before returnDetail is loaded do nothing and show nothing to the user.
        if (activity.returnDetail != null) {
            Intent intent = new Intent(activity, PrintPreviewActivity.class);
            intent.putExtra("classType", PurchasedReturnDetailActivity.class
                    .getName());

            intent.putExtra("PrintData", activity.returnDetail.toString());
            // Type "4" marks a return bill; the purchase bill print listener sends "3" to the same
            // preview.
            intent.putExtra("Type", "4");

            activity.startActivity(intent);
        }
    }
}
