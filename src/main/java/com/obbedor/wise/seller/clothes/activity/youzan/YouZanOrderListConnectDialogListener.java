/*
 * Dialog button handler on the order list. It starts YouZanConnectActivity for a result with
 * request code 99, then dismisses the dialog.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class YouZanOrderListConnectDialogListener implements DialogInterface.OnClickListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListConnectDialogListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      activity.startActivityForResult(new Intent(BaseActivity.baseContext, YouZanConnectActivity.class), 99);
      dialog.dismiss();
   }
}
