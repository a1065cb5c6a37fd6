/*
 * Click handler that sends the loaded order detail to a print screen. The target depends on the
 * session's quick-print setting and the detail's printIp. The order detail's string form is passed
 * as PrintData, so nothing happens while orderDetail is null.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.print.PrintImmediatelyActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintClickListener implements View.OnClickListener {
    final SaleOrderDetail detail;

    PrintClickListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(View view) {
        if (detail.orderDetail != null) {
            Intent intent = new Intent();
            // Quick print with a print IP goes straight to PrintImmediatelyActivity, and quick
            // print without one goes to the bluetooth action. With quick print off, the preview
            // screen is used.
            if (UserSession.getInstance().isQuickPrintForMobile()) {
                if (StringUtil.isNotBlank(detail.printIp)) {
                    intent = new Intent(detail, PrintImmediatelyActivity.class);
                } else {
                    intent = new Intent(ActivityNames.bluetoothActivity);
                }
            } else {
                intent = new Intent(detail, PrintPreviewActivity.class);
            }

            intent.putExtra("classType", SaleOrderDetail.class.getName());
            intent.putExtra("PrintData", detail.orderDetail.toString());
            intent.putExtra("PrintIP", detail.printIp);
            // Every print handler here sends the same classType and Type "9" pair.
            intent.putExtra("Type", "9");

            detail.startActivity(intent);
        }
    }
}
