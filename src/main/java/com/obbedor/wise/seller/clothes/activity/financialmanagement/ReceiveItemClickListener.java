/*
 * When a contact is picked from the list, copies its text into the contact input and asks the
 * receive bill service for that contact's amount due under the current pay type.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.StringUtil;

import org.json.JSONException;

class ReceiveItemClickListener implements AdapterView.OnItemClickListener {
    final ReceiveAddActivity activity;

    ReceiveItemClickListener(ReceiveAddActivity outer) {
        activity = outer;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int pos,
                            long id) {
        String busiContact = adapter.getItemAtPosition(pos)
                .toString();
        activity.contactInput.setText(busiContact);
        // The picked item's toString is used as the contact; a blank value still fills the input
        // but sends no request.
        if (StringUtil.isNotBlank(busiContact)) {
            try {
                activity.receiveBillService.getShouldAmount(busiContact, activity.payType + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
