/*
 * Click handler that passes the save button press straight to saveProject on the project save
 * screen. It adds no checks of its own.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class IncomeAndPayProjectSaveListener implements View.OnClickListener {
    final IncomeAndPayProjectSaveActivity activity;

    IncomeAndPayProjectSaveListener(IncomeAndPayProjectSaveActivity activity) {
        this.activity = activity;
    }

    @Override
	   public void onClick(View v) {
		 activity.saveProject();
		}
    }
