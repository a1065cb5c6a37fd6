/*
 * Editor action handler for the transfer list search field that stores the typed text as the
 * search keyword and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TransferListSearchActionListener implements TextView.OnEditorActionListener {
  final TransferListActivity activity;

  TransferListSearchActionListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // isSearching blocks repeat reloads while set. Returning false keeps the default handling.
    if (((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) || (actionId == EditorInfo.IME_ACTION_GO)) && (!activity.isSearching)) {
      activity.isSearching = true;

      // The keyword is stored before reloadData runs, so the reload uses the new text.
      activity.searchKeyword = activity.searchEdit.getText().toString();

      activity.reloadData();
    }
    return false;
  }
}
