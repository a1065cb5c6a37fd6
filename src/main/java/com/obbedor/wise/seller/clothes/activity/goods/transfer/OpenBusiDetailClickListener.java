/*
 * Row click handler on the transfer detail screen that opens the product detail for one bill line,
 * passing the bill id, the line's record id and the product id as intent extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;

import java.util.Map;

class OpenBusiDetailClickListener implements View.OnClickListener {
    final TransferDetailActivity activity;
    final Map rowData;
    final String productId;

    OpenBusiDetailClickListener(TransferDetailActivity activity, Map rowData, String productId) {
        this.activity = activity;
        this.rowData = rowData;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        it.putExtra("BillId",activity.tranId);
        // toString throws NullPointerException if the row has no value under
        // TransferListAdapter.recordId, so each row must carry one.
        it.putExtra("BusiDetailId",rowData.get(TransferListAdapter.recordId).toString());
        it.putExtra("ProductId",productId);
        it.setAction(ActivityNames.transferDetailProductDetailActivity);
        // Started through the static BaseActivity.baseAct rather than the held activity; the
        // target is resolved by the implicit action.
        BaseActivity.baseAct.startActivity(it);
    }
}
