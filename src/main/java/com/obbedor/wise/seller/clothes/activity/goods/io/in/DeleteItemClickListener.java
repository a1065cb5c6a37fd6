/*
 * Tap handler that passes a delete-from-bill prompt to the edit activity's confirm, with a
 * DeleteItemConfirmListener that reaches the activity back through this object.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class DeleteItemClickListener implements View.OnClickListener {
    final IOInProductEditActivity activity;
    DeleteItemClickListener(IOInProductEditActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        activity.confirm("确认要从单据中删除该商品吗?", new DeleteItemConfirmListener(this));
    }
}
