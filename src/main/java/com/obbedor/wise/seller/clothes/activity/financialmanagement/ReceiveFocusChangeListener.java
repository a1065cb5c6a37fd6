/*
 * Refreshes the amount due for the chosen contact when the watched field loses focus while
 * amountChanged is set, and only for records opened without a BusiId.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;

import org.json.JSONException;

class ReceiveFocusChangeListener implements View.OnFocusChangeListener {
    final ReceiveAddActivity activity;

    ReceiveFocusChangeListener(ReceiveAddActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && activity.amountChanged) {
            // Records opened with a BusiId extra skip the lookup. The flag is cleared before the
            // request, so a single change triggers only one request.
            if (!activity.getIntent().hasExtra("BusiId")) {
                activity.amountChanged = false;
                String busiContact = activity.contactSpinner.getText();
                // A blank contact clears the flag but sends no request.
                if (StringUtil.isNotBlank(busiContact)) {
                    try {
                        activity.receiveBillService.getShouldAmount(busiContact, activity.payType + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
