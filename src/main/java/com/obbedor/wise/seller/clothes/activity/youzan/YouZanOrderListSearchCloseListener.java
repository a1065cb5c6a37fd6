/*
 * Click handler that leaves the order list search. It clears the search box focus, hides the soft
 * keyboard and opens the sliding menu.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class YouZanOrderListSearchCloseListener implements View.OnClickListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListSearchCloseListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      activity.searchEdit.clearFocus();
      InputMethodManager inputMM = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The search box's window token identifies which window the keyboard is hidden from.
      inputMM.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
      activity.slidingMenu.showMenu();
   }
}
