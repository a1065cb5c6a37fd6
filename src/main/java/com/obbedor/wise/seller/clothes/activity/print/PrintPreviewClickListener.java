/*
 * Starts printing from PrintPreviewActivity according to the client type: type 0 opens the printer
 * directly, type 1 forwards the bill to another screen, and any other type does nothing. For type
 * 1, a non-blank PrintIP extra sends the bill to PrintImmediatelyActivity; otherwise an intent
 * with the bluetoothActivity action carries the data, paper width, IsIO flag and bill type.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderDetail;

class PrintPreviewClickListener implements View.OnClickListener {

    final PrintPreviewActivity activity;

    PrintPreviewClickListener(PrintPreviewActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.getClientType() == 0) {
            activity.openPrinter();
        }
        else if (1 == CommonUtil2.getClientType()){

            // hasExtra alone is not enough: an empty or blank PrintIP falls through to the
            // Bluetooth-action branch.
            if (activity.getIntent().hasExtra("PrintIP") &&
                    StringUtil.isNotBlank(activity.getIntent().getStringExtra(
                            "PrintIP"))) {

                Intent intent = new Intent(activity,
                        PrintImmediatelyActivity.class);
                intent.putExtra("Type", activity.billType);
                // Only bill types "1" and "9" get a classType; other types leave it unset.
                if ("1".equals(activity.billType)) {
                    intent.putExtra("classType",SaleDetailActivity.class.getName());
                } else if ("9".equals(activity.billType)) {
                    intent.putExtra("classType",SaleOrderDetail.class.getName());
                }
                intent.putExtra(SaleMerchandiseAdapter.totalReceiveAmt,
                        activity.getIntent().getStringExtra(
                                SaleMerchandiseAdapter.totalReceiveAmt));
                intent.putExtra("PrintIP", activity.getIntent().getStringExtra("PrintIP"));
                intent.putExtra("PrintData", activity.printData
                        .toString());
                activity.startActivity(intent);
            }
            else {
                Intent intent = new Intent();
                intent.setAction(ActivityNames.bluetoothActivity);
                // Bill types "1" and "9" send printData, and every other type sends printResult;
                // for example, type "8" sends printResult, no classType and ReceivePay true.
                if ("1".equals(activity.billType) || "9".equals(activity.billType)) {
                    intent.putExtra("PrintData", activity.printData
                            .toString());
                }else{
                    intent.putExtra("PrintData", activity.printResult
                            .toString());
                }
                if ("1".equals(activity.billType)) {
                    intent.putExtra("classType", SaleDetailActivity.class.getName());
                } else if ("9".equals(activity.billType)) {
                    intent.putExtra("classType", SaleOrderDetail.class.getName());
                }
                // ReceivePay is set only for types "7" and "8"; PrintStartRunnable checks its
                // presence, after IsIO, to choose the payment receipt.
                if ("7".equals(activity.billType) || "8".equals(activity.billType)) {
                    intent.putExtra("ReceivePay", true);
                }
                intent.putExtra("PrintSize", activity.paperWidth);
                intent.putExtra("IsIO", activity.isIO);
                intent.putExtra("Type", activity.billType);
                // Launched through BaseActivity.baseAct, not through the preview activity.
                BaseActivity.baseAct.startActivity(intent);
            }
        }

    }
}
