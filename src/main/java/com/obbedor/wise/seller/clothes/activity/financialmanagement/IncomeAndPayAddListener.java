/*
 * Handles the add button on the income and payment list. When CommonUtil2.isServiceAvailable()
 * returns true it only shows the list screen's pay dialog. Otherwise it opens the income and
 * payment save screen.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class IncomeAndPayAddListener implements View.OnClickListener {
    final IncomeAndPayListActivity activity;

    IncomeAndPayAddListener(IncomeAndPayListActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onClick(View v) {
		            if(CommonUtil2.isServiceAvailable())
		            {
		            	activity.showPayDialog(false);
		            }else{
		                Intent intent = new Intent();
		                intent.setAction(ActivityNames.incomeAndPaySaveActivity); 
		                // "is_in" is true only while tab index 0 is selected. For example, tab 1
		                // opens the save screen with "is_in" set to false.
		                intent.putExtra("is_in", activity.tabIndex == 0);
		                activity.startActivity(intent);
		            }
				}
    }
