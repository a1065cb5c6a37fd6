/*
 * Dialog button handler that calls SaleCart.clear() on the shared cart and then finishes the
 * return-relate add activity. It uses clear where the confirm listener uses reset.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

class BuyReturnRelateSaveListener implements android.content.DialogInterface.OnClickListener {
    final BuyReturnRelateAddActivity activity;

    BuyReturnRelateSaveListener(BuyReturnRelateAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SaleCart.clear();
        activity.finish();
    }
}
