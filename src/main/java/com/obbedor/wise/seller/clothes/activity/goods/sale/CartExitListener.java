/*
 * Dialog button handler that empties the shared SaleCart, closes the cart screen and applies the
 * push-bottom animation; the transition is set right after finish() so it applies to this exit.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

class CartExitListener implements DialogInterface.OnClickListener {
    final AllProductCartActivity activity;

    CartExitListener(AllProductCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleCart.clear();
        activity.finish();
        activity.overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_bottom_out);
    }
}
