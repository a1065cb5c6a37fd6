/*
 * Print button handler. It picks the print screen from the user's quick-print setting and the
 * activity's printer address, then passes that screen the sale detail as text.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.print.PrintImmediatelyActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintClickListener implements View.OnClickListener {
    final SaleDetailActivity activity;

    PrintClickListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        // If no sale detail is loaded, the click does nothing.
        if (activity.saleDetail != null) {
            if(UserSession.getInstance().isQuickPrintForMobile()){
                // With quick print and a printer IP, the click goes straight to
                // PrintImmediatelyActivity. With quick print but no IP, it opens the Bluetooth
                // screen by action name.
                if(StringUtil.isNotBlank(activity.printIp)){
                    intent = new Intent(activity, PrintImmediatelyActivity.class);
                    intent.putExtra("PrintIP",activity.printIp);
                }else {
                    intent = new Intent(ActivityNames.bluetoothActivity);
                }
            }else {
                // Without quick print, the preview screen opens. It gets the IP only when one is
                // set.
                intent = new Intent(BaseActivity.baseContext, PrintPreviewActivity.class);
                if(StringUtil.isNotBlank(activity.printIp)){
                    intent.putExtra("PrintIP",activity.printIp);
                }
            }
            // These three extras go on whichever Intent was chosen above.
            intent.putExtra("classType", SaleDetailActivity.class.getName());
            intent.putExtra("PrintData", activity.saleDetail.toString());
            intent.putExtra("Type", "1");
            activity.startActivity(intent);
        }
    }
}
