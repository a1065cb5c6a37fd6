/*
 * Click handler that asks the income and payment list screen to run resetList. It keeps no state
 * of its own.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class IncomeAndPayRefreshListener implements View.OnClickListener {
    final IncomeAndPayListActivity activity;

    IncomeAndPayRefreshListener(IncomeAndPayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		   activity.resetList();
		}
    }
