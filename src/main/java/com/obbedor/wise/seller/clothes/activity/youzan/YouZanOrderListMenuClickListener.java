/*
 * Click handler that starts a manual order update on the order list through startManualUpdate. The
 * clicked view is not used.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

class YouZanOrderListMenuClickListener implements View.OnClickListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListMenuClickListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.startManualUpdate();
   }
}
