/*
 * Dialog button handler that writes the sale number typed into the saleNo field back to the order
 * with the detail's saleId, through the detail's saleOrderQuery.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;

class SaleNoSaveDialogListener implements DialogInterface.OnClickListener {
    final SaleOrderDetail detail;

    SaleNoSaveDialogListener(SaleOrderDetail orderDetail) {
        detail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A JSONException from the write is caught and only printed, so the dialog reports no
            // failure.
            detail.saleOrderQuery.writeBackSaleOrder(detail.saleId, ((FormEditText)detail.findViewById(R.id.saleNo)).getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
