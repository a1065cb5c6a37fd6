/*
 * Tap handler on the detail screen that opens the product detail screen for one bill line. It
 * passes the activity's ioId as BillId, the line's recordId as BusiDetailId, and the product id
 * captured at construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

import java.util.Map;

class ProductEditOpenListener implements View.OnClickListener {
    final IOInDetailActivity activity;
    final Map productMap;
    final String productId;
    ProductEditOpenListener(IOInDetailActivity activity, Map productMap, String productId) {
        this.activity = activity;
        this.productMap = productMap;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("BillId", activity.ioId);
        intent.putExtra("Type", "1");
        // If recordId is null, the tap throws NullPointerException. The fixed "1" under Type is
        // sent unchanged on every tap.
        intent.putExtra("BusiDetailId", productMap.get(IoInListAdapter.recordId).toString());
        intent.putExtra("ProductId", productId);
        intent.setAction(ActivityNames.ioDetailProductActivity);
        BaseActivity.baseAct.startActivity(intent);
    }
}
