/*
 * Click handler that empties the transfer list's search field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferListClearSearchClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListClearSearchClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Setting the text fires any text watchers on the field, as every setText call does.
    activity.searchEdit.setText("");
  }
}
