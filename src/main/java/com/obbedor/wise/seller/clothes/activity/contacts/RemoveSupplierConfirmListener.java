/*
 * Runs when the delete prompt is confirmed and removes the entry through the list activity's
 * expressBiz, reaching the activity and the id through the click listener that opened the prompt.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.DialogInterface;

import org.json.JSONException;

class RemoveSupplierConfirmListener implements DialogInterface.OnClickListener {
    final RemoveSupplierClickListener clickListener;

    RemoveSupplierConfirmListener(RemoveSupplierClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A JSONException from removeExpress is caught and only printed.
            this.clickListener.activity.expressBiz.removeExpress(this.clickListener.contactId);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
