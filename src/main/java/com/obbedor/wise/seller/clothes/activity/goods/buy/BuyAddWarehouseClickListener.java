/*
 * Click handler for the purchase-add screen that only warns. When the activity has no warehouse id
 * and the product type is not 43, it shows a long toast asking for the inbound warehouse;
 * otherwise the click does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;

class BuyAddWarehouseClickListener implements View.OnClickListener {
    final BuyAddActivity activity;

    BuyAddWarehouseClickListener(BuyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(StringUtil.isBlank(activity.warehouseId) && CommonUtil2.getProductType() != 43)
        {
            Toast.makeText(activity, "请先选择入库仓库", Toast.LENGTH_LONG).show();
        }
    }
}
