/*
 * When the dialog button is chosen, resends the bill request through the long-click holder's
 * activity, using the bill number that holder captured.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

import org.json.JSONException;

class ConfirmReloadListener implements DialogInterface.OnClickListener {
    final VoidBillLongClickListener holder;
    ConfirmReloadListener(VoidBillLongClickListener h) { this.holder = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A JSONException is only printed.
        try {
            holder.activity.ioRequest.sendBillRequest(holder.billNo);
        } catch (JSONException e) { e.printStackTrace(); }
    }
}
