/*
 * Closes the incomplete-merchandise dialog and clears dialogShowing, keeping the flag in step with
 * the dialog without leaving the list screen.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class NoFinishMerchandiseDismissClickListener implements View.OnClickListener {

    private final NoFinishMerchandiseListActivity activity;

    NoFinishMerchandiseDismissClickListener(NoFinishMerchandiseListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.completeDialog.dismiss();
        activity.dialogShowing = false;
    }
}
