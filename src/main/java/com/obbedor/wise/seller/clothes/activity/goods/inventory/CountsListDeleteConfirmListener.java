/*
 * On dialog confirmation, asks the business object to delete the count bill the user long-pressed,
 * found by longPressPosition in the activity's dataList.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;

import java.util.Map;

import org.json.JSONException;

class CountsListDeleteConfirmListener implements DialogInterface.OnClickListener {
	final InventoryCountsListActivity activity;

	CountsListDeleteConfirmListener(InventoryCountsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		 // longPressPosition must still index dataList when the dialog is confirmed, and a row
		 // without TakBillIdKey makes toString throw NullPointerException.
		 Map itemMap = activity.dataList.get(activity.longPressPosition);
		 String id = itemMap.get(InventoryCountAdapter.TakBillIdKey).toString();
		 try {
			activity.inventoryCountsBiz.deleteInventoryCount(id);
		} catch (JSONException e) {
			// A JSONException is only printed, so the user gets no message.
			e.printStackTrace();
		}
	}
}
