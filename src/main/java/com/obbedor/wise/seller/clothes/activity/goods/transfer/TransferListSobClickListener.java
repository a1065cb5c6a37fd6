/*
 * Click handler that shows the pay dialog when CommonUtil2.isServiceAvailable() is true, and
 * otherwise marks the activity as querying and starts querySOBState().
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class TransferListSobClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListSobClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (CommonUtil2.isServiceAvailable()) {
      activity.showPayDialog(false);
    } else {
      // The flag is set before the query starts, so it already holds when querySOBState runs.
      activity.sobQuerying = true;
      activity.querySOBState();
    }
  }
}
