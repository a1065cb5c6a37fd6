/*
 * Opening a new count either shows the pay dialog at once when the service is available, or first
 * queries the store's reserve sob state for the session's sob.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;

class CountsListSubmitClickListener implements View.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListSubmitClickListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {

		if (CommonUtil2.isServiceAvailable())
		{
			activity.showPayDialog(false);
		}
		else
		{
			// The flag is set before the query starts, so it is already true when any response
			// arrives.
			activity.pendingOpenNewCount = true;
			try {
				activity.inventoryCountsBiz.queryStoreReserveSobState(UserSession.getInstance().getSobId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
