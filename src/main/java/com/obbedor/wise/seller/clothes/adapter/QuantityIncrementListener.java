/*
 * Click handler for a row's plus button. It adds one to the quantity field, keeping decimal input
 * decimal, and records the result through updateItem with flag 1. Then it has
 * owner.updateShortButtonState re-evaluate the given button against the new quantity and writes
 * "1" or "0" to resultView according to its answer.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

/**
 * 数量增加按钮监听器
 */
class QuantityIncrementListener implements View.OnClickListener {
    private final PurchasedOrderAdapter owner;
    final EditText quantityEdit;
    final Map itemMap;
    final EditText priceEdit;
    final TextView resultView;

    /**
     * btn is kept only to pass to updateShortButtonState after each click.
     */
    QuantityIncrementListener(PurchasedOrderAdapter adapter, EditText quantity,
                              Map item, EditText price, TextView result, Button btn) {
        this.owner = adapter;
        this.quantityEdit = quantity;
        this.itemMap = item;
        this.priceEdit = price;
        this.resultView = result;
        button = btn;
    }

    final Button button;

    @Override
    public void onClick(View arg0) {
        String qvalue = quantityEdit.getText().toString();
        try {
            // A blank field becomes "0", not "1".
            if (StringUtil.isBlank(qvalue)) {
                quantityEdit.setText("0");
            } else {
                // Text with a point is parsed as a double, so "2.5" becomes 3.5 and is formatted
                // by StringUtil.formatTwoDecimals.
                if (qvalue.indexOf(".") > -1) {
                    Double num = Double.parseDouble(qvalue) + 1;
                    qvalue = StringUtil.formatTwoDecimals(num);
                    quantityEdit.setText(qvalue);
                } else {
                    // Whole numbers stay integers, so "7" becomes "8".
                    int tquantity = Integer.parseInt(qvalue) + 1;
                    quantityEdit.setText("" + tquantity);
                }
            }
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId).toString(),
                    quantityEdit.getText().toString(),
                    priceEdit.getText().toString(), 1, false);

        } catch (Exception e) {
            // Unparsable text such as "abc", or a failure in the update above, resets the field to
            // "0" and records that.
            quantityEdit.setText("0");
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId).toString(),
                    quantityEdit.getText().toString(),
                    priceEdit.getText().toString(), 1, false);
        }

        // The boolean from the owner is written as "1" for true and "0" for false.
        boolean resultShow = owner.updateShortButtonState(quantityEdit, button);
        resultView.setText(resultShow?"1":"0");
    }
}
