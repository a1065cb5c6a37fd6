package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.StringUtil;

/**
 * Shows a "please select warehouse first" toast while no warehouse
 * has been chosen yet.
 */
class SaleReturnWarehouseRequiredClickListener implements View.OnClickListener {

    final SaleReturnAddActivity activity;

    SaleReturnWarehouseRequiredClickListener(SaleReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only warns. Once a warehouse id is set, the click does nothing in this listener.
        if (StringUtil.isBlank(activity.warehouseId)) {
            Toast.makeText(activity, "\u8bf7\u5148\u9009\u62e9\u5165\u5e93\u4ed3\u5e93", Toast.LENGTH_LONG).show();
        }
    }
}
