/*
 * Handles the add button on the project list screen. If CommonUtil2.isServiceAvailable() returns
 * true it shows the pay dialog and stops. Otherwise it opens the project save screen.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class IncomeAndPayProjectAddListener implements View.OnClickListener {
    final IncomeAndPayProjectListActivity activity;

    IncomeAndPayProjectAddListener(IncomeAndPayProjectListActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onClick(View v) {
		            if(CommonUtil2.isServiceAvailable())
		            {
		            	activity.showPayDialog(false);
		            }else{
		                Intent intent = new Intent();
		                intent.setAction(ActivityNames.incomeAndPayProjectSaveActivity); 
		                // activity.isIn is read at click time, so the "is_in" extra follows
		                // whichever list the screen is set to when the button is pressed.
		                intent.putExtra("is_in",activity.isIn );
		                activity.startActivity(intent);
		            }
				}
    }
