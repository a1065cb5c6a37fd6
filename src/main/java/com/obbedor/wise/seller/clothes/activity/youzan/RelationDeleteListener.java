/*
 * Confirm action of the delete-relation dialog. It records the row's YZColorSizeItemView on the
 * activity, then asks youZanService to remove the relation. The relation is identified by the
 * relation product id plus the ysid and cmid values, all read without regard to key case.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.YZColorSizeItemView;

import org.json.JSONException;
import org.json.JSONObject;

class RelationDeleteListener implements DialogInterface.OnClickListener {

	final JSONObject data;
	final MerchandiseListHandler handler;

	RelationDeleteListener(MerchandiseListHandler handler, JSONObject data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dailogInterface, int which) {
		try {
			// A missing View key throws JSONException. The exception is caught and logged, and the
			// removal call is skipped.
			handler.activity.colorSizeItemView = (YZColorSizeItemView) data.get("View");
			String relationProductId = CommonUtil2.getJsonStringIgnoreCase(data,"relationproductid");
            String ysId = CommonUtil2.getJsonStringIgnoreCase(data,"ysid");
            String cmId = CommonUtil2.getJsonStringIgnoreCase(data,"cmid");
			// The view stored just above is on the activity before this call runs.
			handler.activity.youZanService.removeRelationProduct(relationProductId, ysId, cmId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
