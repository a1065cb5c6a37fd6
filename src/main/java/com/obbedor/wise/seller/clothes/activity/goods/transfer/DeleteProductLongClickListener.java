/*
 * Long-press handler for one product row that asks for confirmation and leaves deletion to
 * DeleteConfirmDialogListener, which reads this listener's activity and position.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class DeleteProductLongClickListener implements View.OnLongClickListener {
    final TransferAddActivity activity;
    final int position;

    DeleteProductLongClickListener(TransferAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        activity.confirm("确定要删除该商品么？",new DeleteConfirmDialogListener(this));
        // Returning true consumes the long press, so no ordinary click fires for it.
        return true;
    }
}
