/*
 * Turns a tap on one of the opening-balance menu buttons into an Intent action and starts it
 * through BaseActivity.baseAct, not through the stored activity. The client and logistics buttons
 * open the same receivable list screen and differ only in which extra key they add.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.R;

class BeginningDataClickListener implements View.OnClickListener{
	final BeginningDataQueryActivity activity;
	String logisticsName = "" , clientName = "";
	BeginningDataClickListener(BeginningDataQueryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(v.getId()==R.id.init_product){
			intent.setAction(ActivityNames.initProductListActivity);
		}else if(v.getId()==R.id.init_client){
			intent.setAction(ActivityNames.initReceiveListActivity);
			// The receivable list checks only whether the "client" key is present to pick client
			// mode, so the value sent does not affect the mode.
			intent.putExtra("client", clientName);
		}else if(v.getId()==R.id.init_supplier){
			intent.setAction(ActivityNames.initPayListActivity);
		}else if(v.getId()==R.id.init_logistics){
			intent.setAction(ActivityNames.initReceiveListActivity);
			intent.putExtra("logistics", logisticsName);
		}else if(v.getId()==R.id.init_account){
			intent.setAction(ActivityNames.initAccountListActivity);
		}
		
		BaseActivity.baseAct.startActivity(intent);
	}
}
