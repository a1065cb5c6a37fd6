/*
 * Pay button handler for the merchandise selection list. When CommonUtil2 reports the service
 * available it shows the pay dialog with false; otherwise it calls openAction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;

class PayButtonListener implements View.OnClickListener {
	
	final MerchandiseSaleOrderSelectList selectList;
	
	PayButtonListener(MerchandiseSaleOrderSelectList merchandiseSaleOrderSelectList) {
		this.selectList = merchandiseSaleOrderSelectList;
	}

	@Override
	public void onClick(View v) {
		if(CommonUtil2.isServiceAvailable())
		{
			selectList.showPayDialog(false);
		}
		else
		{
			selectList.openAction();
		}
	}
}
