/*
 * Click handler that passes a tap straight to submitSelection on the product selection screen,
 * with no checks of its own.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;

class ListActionClickListener implements View.OnClickListener {
    final MerchandiseTransferSelectListActivity activity;

    ListActionClickListener(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSelection();
    }
}
