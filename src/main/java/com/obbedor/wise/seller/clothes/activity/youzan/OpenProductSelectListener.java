/*
 * Confirm action of the first-relation notice. It opens SelectLocalProductListActivity with
 * request code 2, the same code MerchandiseListHandler uses when the notice is skipped, so both
 * paths return to one result branch.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONObject;

class OpenProductSelectListener implements DialogInterface.OnClickListener {

	final JSONObject data;
	final MerchandiseListHandler handler;

	OpenProductSelectListener(MerchandiseListHandler handler, JSONObject data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dailogInterface, int which) {
		Intent intent = new Intent(handler.activity, SelectLocalProductListActivity.class);
		if (data != null){
			// The product JSON travels as a string extra because an Intent cannot carry a
			// JSONObject directly. Null data opens the list without it.
			intent.putExtra("YZProductInfo", data.toString());
		}
		handler.activity.startActivityForResult(intent, 2);
	}

}
