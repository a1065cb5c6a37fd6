/*
 * Click handler for the delete button that asks the user to confirm. The answer goes to a
 * TransferProductConfirmDeleteDialogListener that holds this handler and reaches the activity
 * through it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class TransferProductDeleteClickListener implements View.OnClickListener {
  final TransferProductEditActivity activity;

  TransferProductDeleteClickListener(TransferProductEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.confirm("确定删除该调拨商品吗?", new TransferProductConfirmDeleteDialogListener(this));
  }
}
