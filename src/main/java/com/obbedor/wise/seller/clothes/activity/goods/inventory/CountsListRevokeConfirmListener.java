/*
 * On dialog confirmation, calls writeBackReserve for the long-pressed count bill, found by
 * longPressPosition in the activity's dataList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;

import java.util.Map;

import org.json.JSONException;

class CountsListRevokeConfirmListener implements DialogInterface.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListRevokeConfirmListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		 Map itemMap = activity.dataList.get(activity.longPressPosition);
		 String id = itemMap.get(InventoryCountAdapter.TakBillIdKey).toString();
		 try {
			// A JSONException is only printed, and the list is not refreshed here.
			activity.inventoryCountsBiz.writeBackReserve(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
