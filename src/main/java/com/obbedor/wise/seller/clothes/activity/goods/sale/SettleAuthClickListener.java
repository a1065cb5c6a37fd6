/*
 * Save button handler for the settlement screen. It blocks the save when the user lacks add
 * permission on the sale-return menu and the cart total is negative; otherwise it calls saveSale.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;

class SettleAuthClickListener implements View.OnClickListener {
    final SaleSettlementActivity activity;

    SettleAuthClickListener(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both conditions must hold to block: a user without that permission can still save a cart
        // whose total is not negative.
        if (!CommonUtil2.hasMenuField(BaseActivity.saleReturnMenuId, CommonUtil2.permAdd) && SaleCart.hasNegativeTotal()) {
            CommonUtil.showToast(BaseActivity.baseContext, "对不起,您没有权限进行销售退货", Toast.LENGTH_LONG);
            return;
        }
        activity.saveSale();
    }
}
