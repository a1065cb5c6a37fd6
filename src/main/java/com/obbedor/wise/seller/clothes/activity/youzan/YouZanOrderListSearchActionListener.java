/*
 * Runs a keyword search on the order list when the keyboard's search, go or null action fires. It
 * copies the search box text into keyword, sets orderStatus to "0" and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class YouZanOrderListSearchActionListener implements TextView.OnEditorActionListener {
    final YouZanOrderListActivity activity;

   YouZanOrderListSearchActionListener(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO)) {
         // The isSearching flag is set before reloadData so that repeated key actions cannot start
         // a second search.
         if (activity.isSearching == false) {
            activity.keyword = activity.searchEdit.getText().toString();
            activity.orderStatus = "0";
            activity.isSearching = true;

            activity.reloadData();
         }
      }

      // Returning false leaves the event unconsumed.
      return false;
   }
}
