/*
 * Handles the confirm button of the delete dialog by asking the list screen's query service to
 * delete the selected bill. The id is read from activity.selectedBillId at click time. A
 * JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import org.json.JSONException;

class IncomeAndPayDeleteListener implements DialogInterface.OnClickListener {
    final IncomeAndPayListActivity activity;

    IncomeAndPayDeleteListener(IncomeAndPayListActivity activity) {
        this.activity = activity;
    }

    @Override
	       public void onClick(DialogInterface dialog, int which) {
			try {
				activity.queryService.deleteIncomeAndPay(activity.selectedBillId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
         }
    }
