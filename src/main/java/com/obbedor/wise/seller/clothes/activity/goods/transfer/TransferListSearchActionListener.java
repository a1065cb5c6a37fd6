package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.KeyEvent;
import android.widget.TextView;

class TransferListSearchActionListener implements TextView.OnEditorActionListener {
  final TransferListActivity activity;

  TransferListSearchActionListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // Action ids 3, 0 and 2 are search, unspecified and go. isSearching blocks repeat reloads
    // while set. Returning false keeps the default handling.
    if (((actionId == 3) || (actionId == 0) || (actionId == 2)) && (!activity.isSearching)) {
      activity.isSearching = true;

      activity.searchKeyword = activity.searchEdit.getText().toString();

      activity.reloadData();
    }
    return false;
  }
}
