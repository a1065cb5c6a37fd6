/*
 * Runs when the delete prompt is confirmed and removes the contact through the list activity's
 * customBiz.removeCustomer, reaching the activity and the id through the click listener that
 * opened the prompt.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteSupplierConfirmListener implements DialogInterface.OnClickListener {
    final DeleteSupplierClickListener clickListener;

    DeleteSupplierConfirmListener(DeleteSupplierClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A JSONException from removeCustomer is caught and only printed.
            this.clickListener.activity.customBiz.removeCustomer((Object) this.clickListener.contactId);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
