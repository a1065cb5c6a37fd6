/*
 * Runs when the order list's sliding menu closes. It passes the activity to
 * CommonUtil.toggleSoftInput to toggle the soft keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.CommonUtil;

class YouZanOrderListMenuClosedListener implements SlidingMenu.OnClosedListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListMenuClosedListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClosed() {
      CommonUtil.toggleSoftInput(activity);
   }
}
