/*
 * Focus listener for a row's quantity field, which acts only on focus loss. Unlike the price
 * listener, it does not record anything before validation: a non-"0" quantity goes to
 * validateInput in the fourth slot with flag 1, and then to updateItem with flag 1. A rejected
 * quantity becomes "0", is shown in red and is reported in a toast. A quantity of "0" skips
 * validation and is recorded directly.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

/**
 * 数量输入框焦点改变监听器
 */
class QuantityFocusListener implements View.OnFocusChangeListener {
    private final PurchasedOrderAdapter owner;
    final Map itemMap;
    final EditText quantityEdit;
    /**
     * position and view are only passed through to validateInput.
     */
    final int position;
    final View view;
    final EditText priceEdit;

    QuantityFocusListener(PurchasedOrderAdapter adapter, Map item,
                          EditText quantity, int pos, View v, EditText price) {
        this.owner = adapter;
        this.itemMap = item;
        this.quantityEdit = quantity;
        this.position = pos;
        this.view = v;
        this.priceEdit = price;
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        if (arg1)
            return;

        if (itemMap != null && owner.getCount() != 0) {
            // Only the exact text "0" skips validation; "0.00" is still checked.
            if (!quantityEdit.getText().toString().equals("0")) {
                // The quantity goes in the fourth slot with "" in the third, and flag 1 sets this
                // call apart from the price checks.
                String result = MerchandisePurchasedOrderSelectList.validateInput(itemMap
                        .get(PurchasedOrderAdapter.productId).toString(), position, "",
                        quantityEdit.getText().toString(), 1, view, itemMap);
                if (result.equals("true")) {
                    quantityEdit.setTextColor(owner.orderSelectActivity.getResources()
                            .getColor(R.color.text_color_three));
                    MerchandisePurchasedOrderSelectList.updateItem(itemMap
                                    .get(PurchasedOrderAdapter.productId).toString(),
                            quantityEdit.getText().toString(), priceEdit.getText().toString(),
                            1, false);
                } else {
                    // The reset comes before the update, so updateItem records "0".
                    quantityEdit.setText("0");
                    CommonUtil.showToast(owner.orderSelectActivity, result,
                            Toast.LENGTH_LONG);
                    quantityEdit.setTextColor(owner.orderSelectActivity.getResources()
                            .getColor(R.color.red));
                    MerchandisePurchasedOrderSelectList.updateItem(itemMap
                                    .get(PurchasedOrderAdapter.productId).toString(),
                            quantityEdit.getText().toString(), priceEdit.getText().toString(),
                            1, false);
                }
            } else {
                // The early return on focus gain means this branch runs after focus has left, so
                // both conditions normally hold and "0" is recorded.
                if (!quantityEdit.hasFocus()
                        && quantityEdit.getText().toString().equals("0")) {
                    MerchandisePurchasedOrderSelectList.updateItem(itemMap
                                    .get(PurchasedOrderAdapter.productId).toString(),
                            quantityEdit.getText().toString(), priceEdit.getText().toString(),
                            1, false);
                }
            }

        }
    }
}
