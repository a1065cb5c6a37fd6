/*
 * Dialog button handler that asks the activity's sale service for the prices of the product ids in
 * the shared SaleCart, for the client picked in the client spinner.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.app.core.common.SaleCart;

import org.json.JSONException;

class SaveSaleCopyListener implements DialogInterface.OnClickListener {
    final SaleCopyAddActivity activity;

    SaveSaleCopyListener(SaleCopyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.saleService.querySaleProductPrice(SaleCart.getProductIds(), activity.clientSpinner.getSelectedId());
        } catch (JSONException e) {
            // A JSON error is printed here and not passed on.
            e.printStackTrace();
        }
    }
}
