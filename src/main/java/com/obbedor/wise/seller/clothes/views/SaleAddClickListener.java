/*
 * Entry point for a new sale. When CommonUtil2.isServiceAvailable() returns true it shows the pay
 * dialog on the static BaseActivity.baseAct; otherwise it starts SaleAddActivity from the top
 * bar's activity.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;

class SaleAddClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	SaleAddClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		if(CommonUtil2.isServiceAvailable()){
			BaseActivity baseAct = BaseActivity.baseAct;
			baseAct.showPayDialog(false);
		}else{
			Intent intent = new Intent();
			intent.setClass(topBarView.context, SaleAddActivity.class);
			topBarView.activity.startActivity(intent);
		}
		
	}

}
