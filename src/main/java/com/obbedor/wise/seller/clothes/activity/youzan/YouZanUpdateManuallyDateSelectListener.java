/*
 * Receives the day picked on the manual update screen and returns it as startDate, endDate and
 * time. It adds type "1" and result code 1, then finishes that screen.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;

import com.obbedor.app.core.views.DateTimeDialog;

class YouZanUpdateManuallyDateSelectListener implements DateTimeDialog.OnDateSelectedListener {
    final YouZanUpdateManuallyActivity activity;

   YouZanUpdateManuallyDateSelectListener(YouZanUpdateManuallyActivity activity) {
      this.activity = activity;
   }

   public void onDateSelected(final String datetime) {
      // Null, or the literal text "null", is ignored, and the screen stays open with no result.
      if (datetime == null || "null".equals(datetime.toString()))
         return;

      Intent intent = new Intent();
      intent.putExtra("startDate", datetime);
      intent.putExtra("endDate", datetime);
      intent.putExtra("time", datetime);
      intent.putExtra("type", "1");
      activity.setResult(1, intent);
      activity.finish();
   }
}
