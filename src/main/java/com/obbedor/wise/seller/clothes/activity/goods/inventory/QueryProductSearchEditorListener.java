/*
 * Starts a product search from the search field's keyboard action, using the activity's
 * isSearching flag so an action while a request is pending is ignored.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;

import org.json.JSONException;

class QueryProductSearchEditorListener implements TextView.OnEditorActionListener {
	final QueryInventoryProductActivity activity;

	QueryProductSearchEditorListener(QueryInventoryProductActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
		// Search, Go and IME_NULL, which also covers the Enter key, are accepted; any other
		// action, such as Done, does nothing here.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO)
				&& !activity.isSearching)
		{
			activity.keyword = activity.searchEditText.getText().toString();
			// The warehouse filter comes from the intent that opened the activity and is read
			// again on each action.
			String warehouseId = activity.getIntent().getStringExtra("WarehouseId");
			// A blank keyword sends no request, so it leaves the searching flag clear.
			if(StringUtil.isNotBlank(activity.keyword))
			{
				activity.isSearching = true;
				try {
					activity.inventoryService.searchInventoryProduct(activity.keyword, warehouseId, "1", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Returning false lets the editor also run its default handling for the action.
		return false;
	}
}
