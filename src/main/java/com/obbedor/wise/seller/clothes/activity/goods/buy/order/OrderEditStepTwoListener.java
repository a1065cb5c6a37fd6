/*
 * View click handler that hands the click to the edit or copy-add screen's exit-confirmation
 * method instead of finishing the screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.view.View;

class OrderEditStepTwoListener implements View.OnClickListener {
    final PurchasedOrderEditOrCopyAddActivity activity;

    OrderEditStepTwoListener(PurchasedOrderEditOrCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
