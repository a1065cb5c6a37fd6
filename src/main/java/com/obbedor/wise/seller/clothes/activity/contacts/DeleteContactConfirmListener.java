/*
 * Runs when the delete prompt is confirmed and removes the contact through the list activity's
 * supplierBiz, reaching the activity and the id through the click listener that opened the prompt.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteContactConfirmListener implements DialogInterface.OnClickListener {
    final DeleteContactClickListener clickListener;

    DeleteContactConfirmListener(DeleteContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A JSONException from removeSupplier is caught here and only printed.
            this.clickListener.activity.supplierBiz.removeSupplier((Object) this.clickListener.contactId);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
