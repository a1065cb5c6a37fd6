/*
 * Checks the quantity typed into EditSelectedProductActivity.countInput on each change. Text with
 * a minus sign is rejected when the cart mode lacks the matching return permission. Values above
 * 999999, below the activity's minCount, or equal to zero are also rejected, and a rejected edit
 * restores lastText. Accepted text becomes the new lastText, and the activity recomputes all
 * counts and the count buttons.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;

/**
 * 数量输入框文本变化监听器
 * 没有退货权限时不允许输入负数，超出范围时恢复上次的输入
 * 输入有效时更新数量
 */
class PriceTextWatcher implements TextWatcher {
    final EditSelectedProductActivity activity;
    /**
     * Last accepted text; it starts empty, so a rejection before any valid input clears the box.
     */
    String lastText = "";

    PriceTextWatcher(EditSelectedProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Blank text or a lone "-" is left alone, so a negative number can be typed one character
        // at a time; lastText is not updated for it.
        if (!StringUtil.isBlank(s.toString())
                && !s.toString().equals("-")) {
            // 如果不可以进货退货
            if (s.toString().contains("-")
                    && (SaleCart.state == 2
                    && !CommonUtil2.hasMenuField(BaseActivity.buyMenuId, CommonUtil2.permBuyReturn) || // 如果不可以销售退货
                    SaleCart.state == 0
                            && !CommonUtil2.hasMenuField(BaseActivity.saleMenuId, CommonUtil2.permSaleReturn))) {
                // setText runs this watcher again with lastText, which then passes validation or
                // is skipped as blank.
                activity.countInput.setText(lastText);
            } else {
                double val = StringUtil.parseDoubleSafe(s.toString());
                // Example: with minCount 1, "0.5" and "0" are rejected, while "5" is accepted and
                // stored.
                if (val > 999999
                        || val < activity.minCount || val == 0) {
                    activity.countInput.setText(lastText);
                } else {
                    lastText = activity.countInput.getText().toString();
                    // 更新数量
                    activity.updateAllCount();
                    activity.updateCountButtons();
                }
            }
        }
    }
}
