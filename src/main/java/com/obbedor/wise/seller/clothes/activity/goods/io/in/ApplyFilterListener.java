/*
 * Dialog button handler that asks the list activity's ioInService to send a bill request, using
 * the filter string captured when the handler was built.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

import org.json.JSONException;

class ApplyFilterListener implements DialogInterface.OnClickListener {
    final IOInListActivity activity;
    final String filter;
    ApplyFilterListener(IOInListActivity activity, String filter) { this.activity = activity; this.filter = filter; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A JSONException is printed and not rethrown.
        try {
            activity.ioInService.sendBillRequest(filter);
        } catch (JSONException e) { e.printStackTrace(); }
    }
}
