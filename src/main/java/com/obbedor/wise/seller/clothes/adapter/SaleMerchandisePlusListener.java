/*
 * Adds one to the number in the EditText given at construction each time the view this listener is
 * set on is clicked.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.common.StringUtil;

class SaleMerchandisePlusListener implements View.OnClickListener {

    SaleMerchandisePlusListener(EditText amountEdit) {
        this.amountEdit = amountEdit;
    }

    /**
     * Blank or unparsable text becomes "0", not "1". Otherwise one is added as a double, so "2"
     * becomes "3.0".
     */
    public void onClick(View v) {
        // The text is read again on each click, so hand edits count; parseDouble also takes forms
        // like "1e3", which becomes "1001.0".
        final String amount = amountEdit.getText().toString();
        try {
            if (StringUtil.isBlank(amount)) {
            	amountEdit.setText("0");
            } else {
            	amountEdit.setText(""
                        + (Double.parseDouble(amount) + 1));
            }
        } catch (Exception e) {
        	amountEdit.setText("0");
        }
    }

    final EditText amountEdit;
}
