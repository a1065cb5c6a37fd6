/*
 * Dialog-button handler that launches the connect activity with startActivityForResult under
 * request code 99. Its result therefore returns to MainActivity's onActivityResult with that code.
 * The handler then closes the dialog.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.youzan.YouZanConnectActivity;

class YouZanConnectDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    YouZanConnectDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(BaseActivity.baseContext, YouZanConnectActivity.class), 99);
        dialog.dismiss();
    }
}
