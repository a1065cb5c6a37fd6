/*
 * Dialog button handler that starts printing for a saved sale, then closes the settlement screen
 * with result 1 and resets SaleCart. The print screen is chosen from the session's quick-print
 * setting and whether printIp is set.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.print.PrintImmediatelyActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintAndExitListener implements DialogInterface.OnClickListener {
    final SaleSettlementActivity activity;

    PrintAndExitListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        // Quick print with a printIp opens PrintImmediatelyActivity. Quick print without one uses
        // an implicit intent with the bluetoothActivity action. Without quick print,
        // PrintPreviewActivity opens.
        if (UserSession.getInstance().isQuickPrintForMobile()) {

            if (StringUtil.isNotBlank(activity.printIp)) {
                intent = new Intent(activity, PrintImmediatelyActivity.class);
            } else {
                intent.setAction(ActivityNames.bluetoothActivity);
            }
        } else {
            intent = new Intent(activity, PrintPreviewActivity.class);
        }
        // These extras are attached whichever print screen was chosen; Type "1" with
        // SaleDetailActivity marks a sale, where PrintPreviewListener sends "2" for a return.
        intent.putExtra("BusiId", activity.saleId);
        intent.putExtra("classType", SaleDetailActivity.class.getName());
        intent.putExtra("Type", "1");
        intent.putExtra("PayType", activity.payType);
        intent.putExtra("PrintIP", activity.printIp);
        activity.startActivity(intent);
        // Result 1 is set before finish so the caller receives it; the cart is reset only after
        // the print screen has been started with the sale's id.
        activity.setResult(1);
        activity.finish();
        SaleCart.reset();
    }
}
