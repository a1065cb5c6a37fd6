/*
 * Closes the list screen's action sheet and clears actionSheetShowing, so the flag matches what is
 * on screen.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    DismissPopupClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.actionSheet.dismiss();
        this.activity.actionSheetShowing = false;
    }
}
