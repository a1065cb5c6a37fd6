/*
 * Keeps the count field of a NumberAddMinusInputView within the view's lowerLimit and upperLimit.
 * Whenever an edit is rejected, it restores the text from before the change. After an accepted
 * in-range number, it refreshes the view's buttons.
 */
package com.obbedor.app.core.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

import java.math.BigDecimal;

/**
 * 限制文本框输入的数量在设置值的范围内
 */
class NumberRangeWatcher implements TextWatcher {

    final NumberAddMinusInputView view;

	NumberRangeWatcher(NumberAddMinusInputView view)
    {
        this.view = view;
        // Starting value, replaced by the text before each edit once beforeTextChanged first runs.
        previousText = "1";
    }

    private String previousText;

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Rejected outright: a "." when decimal is false, a "-" when lowerLimit is above zero, any
        // "+", and any text that starts with 0 other than "0" itself.
        if (view.decimal == false && s.toString().contains(".")
                ||view.lowerLimit.compareTo(BigDecimal.ZERO) == 1 && s.toString().contains("-")
                ||s.toString().contains("+")
                ||(s.toString().indexOf("0") == 0 && !s.toString().equals("0"))) {
            view.countEdit.setText(previousText);
            return;
        }
        else if(!StringUtil.isBlank(s.toString())
                && !s.toString().equals("-")&&!s.toString().equals(".")&&!s.toString().equals("-.")){
            BigDecimal b= new BigDecimal(s.toString());
            // An out-of-range value is undone; e.g. with upperLimit 99, typing 0 after "10" gives
            // 100, which returns to "10".
            if(b.compareTo(view.upperLimit) == 1||b.compareTo(view.lowerLimit)==-1){
                view.countEdit.setText(previousText);
                return;
            }
            // Reached only for an in-range number. Blank, "-", "." and "-." skip the range check.
            view.refreshButtons();
        }
    }
}
