/*
 * Keeps countEdit to non-zero values from -999999 to 999999 by restoring the last accepted text
 * whenever an edit goes out of range or to zero, then has the activity refresh its count buttons.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

/**
 * 进货单编辑商品 - 输入框文本变化监听器（超出范围或为 0 时恢复上次合法值）
 */
class PurchasedProductEditPriceWatcher implements TextWatcher {
    final PurchasedProductEditActivity activity;
    /**
     * Last text this watcher accepted; it starts empty, so a rejected first edit leaves the box
     * empty.
     */
    String lastValidText = "";

    PurchasedProductEditPriceWatcher(PurchasedProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 超出范围或为 0 时恢复上次合法值
        if (!s.toString().equals("") && !s.toString().equals("-")) {
            double count2 = StringUtil.parseDoubleSafe(s.toString());
            // Example: typing 1234567 parses to 1234567.0, above 999999.0, so the box reverts;
            // typing 0 parses to 0 and reverts too.
            if(count2 > 999999.0
                    || count2 < -999999.0
                    || count2 == 0) {
                // setText fires countEdit's TextWatchers again with the restored text, and the
                // cursor is then moved to its end.
                activity.countEdit.setText(lastValidText);
                Selection.setSelection(activity.countEdit.getText(), lastValidText.length());
            }
            else {
                // 在系统最大值范围内，则缓存当前值
                lastValidText = activity.countEdit.getText().toString();
            }
        }
        else{
            lastValidText = s.toString();
        }
        // updateCountButtons runs after every change, whether the text was accepted, restored or
        // skipped.
        activity.updateCountButtons();
    }
}
