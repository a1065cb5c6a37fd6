/*
 * Click handler that dismisses the account screen's photo dialog and clears photoDialogShown, so
 * later checks treat the dialog as closed.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class AccountDismissListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountDismissListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.dismiss();
        activity.photoDialogShown = false;
    }
}
