/*
 * Focus listener for a row's price field, which acts only when the field loses focus. It first
 * records the current quantity and price through updateItem, then checks a non-"0" price through
 * validateInput with flag 0. A rejected price is replaced by "0", reported in a toast and shown in
 * red; an accepted price gets the normal color. Each path then calls updateItem again with the
 * final field texts.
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
 * 价格输入框焦点改变监听器
 */
class PriceFocusListener implements View.OnFocusChangeListener {
    private final PurchasedOrderAdapter owner;
    final Map itemMap;
    final EditText quantityEdit;
    final EditText priceEdit;
    final int position;
    final View view;

    PriceFocusListener(PurchasedOrderAdapter adapter, Map item,
                       EditText quantity, EditText price, int pos, View v) {
        this.owner = adapter;
        this.itemMap = item;
        this.quantityEdit = quantity;
        this.priceEdit = price;
        this.position = pos;
        this.view = v;
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        // arg1 true means focus was gained, which needs no work.
        if (arg1)
            return;

        // Nothing is recorded when the row has no map or the adapter is empty.
        if (itemMap != null && owner.getCount() != 0) {

            // This first update records the price exactly as typed, before validation.
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId).toString(),
                    quantityEdit.getText().toString(), priceEdit.getText().toString(),
                    0, false);

            // Only the exact text "0" skips validation, so "0.0" or "" is still checked.
            if (!priceEdit.getText().toString().equals("0")) {
                String result = MerchandisePurchasedOrderSelectList.validateInput(itemMap
                        .get(PurchasedOrderAdapter.productId).toString(), position, priceEdit.getText()
                        .toString(), "", 0, view, itemMap);
                if (result.equals("true")) {
                    priceEdit.setTextColor(owner.orderSelectActivity.getResources()
                            .getColor(R.color.text_color_three));
                    MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                                    .toString(),
                            quantityEdit.getText().toString(), priceEdit.getText().toString(),
                            0, false);
                } else {
                    // The price is reset to "0" before the second update, so updateItem records
                    // "0" instead of the rejected text.
                    priceEdit.setText("0");
                    CommonUtil.showToast(owner.orderSelectActivity, result,
                            Toast.LENGTH_LONG);
                    priceEdit.setTextColor(owner.orderSelectActivity.getResources()
                            .getColor(R.color.red));
                    MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                                    .toString(),
                            quantityEdit.getText().toString(), priceEdit.getText().toString(),
                            0, false);
                }
            } else {
                // For a price of "0" the update is repeated with the same values.
                MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                                .toString(), quantityEdit.getText().toString(),
                        priceEdit.getText().toString(), 0, false);
            }
        }
    }
}
