/*
 * Watcher on countEdit that keeps a nonzero value within plus or minus 999999. On each change it
 * either accepts the text as previousText or puts previousText back, and then refreshes the count
 * buttons.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;

/**
 * Watches the count field, reverting values that are zero or out of range,
 * then updates the count buttons.
 */
class SaleProductPriceTextWatcher implements TextWatcher {

    final SaleProductEditActivity activity;
    /**
     * The last accepted text, put back when a new value is rejected; it starts empty.
     */
    String previousText;

    SaleProductPriceTextWatcher(SaleProductEditActivity activity) {
        this.activity = activity;
        this.previousText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text and a lone minus sign count as partial input and are saved without parsing.
        if (!s.toString().equals("") && !s.toString().equals("-")) {
            double countValue = StringUtil.parseDoubleSafe(s.toString());

            // Example: "1234567" is above 999999 and reverts to "123456"; typing "0" into an empty
            // box gives zero and reverts to "".
            if (countValue > 999999 || countValue < -999999 || countValue == 0) {
                // setText runs this watcher again with previousText, which passes and is saved
                // again; setSelection then puts the caret at the end of the restored text.
                activity.countEdit.setText(previousText);
                Selection.setSelection(activity.countEdit.getText(), previousText.length());
            } else {
                previousText = activity.countEdit.getText().toString();
            }
        } else {
            previousText = s.toString();
        }

        // Runs after every change, whether it was accepted or reverted, including the nested call
        // from setText.
        activity.updateCountButtons();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
