/*
 * Dialog button handler that opens printing for the sale in saleId, then closes the settlement
 * screen with result code 1 and resets SaleCart. The print target follows the same rule as the
 * order detail's print button. Quick print with a printIp goes to PrintImmediatelyActivity and
 * quick print without one goes to the bluetooth action. Otherwise the preview screen is used.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.print.PrintImmediatelyActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class SettlementPrintDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderSettlementActivity settlement;

    SettlementPrintDialogListener(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        if (UserSession.getInstance().isQuickPrintForMobile()) {
            if (StringUtil.isNotBlank(settlement.printIp)) {
                intent = new Intent(settlement, PrintImmediatelyActivity.class);
            } else {
                intent = new Intent(ActivityNames.bluetoothActivity);
            }
        } else {
            intent = new Intent(settlement, PrintPreviewActivity.class);
        }

        intent.putExtra("PrintIP", settlement.printIp);
        intent.putExtra("classType", SaleOrderDetail.class.getName());
        // Only the sale id is sent, as BusiId; unlike the detail screen's handler, no PrintData is
        // passed.
        intent.putExtra("BusiId", settlement.saleId);
        intent.putExtra("Type", "9");
        settlement.startActivity(intent);
        // Closing and the cart reset happen whichever print screen is opened.
        settlement.setResult(1);
        settlement.finish();
        SaleCart.reset();
    }
}
