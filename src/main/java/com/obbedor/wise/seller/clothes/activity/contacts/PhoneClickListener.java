/*
 * Click handler for one contact group that places a direct call to the number captured when the
 * listener was built.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the number shown in the contact group this listener is set on. The number is taken when
 * the listener is built, because the detail screen sets contactPhone just before.
 */
class PhoneClickListener implements View.OnClickListener {
    final CustomSupplierDetailActivity activity;
    final String phone;

    PhoneClickListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
        this.phone = activity.contactPhone;
    }

    @Override
    public void onClick(View view) {
        // Without the call permission, startActivity throws SecurityException. It is only logged,
        // so nothing is dialed and no message is shown.
        try {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
