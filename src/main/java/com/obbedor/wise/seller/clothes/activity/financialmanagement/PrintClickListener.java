/*
 * Opens the print preview for the loaded bill with IsPay "1" and Type "8", whatever the screen's
 * pay type is.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintClickListener implements View.OnClickListener {
    final ReceiveAddActivity activity;

    PrintClickListener(ReceiveAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a loaded billDetail the click does nothing, because the preview is given the
        // bill JSON as PrintData.
        if (activity.billDetail != null) {
            Intent intent = new Intent(activity, PrintPreviewActivity.class);
            intent.putExtra("classType", ReceiveAddActivity.class.getName());
            intent.putExtra("PrintData", activity.billDetail.toString());
            intent.putExtra("IsPay", "1");
            intent.putExtra("Type", "8");
            activity.startActivity(intent);
        }
    }
}
