/*
 * On confirmation, removes the edited product from the static IOInAddActivity.productList at the
 * edit activity's position, then closes the current base activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;

class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final DeleteItemClickListener holder;
    DeleteItemConfirmListener(DeleteItemClickListener h) { this.holder = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IOInAddActivity.productList.remove(holder.activity.position);
        // Finishes BaseActivity.baseAct, not holder.activity.
        BaseActivity.baseAct.finish();
    }
}
