/*
 * Clears a price field when it gains focus while holding a zero value, and writes "0" back when it
 * loses focus empty. PriceInputView shares one instance across its four price fields.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.widget.EditText;

class PriceFocusListener implements View.OnFocusChangeListener {
    final PriceInputView priceInputView;

    PriceFocusListener(PriceInputView priceInputView) {
        this.priceInputView = priceInputView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText)view;
        if(view.hasFocus()) {
            String text = editText.getText().toString();
            // Only the exact texts "0" and "0.00" are cleared; "0.0" or " 0" stay as they are.
            if(text.equals("0") || text.equals("0.00")) {
                editText.setText("");
            }
        }

        if(!view.hasFocus() && editText.getText().toString().equals("")) {
            editText.setText("0");
        }

    }
}
