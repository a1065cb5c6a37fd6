/*
 * Dialog handler that reads the return-bill id of the row at the stored position in dataList and
 * asks dataManager to write back that sale return.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;


import org.json.JSONException;

class ReturnedSaleDeleteDialogListener implements android.content.DialogInterface.OnClickListener {

	final ReturnedSaleListActivity activity;
	final int position;

	ReturnedSaleDeleteDialogListener(ReturnedSaleListActivity activity, int i) {
		this.activity = activity;
		this.position = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			String billId = String.valueOf(activity.dataList.get(position).get(ReturnFieldKeys.returnIdKey));
			activity.dataManager.writeBackSaleReturn(billId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
