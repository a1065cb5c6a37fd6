/*
 * On confirmation, removes the long-pressed product from the static product list at the position
 * its ProductLongClickListener captured, then asks that listener's activity to refresh its product
 * list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.DialogInterface;

import org.json.JSONException;

class DeleteProductConfirmListener implements DialogInterface.OnClickListener {
    final ProductLongClickListener longClickHolder;
    DeleteProductConfirmListener(ProductLongClickListener longClickHolder) {
        this.longClickHolder = longClickHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IOInAddActivity.productList.remove(longClickHolder.position);
        // Any exception from the refresh is only printed; the removal above is not undone.
        try {
            longClickHolder.activity.refreshProductList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
