/*
 * Closes the list screen's action sheet, clears its showing flag, and places a call to the stored
 * phone number.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;
    final String phone;

    CallPhoneClickListener(CustomSupplierListActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        this.activity.actionSheet.dismiss();
        this.activity.actionSheetShowing = false;
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
        // throws SecurityException, which is caught and only printed.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phone));
        try {
            this.activity.startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
