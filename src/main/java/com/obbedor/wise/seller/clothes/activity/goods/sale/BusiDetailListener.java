/*
 * Click handler for one sale detail row. It copies the bill id, sale type and IsOpenIO flag from
 * the owning SaleDetailActivity, and the row's own detail id and product id, into an Intent. It
 * then starts the product detail screen by action name through the shared BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import java.util.Map;

class BusiDetailListener implements View.OnClickListener {
    final SaleDetailActivity activity;
    final Map detailMap;
    final String productId;
    final double saleQty;
    final int returnQty;

    BusiDetailListener(SaleDetailActivity activity,
                       Map detailMap,
                       String productId,
                       double saleQty,
                       int returnQty) {
        this.activity = activity;
        this.detailMap = detailMap;
        this.productId = productId;
        this.saleQty = saleQty;
        this.returnQty = returnQty;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("BillId", activity.saleId);
        intent.putExtra("Type", "1");
        intent.putExtra("SaleType", activity.detailType);
        // The row id is looked up in the row map under SaleMerchandiseAdapter.itemId without
        // regard to key case.
        intent.putExtra("BusiDetailId", CommonUtil2.getMapValueIgnoreCase(detailMap, SaleMerchandiseAdapter.itemId));
        intent.putExtra("ProductId", productId);
        // HasReturn is added only when the quantities differ: saleQty 3.0 with returnQty 1 adds
        // it, while 2.0 with 2 leaves it out.
        if (saleQty != returnQty) {
            intent.putExtra("HasReturn", true);
        }
        intent.putExtra("IsOpenIO", activity.saleFlag);
        intent.setAction(ActivityNames.saleDetailProductActivity);
        BaseActivity.baseAct.startActivity(intent);
    }
}
