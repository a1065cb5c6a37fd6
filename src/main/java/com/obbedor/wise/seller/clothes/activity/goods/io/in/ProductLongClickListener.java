/*
 * Long-press handler on a product row that offers to delete that row, through
 * DeleteProductConfirmListener using the position stored here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class ProductLongClickListener implements View.OnLongClickListener {
    final IOInAddActivity activity;
    final int position;
    ProductLongClickListener(IOInAddActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // With one product left, no prompt is shown, yet returning true still consumes the press.
        if (IOInAddActivity.productList.size() > 1) {
            activity.confirm("确定要删除该商品么？", new DeleteProductConfirmListener(this));
        }
        return true;
    }
}
