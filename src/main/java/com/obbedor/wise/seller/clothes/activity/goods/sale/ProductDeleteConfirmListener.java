/*
 * The list entry is removed by its position in products, and the cart entry is removed by
 * productId. The soft keyboard is toggled before finish, and the slide animation is applied after
 * finish.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

/**
 * Removes the edited product from both products and the SaleCart, then closes the editor with
 * result 2.
 */
class ProductDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SaleReturnProductEditActivity activity;

    ProductDeleteConfirmListener(SaleReturnProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // index must still point at this product in products, or a different entry would be
        // removed; the cart removal keys on productId separately.
        activity.products.remove(activity.index);
        SaleCart.removeProduct(activity.productId);
        CommonUtil.toggleSoftInput(activity);
        activity.setResult(2);
        activity.finish();
        // overridePendingTransition is called right after finish so the bottom slide animation
        // applies to the exit.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
