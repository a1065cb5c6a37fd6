/*
 * Tap handler that opens PrintPreviewActivity with the whole loaded detail serialized by toString
 * under PrintData, instead of a bill id as in PrintClickListener.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class PrintDetailClickListener implements View.OnClickListener {
    final IOInDetailActivity activity;
    PrintDetailClickListener(IOInDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // If the detail has not been set yet, the tap does nothing and shows no message.
        if (activity.ioDetail != null) {
            android.content.Intent intent = new android.content.Intent(activity, com.obbedor.wise.seller.clothes.activity.print.PrintPreviewActivity.class);
            intent.putExtra("classType", IOInDetailActivity.class.getName());
            intent.putExtra("PrintData", activity.ioDetail.toString());
            intent.putExtra("IsIO", true);
            intent.putExtra("Type", "5");
            activity.startActivity(intent);
        }
    }
}
