/*
 * Click handler that asks the transfer list activity to request its data again through
 * requestData().
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferListRefreshClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListRefreshClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.requestData();
  }
}
