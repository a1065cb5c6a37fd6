/*
 * Text watcher for a row's quantity field. After each edit it removes decimal points, checks the
 * text with StringUtil.isValidAmountTwoDecimals, and records it through updateItem with flag 1.
 * Invalid text is reset to "0", shown in red and reported in a toast; valid or blank text gets the
 * normal color. Each setText here fires the watcher again, so the nested pass sees the corrected
 * text.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.MerchandisePurchasedOrderSelectList;

import java.util.Map;

/**
 * 数量输入框文本监听器
 */
class QuantityTextWatcher implements TextWatcher {
    private final PurchasedOrderAdapter owner;
    final EditText quantityEdit;
    final Map itemMap;
    final EditText priceEdit;

    QuantityTextWatcher(PurchasedOrderAdapter adapter, EditText quantity,
                        Map item, EditText price) {
        this.owner = adapter;
        this.quantityEdit = quantity;
        this.itemMap = item;
        this.priceEdit = price;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Any point in the text shows a warning toast on BaseActivity.baseAct, while the later
        // toast uses owner.orderSelectActivity.
        if (quantityEdit.getText().toString().indexOf(".") > -1) {
            CommonUtil.showToast(BaseActivity.baseAct, "商品数量不能为小数", Toast.LENGTH_SHORT);
            String fvalidStr = quantityEdit.getText().toString();
            // Every point is removed, so "2.5" becomes "25" and "1.2.3" becomes "123", with the
            // cursor at the end; a lone "." becomes "".
            if (fvalidStr.length() > 1) {
                String fstr = fvalidStr.replace(".", "");
                quantityEdit.setText(fstr);
                int pos = quantityEdit.getText().length();
                if (pos > 0) {
                    Selection.setSelection(quantityEdit.getText(), pos);
                }
            } else {
                quantityEdit.setText("");
            }
        }

        String qstr = quantityEdit.getText().toString();

        // Blank text skips the check and goes to the else branch, so "" is recorded as the
        // quantity.
        if (StringUtil.isNotBlank(qstr) && !StringUtil.isValidAmountTwoDecimals(qstr)) {
            // Resetting to "0" fires the watcher again, and that nested pass records "0" in the
            // normal color before this pass turns the field red.
            quantityEdit.setText("0");
            quantityEdit.setTextColor(owner.orderSelectActivity.getResources().getColor(R.color.red));
            CommonUtil.showToast(owner.orderSelectActivity, "请输入正确的数量，如2.00或2，必须小于10亿（不含）",
                    Toast.LENGTH_LONG);
            // setText reset the cursor, so it is moved to the end of the new text.
            Selection.setSelection(quantityEdit.getText(), quantityEdit
                    .getText().toString().length());
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId).toString(),
                    quantityEdit.getText().toString(),
                    priceEdit.getText().toString(), 1, false);
        } else {
            quantityEdit.setTextColor(owner.orderSelectActivity.getResources().getColor(R.color.text_color_three));
            MerchandisePurchasedOrderSelectList.updateItem(itemMap.get(PurchasedOrderAdapter.productId).toString(),
                    quantityEdit.getText().toString(),
                    priceEdit.getText().toString(), 1, false);
        }
    }
}
