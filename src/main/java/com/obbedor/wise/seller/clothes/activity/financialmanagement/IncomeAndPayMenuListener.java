/*
 * Click handler that opens the sliding menu of the income and payment list screen. It keeps
 * nothing but the activity reference.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class IncomeAndPayMenuListener implements View.OnClickListener {
    final IncomeAndPayListActivity activity;

    IncomeAndPayMenuListener(IncomeAndPayListActivity activity) {
        this.activity = activity;
    }

    @Override
	            public void onClick(View v) {
					activity.slidingMenu.showMenu();
				}
    }
