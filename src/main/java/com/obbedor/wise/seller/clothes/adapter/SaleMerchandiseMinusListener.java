/*
 * Steps a row's quantity field down by one per click, leaving values of 1 or less unchanged and
 * writing "0" for blank or unparseable text.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.common.StringUtil;

class SaleMerchandiseMinusListener implements View.OnClickListener {

    SaleMerchandiseMinusListener(EditText amountEdit) {
        this.amountEdit = amountEdit;
    }

    public void onClick(View v) {
        final String count = amountEdit.getText().toString();
        try {
        	if (StringUtil.isBlank(count)) {
        		amountEdit.setText("0");
            } else if (Double.parseDouble(count) > 1) {
            	amountEdit.setText(""
                        + (Double.parseDouble(count) - 1));
            }
        } catch (Exception e) {
        	amountEdit.setText("0");
        }
    }

    final EditText amountEdit;
}
