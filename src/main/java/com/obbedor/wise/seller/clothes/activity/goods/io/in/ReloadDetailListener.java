/*
 * Dialog button handler that asks the detail activity's inManager to send a bill request for that
 * activity's ioId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

import org.json.JSONException;

class ReloadDetailListener implements DialogInterface.OnClickListener {
    final IOInDetailActivity activity;
    ReloadDetailListener(IOInDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A JSONException is printed and not rethrown.
        try {
            activity.inManager.sendBillRequest(activity.ioId);
        } catch (JSONException e) { e.printStackTrace(); }
    }
}
