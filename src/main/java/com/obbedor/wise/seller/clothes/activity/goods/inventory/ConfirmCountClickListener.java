/*
 * Validates the real count typed into the product dialog as a required field of validator type 17.
 * Only when it passes does it record the value for the bound item and close the dialog; unlike the
 * add listener, it does not reopen the scanner.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.validation.FormValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfirmCountClickListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;
	final JSONObject item;

	ConfirmCountClickListener(InventoryCountsNewActivity activity, JSONObject item) {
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

			if (!json.getBoolean(FormValidator.canExecuteKey)) {
				activity.alert(json.getString(FormValidator.errorMsgKey));
				return;
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}

		activity.addScannedProduct(value, item);
		activity.productDialog.cancel();
	}
}
