/*
 * Checks the unit price text on each change and shows a toast when StringUtil.isValidSignedAmount
 * rejects it, leaving the typed text as it is.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class UnitPriceWatcher implements TextWatcher {
    final PurchasedReturnProductEditActivity activity;

    UnitPriceWatcher(PurchasedReturnProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // the flag keeps this handler from running again while it works
        if(activity.enabled){
            // The enabled flag is shared with QuantityWatcher on the same activity, so while one
            // handler runs, the other is skipped too.
            activity.enabled = false;
            // Blank text exits early, but the flag is reset before returning so later edits are
            // still checked.
            if(StringUtil.isBlank(activity.priceText.getText())){
                activity.enabled = true;
                return;
            }
            // A rejected value only triggers the toast; nothing here rewrites the field or stores
            // a price.
            if(StringUtil.isValidSignedAmount(activity.priceText.getText().toString()) == false) {
                CommonUtil.showToast(activity, "请输入正确的单价，不得大于10亿或小于0", 1);
            }
            activity.enabled = true;
        }
    }
}
