/*
 * Plus-button handler that raises the quantity text in owner.amountEdit by one and writes it back
 * in Double.toString form.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

class SaleMerchandisePlusListener implements View.OnClickListener {

    SaleMerchandisePlusListener(SaleMerchandiseAdapter owner) {
        this.owner = owner;
    }

    /**
     * Blank or unparsable text becomes "0", not "1". Otherwise one is added as a double, so "2"
     * becomes "3.0".
     */
    public void onClick(View v) {
        final String amount = owner.amountEdit.getText().toString();
        try {
            if (StringUtil.isBlank(amount)) {
            	owner.amountEdit.setText("0");
            } else {
            	// Double.toString switches to exponent form from ten million upward, so "9999999"
            	// becomes "1.0E7".
            	owner.amountEdit.setText(""
                        + (Double.parseDouble(amount) + 1));
            }
        } catch (Exception e) {
        	// Any parse failure, such as "1,0", resets the field to "0".
        	owner.amountEdit.setText("0");
        }
    }

    final SaleMerchandiseAdapter owner;
}
