/*
 * Dialog button handler used once a sale is saved. It picks a print screen from the session's
 * quick-print setting and the activity's printIp, passes the sale's busiId and print settings as
 * extras, then starts that screen and finishes PhotoSaleAddActivity.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintImmediatelyActivity;
import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

/** Opens the print page for the saved sale and closes {@link PhotoSaleAddActivity}. */
class PrintClickListener implements DialogInterface.OnClickListener {
    final PhotoSaleAddActivity activity;

    final String busiId;

    PrintClickListener(PhotoSaleAddActivity activity, String busiId) {
        this.activity = activity;
        this.busiId = busiId;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        Intent printintent = new Intent();
        // With quick print on and a non-blank printIp it goes straight to
        // PrintImmediatelyActivity. With quick print on but no IP it uses the implicit action
        // ActivityNames.bluetoothActivity. With quick print off the preview page opens.
        if (UserSession.getInstance().isQuickPrintForMobile()) {
            if (StringUtil.isNotBlank(activity.printIp)) {
                printintent = new Intent(activity, PrintImmediatelyActivity.class); // 直接打印页面
            } else {
                printintent = new Intent(ActivityNames.bluetoothActivity);
            }
        } else {
            printintent = new Intent(BaseActivity.baseAct,PrintPreviewActivity.class);
        }
        // Each branch gets the same four extras; classType names SaleDetailActivity and Type is
        // the fixed string "1".
        printintent.putExtra("classType",
                SaleDetailActivity.class.getName());
        printintent.putExtra("BusiId", busiId);
        printintent.putExtra("Type", "1");
        printintent.putExtra("PrintIP", activity.printIp);
        activity.startActivity(printintent);
        // Finishing after the start removes the add page from the back stack.
        activity.finish();
    }
}
