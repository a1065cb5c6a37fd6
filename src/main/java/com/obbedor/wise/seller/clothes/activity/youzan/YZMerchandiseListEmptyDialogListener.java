/*
 * Dialog button handler with an empty body, so this button takes no action of its own on the
 * merchandise list.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class YZMerchandiseListEmptyDialogListener implements DialogInterface.OnClickListener {
    final YZMerchandiseListActivity activity;

   YZMerchandiseListEmptyDialogListener(YZMerchandiseListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {}

}
