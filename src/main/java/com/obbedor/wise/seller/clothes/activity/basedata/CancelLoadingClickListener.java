/*
 * Click handler that closes the activity's action popup and clears its popupShowing flag, so the
 * flag keeps matching the popup's state.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class CancelLoadingClickListener implements View.OnClickListener {
    final ColorSizeTabListActivity activity;

    CancelLoadingClickListener(ColorSizeTabListActivity activityParam) {
        activity = activityParam;
    }

    public void onClick(View v) {
        activity.actionPopup.dismiss();
        activity.popupShowing = false;
    }
}
