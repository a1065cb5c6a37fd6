/*
 * Keeps the fee-rate field within 0 up to but below 1000, with at most two decimals. Rejected
 * input is replaced with lastText, the last accepted value. Each setText fires this watcher again
 * and passes, so lastText stays current.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

class RateTextWatcher implements TextWatcher {
    final LogisticsAddActivity activity;

    String lastText = "";

    RateTextWatcher(LogisticsAddActivity logisticsAddActivity){
        this.activity = logisticsAddActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        double a = StringUtil.parseDoubleSafe(s.toString());
        // For example, typing a 0 after "100" gives 1000, so the field reverts to "100". Negative
        // values revert the same way.
        if(a > 1000 || a < 0 || a == 1000){
            activity.rateEdit.valueEdit.setText(lastText);
            return;
        }

        // This is the same two-decimal cap the other watcher applies: "5.678" becomes "5.67".
        if (activity.rateEdit.getText().toString().indexOf(".") > -1) {
            lastText = activity.rateEdit.getText().toString();
            int len = lastText.length() - lastText.indexOf(".") - 1;
            if (len > 2) {
                lastText = lastText.substring(0, lastText.indexOf(".") + 1 + 2);
                activity.rateEdit.valueEdit.setText(lastText);
                return;
            }
        }
        lastText = s.toString();
    }
}
