/*
 * Handles the retry button on the receive detail screen. When CommonUtil2.isServiceAvailable()
 * returns true it shows the pay dialog. Otherwise it opens ReceiveAddActivity with the same
 * prefilled values as the screen's add button.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;

class ReceiveDetailAddRetryListener implements View.OnClickListener {
    final ReceiveDetailActivity activity;

    ReceiveDetailAddRetryListener(ReceiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onClick(View v) {
                    if(CommonUtil2.isServiceAvailable()){							
                        activity.showPayDialog(false);
					}else{
						Intent intent = new Intent(BaseActivity.baseAct,ReceiveAddActivity.class);
						intent.putExtra("pay_type", activity.payType);
						intent.putExtra("ContactId", activity.contactId);
						// arrearsAmt is sent as "TotalAmt". Like the other extras, it is taken
						// from the activity at the moment of the click.
						intent.putExtra("TotalAmt", activity.arrearsAmt);
						intent.putExtra("ContactName", activity.contactName);
						intent.putExtra("BranchId", activity.branchId);
						
						// Started for a result with request code 1, which returns the outcome to
						// the detail screen.
						activity.startActivityForResult(intent, 1); 
					}
	            }
    }
