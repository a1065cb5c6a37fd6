/*
 * Click handler for the title bar's save button; it calls save(), which may stop on an alert or
 * finish the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferProductSaveClickListener implements View.OnClickListener {
  final TransferProductEditActivity activity;

  TransferProductSaveClickListener(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.save();
  }
}
