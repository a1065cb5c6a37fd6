/*
 * Dialog button handler that removes the product being edited. It passes BaseActivity.state, as a
 * string, and the activity's productId to productService.removeMerchandise; a JSONException is
 * only printed, with no message shown.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

import org.json.JSONException;

class SaveDraftDialogListener implements DialogInterface.OnClickListener {
    final MerchandiseSaveActivity activity;

    SaveDraftDialogListener(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            activity.productService.removeMerchandise(BaseActivity.state + "", activity.productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
