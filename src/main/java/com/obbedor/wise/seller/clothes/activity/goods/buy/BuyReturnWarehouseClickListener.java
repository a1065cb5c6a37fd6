/*
 * Checks the activity's warehouseId at click time and, if StringUtil.isBlank reports it blank,
 * shows a long toast; once a warehouse id is set, the click does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.StringUtil;

class BuyReturnWarehouseClickListener implements View.OnClickListener {
    final BuyReturnAddActivity activity;

    BuyReturnWarehouseClickListener(BuyReturnAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (StringUtil.isBlank(activity.warehouseId)) {
            Toast.makeText(activity, "请先选择出库仓库", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
