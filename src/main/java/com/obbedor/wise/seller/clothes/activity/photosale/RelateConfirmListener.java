/*
 * Confirm handler that calls relateProduct with the activity's noFinishProductId and the chosen
 * product id held in classId; the reply arrives in SelectHasProductActivity.handle, and a
 * JSONException is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.DialogInterface;

import org.json.JSONException;

class RelateConfirmListener implements DialogInterface.OnClickListener{
	
	final String classId;
	final SelectHasProductActivity activity;
	
	RelateConfirmListener(final SelectHasProductActivity act,final String classid){
		classId = classid;
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		//调用关联商品接口
		try {
			activity.productManager.relateProduct(activity.noFinishProductId, classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
