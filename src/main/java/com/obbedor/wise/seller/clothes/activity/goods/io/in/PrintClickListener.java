/*
 * Dialog button handler that opens PrintPreviewActivity for the bill identified by the add
 * activity's billId, then finishes the add activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

class PrintClickListener implements DialogInterface.OnClickListener {
    final IOInAddActivity activity;
    PrintClickListener(IOInAddActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.content.Intent intent = new android.content.Intent(activity, com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity.class);
        intent.putExtra("classType", IOInDetailActivity.class.getName());
        intent.putExtra("BusiId", activity.billId);
        intent.putExtra("IsIO", true);
        intent.putExtra("Type", "5");
        activity.startActivity(intent);
        // Finishing after startActivity takes the add screen off the back stack, so leaving the
        // preview does not return to it.
        activity.finish();
    }
}
