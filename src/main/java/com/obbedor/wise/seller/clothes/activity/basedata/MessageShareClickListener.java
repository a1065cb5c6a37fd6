/*
 * Click handler that passes the owning warehouse screen's phone field to the system SMS app
 * through an ACTION_SENDTO intent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the SMS composer addressed to the warehouse's phone number.
 */
class MessageShareClickListener implements View.OnClickListener {
    final WarehouseSaveActivity activity;

    MessageShareClickListener(WarehouseSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The phone field is read when the view is tapped, so a number changed after the listener
        // was attached is still the one used.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.phone)));
    }
}
