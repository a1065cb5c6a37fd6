/*
 * Dialog button handler for voiding a not-out bill: it has the owning long-click listener's
 * activity run stockIOBusiness.writeBackIOOut on that listener's ioId.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import org.json.JSONException;

class NotOutVoidDialogListener implements DialogInterface.OnClickListener {
    final NotOutLongClickListener owner;

    NotOutVoidDialogListener(NotOutLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.owner.activity.stockIOBusiness.writeBackIOOut(this.owner.ioId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
