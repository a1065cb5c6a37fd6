/*
 * Long-press handler on a product row that asks whether to delete it, passing itself to
 * OutAddItemDeleteListener so the dialog knows the row position.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class OutAddItemLongClickListener implements View.OnLongClickListener {
    final IOOutAddActivity activity;
    final int position;

    OutAddItemLongClickListener(IOOutAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Deletion is offered only while more than one product remains; with a single item the
        // press is consumed and nothing happens.
        if (IOOutAddActivity.productList.size() > 1) {
            this.activity.confirm("确定要删除该商品么？", new OutAddItemDeleteListener(this));
        }
        return true;
    }
}
