/*
 * Text watcher that checks the edit screen's priceEdit text on each change and shows a toast when
 * StringUtil.isValidSignedAmount rejects it; the text itself is never changed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class UnitPriceValidationWatcher implements TextWatcher {
    final PurchasedProductOrderEdit edit;

    UnitPriceValidationWatcher(PurchasedProductOrderEdit edit) {
        this.edit = edit;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // firstLoad works as a guard: it is false while a check runs and set back to true on both
        // branches, so a change arriving while it is false is skipped.
        if (edit.firstLoad) {
            edit.firstLoad = false;
            if (StringUtil.isBlank(edit.priceEdit.getText())) {
                edit.firstLoad = true;
            } else {
                if (!StringUtil.isValidSignedAmount(edit.priceEdit.getText().toString())) {
                    // The toast asks for a valid unit price, no more than one billion and not
                    // below zero.
                    CommonUtil.showToast(edit, "请输入正确的单价，不得大于10亿或小于0", 1);
                }
                edit.firstLoad = true;
            }
        }
    }
}
