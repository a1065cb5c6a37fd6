/*
 * Tap handler that packs one product row of the add screen into intent extras and opens the screen
 * registered under ActivityNames.ioInProductEditActivity for it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

import java.util.Map;

import org.json.JSONException;

class ProductEditClickListener implements View.OnClickListener {
    final IOInAddActivity activity;
    final String ioId;
    final Map productData;
    final String extraValue;
    final int position;
    ProductEditClickListener(IOInAddActivity activity, String ioId, Map productData, String extraValue, int position) {
        this.activity = activity;
        this.ioId = ioId;
        this.productData = productData;
        this.extraValue = extraValue;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The productId extra carries ioId, and the ioCount extra carries extraValue rather than a
        // value read from productData.
        intent.putExtra(IoInListAdapter.productId, ioId);
        // Each required key is read with get(...).toString(), so if get returns null for any of
        // them, the tap throws NullPointerException before the screen opens. Only the two image
        // keys are checked with containsKey first.
        intent.putExtra(IoInListAdapter.ioNCount, productData.get(IoInListAdapter.ioNCount).toString());
        intent.putExtra(IoInListAdapter.ioCount, extraValue);
        intent.putExtra(IoInListAdapter.productUnit, productData.get(IoInListAdapter.productUnit).toString());
        intent.putExtra(IoInListAdapter.unitName, productData.get(IoInListAdapter.unitName).toString());
        intent.putExtra(IoInListAdapter.productCode, productData.get(IoInListAdapter.productCode).toString());
        intent.putExtra("BusiDetailId", productData.get(IoInListAdapter.busiDetailId).toString());
        // relatedId goes out as BusiType and needPrint as IsSaleReturn, both read from the
        // activity at tap time rather than at construction.
        intent.putExtra("BusiType", activity.relatedId);
        intent.putExtra("RelateHasDetailIOId", productData.get(IoInListAdapter.relateHasDetailIoId).toString());
        intent.putExtra("IsSaleReturn", activity.needPrint);
        intent.putExtra(IoInListAdapter.productName, productData.get(IoInListAdapter.productName).toString());
        if (productData.containsKey(IoInListAdapter.productImg))
            intent.putExtra(IoInListAdapter.productImg, productData.get(IoInListAdapter.productImg).toString());
        if (productData.containsKey(IoInListAdapter.localImg))
            intent.putExtra(IoInListAdapter.localImg, productData.get(IoInListAdapter.localImg).toString());
        // The property list string is passed through CommonUtil2.filterNonEmpty before it is sent.
        intent.putExtra(IoInListAdapter.propertyList, com.obbedor.app.core.common.CommonUtil2.filterNonEmpty(productData.get(IoInListAdapter.propertyList).toString()));
        intent.putExtra("Position", position);
        try {
            // Warehouse and branch fields are added only when the activity has ioData. They are
            // read in order, so if a later getString throws JSONException, the earlier extras stay
            // set, the error is printed, and the screen still opens.
            if (activity.ioData != null) {
                intent.putExtra(IoInListAdapter.warehouseId, activity.ioData.getString(IoInListAdapter.warehouseId));
                intent.putExtra(IoInListAdapter.warehouseName, activity.ioData.getString(IoInListAdapter.warehouseName));
                intent.putExtra(IoInListAdapter.branchName, activity.ioData.getString(IoInListAdapter.branchName));
            }
        } catch (JSONException e) { e.printStackTrace(); }
        intent.setAction(ActivityNames.ioInProductEditActivity);
        // Started from BaseActivity.baseAct rather than the stored activity.
        BaseActivity.baseAct.startActivity(intent);
    }
}
