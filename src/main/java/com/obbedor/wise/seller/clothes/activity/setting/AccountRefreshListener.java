/*
 * Click handler that only forwards the click to the account activity's showPhotoPicker, so all
 * picker behaviour lives in the activity.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

class AccountRefreshListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountRefreshListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPicker();
    }
}
