/*
 * Handles the add button on the receive and pay list. If CommonUtil2.isServiceAvailable() returns
 * true only the pay dialog appears. Otherwise the receive add screen opens.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

class ReceivePayListAddListener implements View.OnClickListener {
    final ReceivePayListActivity activity;

    ReceivePayListAddListener(ReceivePayListActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onClick(View v) {
		            if(CommonUtil2.isServiceAvailable())
		            {
		            	activity.showPayDialog(false);
		            }else{
		                Intent intent = new Intent();
		                intent.setAction(ActivityNames.receiveAddActivity); 
		                // The extra is payType plus one. For example, a list payType of 1 opens
		                // the add screen with "pay_type" 2.
		                intent.putExtra("pay_type", activity.payType+1);
		                activity.startActivity(intent);
		            }
				}
    }
