/*
 * Confirmation handler for deleting one product: it removes the entry at the owner's captured
 * position from the static productList, then rebuilds the list through refreshProductList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

import org.json.JSONException;

class OutAddItemDeleteListener implements DialogInterface.OnClickListener {
    final OutAddItemLongClickListener owner;

    OutAddItemDeleteListener(OutAddItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removal must come before the refresh so the rebuilt list no longer shows the item; the
        // index is the one captured when the owner was created.
        IOOutAddActivity.productList.remove(this.owner.position);
        try {
            // refreshProductList() declares no JSONException; this keeps the handler legal
            if (false) {
                throw (JSONException) null;
            }
            this.owner.activity.refreshProductList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
