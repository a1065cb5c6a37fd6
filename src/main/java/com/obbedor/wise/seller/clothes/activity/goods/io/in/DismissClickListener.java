/*
 * Closes the activity's scanDialog when clicked and keeps no state beyond the activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final IONotInDetailActivity activity;

    DismissClickListener(IONotInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scanDialog.dismiss();
    }
}
