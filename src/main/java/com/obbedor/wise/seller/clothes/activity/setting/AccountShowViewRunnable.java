/*
 * Runnable that sets the account activity's photo dialog view to VISIBLE when run, so it must run
 * on the UI thread.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class AccountShowViewRunnable implements Runnable {
    final AccountInfoActivity activity;
    AccountShowViewRunnable(AccountInfoActivity activity) { this.activity = activity; }
    @Override public void run() { activity.photoDialogView.setVisibility(View.VISIBLE); }
}
