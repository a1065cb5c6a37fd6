/*
 * Sends the user from the receive screen to the print preview, identifying the bill by busiId
 * rather than by bill data, and then closes the receive screen.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity;

class PrintDialogListener implements android.content.DialogInterface.OnClickListener {
    final ReceiveAddActivity activity;

    PrintDialogListener(ReceiveAddActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PrintPreviewActivity.class);
        intent.putExtra("classType", ReceiveAddActivity.class.getName());
        intent.putExtra("BusiId", activity.busiId);
        // Pay type 2 maps to Type "8" with IsPay "2", pay type 1 to Type "7" with IsPay "1", and
        // any other value, such as 3, to Type "7" with IsPay "3".
        if (2 == activity.payType)
        {
            intent.putExtra("Type",
                    "8");
            intent.putExtra("IsPay", "2");
        } else if (1 == activity.payType) {
            intent.putExtra("Type", "7");
            intent.putExtra("IsPay", "1");
        } else {
            intent.putExtra("Type", "7");
            intent.putExtra("IsPay", "3");
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
