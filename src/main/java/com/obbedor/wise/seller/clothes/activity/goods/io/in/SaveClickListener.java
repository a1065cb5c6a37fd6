/*
 * Tap handler for the save button that calls the add activity's confirmExit with false.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final IOInAddActivity activity;
    SaveClickListener(IOInAddActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.confirmExit(false);
    }
}
