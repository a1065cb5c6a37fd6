/*
 * Text watcher for one order row's input field. On each edit it checks the text through
 * MerchandisePurchasedOrderSelectList.validateInput, colors the field by the result, pushes the
 * row's values to updateItem, and then cuts digits past BaseActivity.MoneyDecimalDigits after the
 * point. All the work happens in onTextChanged. Its own setText calls fire this watcher again, so
 * a reset or a truncation is checked once more in a nested pass.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

/**
 * 小数点位数限制监听器
 */
class DecimalLimitTextWatcher implements TextWatcher {

    /**
     * The owner supplies orderSelectActivity for colors and toasts, and getCount for the row
     * check.
     */
    private final PurchasedOrderAdapter owner;
    private final Map itemMap;
    private final int position;
    private final EditText quantityEdit;
    private final View view;
    private final EditText priceEdit;

    DecimalLimitTextWatcher(PurchasedOrderAdapter adapter, Map item, int pos,
                            EditText quantity, View v, EditText price) {
        this.owner = adapter;
        this.itemMap = item;
        this.position = pos;
        this.quantityEdit = quantity;
        this.view = v;
        this.priceEdit = price;
    }

    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // The watched field's text goes in the third slot, with "" in the fourth and flag 0, the
        // same slots that PriceFocusListener uses for the price; the product id is read from
        // itemMap with toString.
        String result = MerchandisePurchasedOrderSelectList.validateInput(itemMap
                        .get(PurchasedOrderAdapter.productId).toString(), position,
                quantityEdit.getText().toString(), "", 0, view, itemMap);
        // validateInput returns "true" on success, otherwise the message to show.
        if (result.equals("true")) {
            quantityEdit.setTextColor(owner.orderSelectActivity.getResources()
                    .getColor(R.color.text_color_three));
            // Here priceEdit's text goes in updateItem's second slot and the watched field's text
            // in the third.
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                            .toString(), priceEdit.getText().toString(),
                    quantityEdit.getText().toString(), 0, false);
        } else {
            // Setting "0" fires this watcher again, so "0" is validated and recorded in a nested
            // pass before the toast appears.
            quantityEdit.setText("0");
            CommonUtil.showToast(owner.orderSelectActivity, result,
                    Toast.LENGTH_LONG);
            quantityEdit.setTextColor(owner.orderSelectActivity.getResources()
                    .getColor(R.color.red));
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                            .toString(), priceEdit.getText().toString(),
                    quantityEdit.getText().toString(), 0, false);
        }
        // This runs after either branch and repeats the same updateItem call whenever the adapter
        // has rows.
        if (itemMap != null && owner.getCount() != 0) {
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId)
                            .toString(), priceEdit.getText().toString(),
                    quantityEdit.getText().toString(), 0, false);
        }
        if (quantityEdit.getText().toString().indexOf(".") > -1) {
            String fvalidStr = quantityEdit.getText().toString();
            // Counts the digits after the point; with a limit of 2, "12.345" has length 6 and the
            // point at index 2, so 6-2-1 = 3 > 2, and substring(0, 5) keeps "12.34".
            if (fvalidStr.length() - fvalidStr.indexOf(".") - 1 > BaseActivity.MoneyDecimalDigits) {
                String fstr = fvalidStr.substring(0, fvalidStr.indexOf(".") + 1 + BaseActivity.MoneyDecimalDigits);
                quantityEdit.setText(fstr);
            }
        }
        if (quantityEdit.getText().toString().indexOf(".") > -1) {
            // setText resets the cursor, so it is moved to the end of the text whenever the text
            // has a point.
            int pos = quantityEdit.getText().length();
            if (pos > 0) {
                Selection.setSelection(quantityEdit.getText(), pos);
            }
        }
    }
}
