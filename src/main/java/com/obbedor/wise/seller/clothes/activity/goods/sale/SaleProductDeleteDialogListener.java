/*
 * Confirm handler that removes the product from the edit screen's productList and from the shared
 * SaleCart, toggles the keyboard, and closes the screen with result code 2 and a bottom slide
 * animation.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

/**
 * Confirms deletion of a product.
 * Removes the product from the list and cart, then returns a result.
 */
class SaleProductDeleteDialogListener implements DialogInterface.OnClickListener {

    final SaleProductEditActivity activity;

    SaleProductDeleteDialogListener(SaleProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.productList.remove(activity.position);
        SaleCart.removeProduct(activity.productId);
        CommonUtil.toggleSoftInput(activity);
        // The result is set before finish, so the caller's onActivityResult receives code 2.
        activity.setResult(2);
        activity.finish();
        // overridePendingTransition is called right after finish, so these animations replace the
        // default exit transition.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
