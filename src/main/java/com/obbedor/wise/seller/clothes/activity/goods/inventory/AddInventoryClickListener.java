/*
 * Handles the confirm tap in the product count dialog while adding stock. It validates the entered
 * real count as a required field of validator type 17, then records the count for the bound item
 * and closes the dialog. Finally it launches the scan screen with request code 2, passing the
 * warehouse id, an add flag and the current list size.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.validation.FormValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddInventoryClickListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;
	final JSONObject item;

	AddInventoryClickListener(InventoryCountsNewActivity activity, JSONObject item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String value = activity.productDialog.getRealCount();
		try {
			JSONArray arr = new JSONArray();
			arr.put(new JSONObject()
					.put(FormValidator.tipKey, "实际数量")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, value)
					.put(FormValidator.typeKey, 17));

			JSONObject json = FormValidator.validateForm(arr);

			// A failed validation shows the validator's message and returns before anything is
			// recorded or scanned. A JSONException while building the form is only printed, so the
			// flow still goes on to add the count.
			if (!json.getBoolean(FormValidator.canExecuteKey)) {
				activity.alert(json.getString(FormValidator.errorMsgKey));
				return;
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}

		activity.addScannedProduct(value, item);
		activity.productDialog.cancel();

		Intent intent = new Intent(ActivityNames.scan);
		intent.putExtra("WarehouseId", activity.warehouseId);
		intent.putExtra("IsAddInventory", true);
		// Passes -1 when inventoryList is null, otherwise the current product count.
		intent.putExtra("ProductNum",
				InventoryCountsNewActivity.inventoryList == null ? -1 : InventoryCountsNewActivity.inventoryList.size());
		
		
		activity.startActivityForResult(intent, 2);
	}
}
