/*
 * Click handler that reloads the transfer list through reloadData(), the same call the search
 * listeners make after setting the keyword.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferListUpdateClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListUpdateClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.reloadData();
  }
}
