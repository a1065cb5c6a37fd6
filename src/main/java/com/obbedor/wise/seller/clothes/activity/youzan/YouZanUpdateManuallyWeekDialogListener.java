/*
 * Download button handler for the week confirmation. It returns startDate, endDate and time (equal
 * to endDate) with type "0" and result code 1, then finishes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

class YouZanUpdateManuallyWeekDialogListener implements DialogInterface.OnClickListener {
    final YouZanUpdateManuallyActivity activity;
   final SimpleDateFormat format;
   final Date startDate;
   final Date endDate;

   YouZanUpdateManuallyWeekDialogListener(YouZanUpdateManuallyActivity activity, SimpleDateFormat format, Date startDate, Date endDate) {
      this.activity = activity;
      // This is the same format instance that built the prompt, so the returned strings match what
      // the user confirmed.
      this.format = format;
      this.startDate = startDate;
      this.endDate = endDate;
   }

   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent();
      intent.putExtra("startDate", format.format(startDate));
      intent.putExtra("endDate", format.format(endDate));
      intent.putExtra("time", format.format(endDate));
      // Type "0" marks the week range; the day picker sends "1" with all three values equal.
      intent.putExtra("type", "0");
      activity.setResult(1, intent);
      activity.finish();
   }
}
