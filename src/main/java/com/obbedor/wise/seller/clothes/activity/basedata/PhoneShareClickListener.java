/*
 * Click handler that starts a direct call to the number in the warehouse screen's phone field at
 * the time of the tap.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the warehouse's phone number from its detail view.
 */
class PhoneShareClickListener implements View.OnClickListener {
    final WarehouseSaveActivity activity;

    PhoneShareClickListener(WarehouseSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // ACTION_CALL dials without a confirm step and needs the call permission. Without it,
            // startActivity throws SecurityException, which is only logged, so the tap shows
            // nothing.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phone)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
