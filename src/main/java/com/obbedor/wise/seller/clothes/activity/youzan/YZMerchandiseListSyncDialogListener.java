/*
 * Sync dialog button handler on the merchandise list. It starts YouZanConnectActivity for a result
 * under request code 99, the same as the connect dialog, then dismisses the dialog.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;

class YZMerchandiseListSyncDialogListener implements DialogInterface.OnClickListener {
    final YZMerchandiseListActivity activity;

   YZMerchandiseListSyncDialogListener(YZMerchandiseListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      activity.startActivityForResult(new Intent(BaseActivity.baseContext, YouZanConnectActivity.class), 99);
      dialog.dismiss();
   }
}
