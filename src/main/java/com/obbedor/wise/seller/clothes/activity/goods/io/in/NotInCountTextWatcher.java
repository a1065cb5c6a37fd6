/*
 * Keeps the count field on the not-in-stock detail screen inside the range given by limit while
 * the user types. Each change is checked in onTextChanged. An out-of-range value is replaced by
 * lastValue and a toast is shown. An accepted value makes the activity restyle the short and plus
 * buttons through updateButtonStates.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class NotInCountTextWatcher implements TextWatcher {
    final IONotInDetailActivity activity;
    final double limit;
    final EditText countEditText;
    final Button shortButton;
    final Button plusButton;
    String lastValue;

    NotInCountTextWatcher(IONotInDetailActivity activity, double limit, EditText countEditText, Button shortButton,
                           Button plusButton) {
        this.activity = activity;
        this.limit = limit;
        this.countEditText = countEditText;
        this.shortButton = shortButton;
        this.plusButton = plusButton;
        this.lastValue = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "-" is rejected only for a positive limit. With a negative limit it passes
        // untouched, so the user can go on to type a number such as "-3".
        if(limit > 0 && s.toString().equals("-")) {
            countEditText.setText(lastValue);
        } else {
            if(!s.toString().equals("-")) {
                if(!StringUtil.isBlank(s.toString())) {
                    double counts = StringUtil.parseDoubleSafe(s.toString());
                    // A negative limit allows limit to -1, and a positive limit allows 1 to limit:
                    // with limit 5, "7" and "0" are both reverted while "3" is accepted. Blank
                    // text is left alone, and with a limit of 0 every value is accepted.
                    if(limit < 0 && (counts < limit || counts >= 0)) {
                        countEditText.setText(lastValue);
                        CommonUtil.showToast(activity, "入库数量必须在" + (int) limit + "到-1之间", 0);
                    } else if(limit > 0 && (counts > limit || counts <= 0)) {
                        countEditText.setText(lastValue);
                        CommonUtil.showToast(activity, "入库数量必须在1到" + (int) limit + "之间", 0);
                    } else {
                        activity.updateButtonStates(shortButton, plusButton, counts, limit);
                    }
                }
            }
        }
    }
}
