/*
 * Cancel button handler for the week download confirmation. Its empty body leaves the screen open
 * and sets no result.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

class YouZanUpdateManuallyCancelListener implements DialogInterface.OnClickListener {
    final YouZanUpdateManuallyActivity activity;

   YouZanUpdateManuallyCancelListener(YouZanUpdateManuallyActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {}
}
