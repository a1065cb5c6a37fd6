/*
 * Limits a form field to at most two digits after the decimal point. On each change it reads the
 * field's current text, and if there are more than two decimals it writes back the shortened text.
 * That write fires this watcher again with an accepted value. lastText keeps the most recent
 * accepted text.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.views.FormEditText;

class DecimalLimitWatcher implements TextWatcher {
    final LogisticsAddActivity activity;
    final FormEditText editText;

    String lastText = "";

    DecimalLimitWatcher(LogisticsAddActivity logisticsAddActivity, FormEditText formEditText){
        this.activity = logisticsAddActivity;
        this.editText = formEditText;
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

        if (editText.getText().toString().indexOf(".") > -1) {
            lastText = editText.getText().toString();
            int len = lastText.length() - lastText.indexOf(".") - 1;
            if (len > 2) {
                // For example, "12.345" has its dot at index 2 and len 3, so the substring ends at
                // index 5 and gives "12.34".
                lastText = lastText.substring(0, lastText.indexOf(".") + 1 + 2);
                editText.valueEdit.setText(lastText);
                return;
            }
        }
        // Text with no dot, or with two or fewer decimals, is accepted unchanged.
        lastText = s.toString();
    }
}
