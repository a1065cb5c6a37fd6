/*
 * Click handler that finishes the MerchandiseTransferSelectListActivity it holds whenever its view
 * is tapped.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MerchandiseTransferSelectListActivity activity;

    FinishClickListener(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
