/*
 * Dialog button handler on the merchandise list. It opens YouZanConnectActivity with request code
 * 99, so its result returns to the list under that code, then dismisses the dialog.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class YZMerchandiseListConnectDialogListener implements DialogInterface.OnClickListener {
    final YZMerchandiseListActivity activity;

   YZMerchandiseListConnectDialogListener(YZMerchandiseListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      activity.startActivityForResult(new Intent(BaseActivity.baseContext, YouZanConnectActivity.class), 99);
      dialog.dismiss();
   }
}
