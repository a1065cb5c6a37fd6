/*
 * Focus listener built for one init-stock entry of a WarehouseItemView; it keeps the warehouse id,
 * ysId, cmId and both views of that entry, so the owner's callback can tell which entry lost
 * focus.
 */
package com.obbedor.app.core.views;

import android.view.View;
import android.widget.EditText;

/**
 * Forwards the blur of an init stock field to the owner's callback, using the ids captured when
 * the entry was built.
 */
class WarehouseInitStockFocusListener implements View.OnFocusChangeListener
{
	final WarehouseItemView owner;
	final String warehouseId;
	final String ysId;
	final String cmId;
	final EditText editText;
	final FormYCInitStockEdit editView;

	WarehouseInitStockFocusListener(WarehouseItemView owner,String warehouseId,String ysId,String cmId,EditText editText,FormYCInitStockEdit editView){
		this.owner = owner;
		this.warehouseId = warehouseId;
		this.ysId = ysId;
		this.cmId = cmId;
		this.editText = editText;
		this.editView = editView;
	}

	/**
	 * The callback receives editView.initStock as it stands when focus leaves, not as it was at
	 * construction; with no callback set, the blur is ignored.
	 */
	public void onFocusChange(View paramView, boolean paramBoolean)
	{
		// Fires only on focus loss. The callback is read at that moment, so one set after
		// setAllText still takes effect.
		if (!paramBoolean)
			if (this.owner.initStockCallback != null)
				this.owner.initStockCallback.onInitStockFocusChange(this.warehouseId, this.ysId, this.cmId, this.editText, this.editView.initStock);
	}
}
