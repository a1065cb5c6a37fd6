/*
 * Opens the print preview for the receive screen's loaded bill. It passes the bill JSON as text,
 * the caller class name, and fixed Type and IsPay codes.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintButtonListener implements View.OnClickListener {
    final ReceiveAddActivity activity;

    PrintButtonListener(ReceiveAddActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until billDetail has been loaded, so a click on a screen with no bill is
        // ignored.
        if (activity.billDetail != null) {
            // The two branches differ only in IsPay: pay type 3 sends "3" and every other pay type
            // sends "2"; Type is "7" in both.
            if (activity.payType == 3)
            {
                Intent intent = new Intent(activity, PrintPreviewActivity.class);
                intent.putExtra("classType", ReceiveAddActivity.class.getName());
                intent.putExtra("PrintData", activity.billDetail.toString());
                intent.putExtra("IsPay", "3");
                intent.putExtra("Type", "7");
                activity.startActivity(intent);
            } else
            {
                Intent intent = new Intent(activity, PrintPreviewActivity.class);
                intent.putExtra("classType", ReceiveAddActivity.class.getName());
                intent.putExtra("PrintData", activity.billDetail.toString());
                intent.putExtra("IsPay", "2");
                intent.putExtra("Type",
                        "7");
                activity.startActivity(intent);
            }
        }
    }
}
