/*
 * Confirm handler for deleting a product on the edit screen: it removes the line at the edit
 * activity's position from TransferAddActivity.selectedProducts, then closes that screen with
 * result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class TransferProductConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
  final TransferProductDeleteClickListener parent;

  TransferProductConfirmDeleteDialogListener(TransferProductDeleteClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TransferAddActivity.selectedProducts.remove(this.parent.activity.position);

    // Result code 1 is also what save() sets after a successful edit.
    this.parent.activity.setResult(1);
    this.parent.activity.finish();
  }
}
