/*
 * Removes the product being edited from the bill, both from the screen's productList and from
 * SaleCart, then closes the edit screen with result code 2 and a slide-down animation.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

/**
 * 进货单编辑商品 - 删除确认对话框点击监听器
 */
class PurchasedProductEditDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedProductEditActivity activity;

    PurchasedProductEditDeleteConfirmListener(PurchasedProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedIndex must be a valid index into productList; both removals finish before the
        // screen closes.
        activity.productList.remove(activity.selectedIndex);
        SaleCart.removeProduct(activity.productId);

        CommonUtil.toggleSoftInput(activity);
        // setResult comes before finish so the caller's onActivityResult receives code 2.
        activity.setResult(2);
        activity.finish();
        // The exit animation is set right after finish, which is when overridePendingTransition
        // applies to the closing screen.
        activity
                .overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
    }
}
