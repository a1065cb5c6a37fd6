/*
 * Click handler for one contact group that opens the SMS app for the number captured when the
 * listener was built.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the SMS composer addressed to the number of the contact group this listener is set on.
 */
class MessageClickListener implements View.OnClickListener {
    final CustomSupplierDetailActivity activity;
    final String phone;

    MessageClickListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
        // The number is copied now rather than read on click, so each group's listener keeps its
        // own number after contactPhone is set for the next group.
        this.phone = activity.contactPhone;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }
}
