/*
 * Confirm-button handler for deleting a product: removes the selected product at the row position
 * held by the long-click listener, then refreshes the add screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.DialogInterface;

class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeleteProductLongClickListener parentListener;

    DeleteConfirmDialogListener(DeleteProductLongClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index was fixed when the long-click listener was built, not read at confirm time.
        TransferAddActivity.selectedProducts.remove(parentListener.position);
        parentListener.activity.refreshListState();
    }
}
