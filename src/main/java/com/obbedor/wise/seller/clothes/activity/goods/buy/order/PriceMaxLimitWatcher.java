/*
 * Text watcher that caps the number in the edit screen's countEdit field: when the parsed value
 * exceeds 999999 it drops the last character and restores the cursor, then refreshes the count
 * buttons.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class PriceMaxLimitWatcher implements TextWatcher {
    final PurchasedProductOrderEdit edit;

    PriceMaxLimitWatcher(PurchasedProductOrderEdit edit) {
        this.edit = edit;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String priceStr = edit.countEdit.getText().toString();
        double price = StringUtil.parseDoubleSafe(priceStr);

        Editable editable = edit.countEdit.getText();
        // 判断数字是否大于999999
        if (price > 999999.0) {
            int selectEndIndex = Selection.getSelectionEnd(editable);
            // 去掉最后一个字符
            String newStr = editable.toString().substring(0, priceStr.length() - 1);
            // setText fires this watcher again with the shorter text, which stops trimming once
            // the value is at most 999999; typing 9 after 999999 gives 9999999, cut back to
            // 999999.
            edit.countEdit.setText(newStr);
            // 重设光标位置
            editable = edit.countEdit.getText();
            int newLen = editable.length();
            // The old selection end may lie past the shortened text, so it is clamped to the new
            // length before being applied.
            if (selectEndIndex > newLen) {
                selectEndIndex = editable.length();
            }
            Selection.setSelection(editable, selectEndIndex);
        }
        // Runs on every change, after any trimming, so the buttons always reflect the final text.
        edit.updateCountButtons();
    }
}
