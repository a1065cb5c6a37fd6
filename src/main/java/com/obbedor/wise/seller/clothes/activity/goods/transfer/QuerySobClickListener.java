/*
 * Click handler that sets pendingDelete on the transfer detail screen and then calls
 * querySOBState; the flag is set first so it is already true for whatever that call triggers.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class QuerySobClickListener implements View.OnClickListener {
    final TransferDetailActivity activity;

    QuerySobClickListener(TransferDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingDelete = true;
        activity.querySOBState();
    }
}
