/*
 * Empties the static productList, then finishes the stored activity; because the list is static,
 * its items would otherwise outlive this activity instance.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.DialogInterface;

class OutAddClearListener implements DialogInterface.OnClickListener {
    final IOOutAddActivity activity;

    OutAddClearListener(IOOutAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IOOutAddActivity.productList.clear();
        this.activity.finish();
    }
}
