/*
 * Click handler for a product row in the sale return detail. It builds an implicit intent carrying
 * the return's ids and status plus this row's detail id, and starts it from BaseActivity.baseAct.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import java.util.Map;

class ProductDetailClickListener implements View.OnClickListener {
    final SaleReturnDetailActivity activity;
    final String productId;
    /**
     * Raw row data for the clicked product, read with the adapter's itemId key.
     */
    final Map busiParams;

    ProductDetailClickListener(SaleReturnDetailActivity activity, String productId, Map busiParams) {
        this.activity = activity;
        this.productId = productId;
        this.busiParams = busiParams;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("BillId", activity.returnId);
        intent.putExtra("Type", "2");
        intent.putExtra("ProductId", productId);
        intent.putExtra("SaleType", activity.saleType);
        // IsOpenIO carries the activity's returnStatus.
        intent.putExtra("IsOpenIO", activity.returnStatus);
        // The row must hold a value under SaleMerchandiseAdapter.itemId, since toString is called
        // on it directly.
        intent.putExtra("BusiDetailId", busiParams.get(SaleMerchandiseAdapter.itemId).toString());
        // The target is resolved by action name, not by class, and is launched through the shared
        // BaseActivity.baseAct.
        intent.setAction(ActivityNames.saleDetailProductActivity);
        BaseActivity.baseAct.startActivity(intent);
    }
}
