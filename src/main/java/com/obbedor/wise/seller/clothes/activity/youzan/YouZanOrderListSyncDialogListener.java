/*
 * Dialog button handler that asks the order service to update YouZan orders, passing the list's
 * orderType, its timeRange and "0". A JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

import org.json.JSONException;

class YouZanOrderListSyncDialogListener implements DialogInterface.OnClickListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListSyncDialogListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      try {
         activity.orderService.updateYouZanOrder(activity.orderType, activity.timeRange, "0");
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
