/*
 * Removes the product entry being edited from a return bill, stores the shortened list back in
 * SaleCart under the product id, then closes the edit screen with result code 2.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

/**
 * 进货退货单编辑商品 - 删除确认对话框点击监听器
 */
class PurchasedReturnProductEditDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedReturnProductEditActivity activity;

    PurchasedReturnProductEditDeleteConfirmListener(PurchasedReturnProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry is removed first because setSingleProductList then stores the already
        // shortened list under productId; swapping the two steps would keep the entry in SaleCart.
        activity.productList.remove(activity.productIndex);

        SaleCart.setSingleProductList(activity.productId, activity.productList);
        CommonUtil.toggleSoftInput(activity);
        // setResult comes before finish so the caller's onActivityResult receives code 2.
        activity.setResult(2);
        activity.finish();
        activity
                .overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
    }
}
