/*
 * Opens the product edit screen for one row of a new count, copying that row's fields from its map
 * into intent extras together with the warehouse and bill values held by the activity.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;

import java.util.Map;

class CountsNewItemDetailClickListener implements View.OnClickListener {
	final InventoryCountsNewActivity activity;
	/**
	 * The row map is kept by reference, so entries changed in it before the click are the ones
	 * sent.
	 */
	final Map itemMap;
	/**
	 * Row index, forwarded unchanged as the Position extra.
	 */
	final int position;

	CountsNewItemDetailClickListener(InventoryCountsNewActivity activity, Map itemMap, int position) {
		this.activity = activity;
		this.itemMap = itemMap;
		this.position = position;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent();
		// getMapValueIgnoreCase matches keys regardless of letter case, so a row stored as
		// "productname" still fills the productName extra.
		intent.putExtra(MerchandiseListAdapter.productName, CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.productName));
		intent.putExtra(MerchandiseListAdapter.productForm, CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.productForm));
		intent.putExtra(MerchandiseListAdapter.propertyList, CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.propertyList));
		intent.putExtra("TakRealCount", CommonUtil2.getMapValueIgnoreCase(itemMap, "TakRealCount"));
		intent.putExtra("TakSaveCount", CommonUtil2.getMapValueIgnoreCase(itemMap, "TakSaveCount"));
		intent.putExtra("UnitName", CommonUtil2.getMapValueIgnoreCase(itemMap, "UnitName"));
		intent.putExtra("Position", position);
		intent.putExtra("ProductId", CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.productId));

		//仓库参数
		intent.putExtra("WarehouseId", activity.warehouseId);
		// The warehouse values are read from the activity at click time, not when the row was
		// bound.
		intent.putExtra("WarehouseName", activity.warehouseName);
		intent.putExtra("BranchName", activity.branchName);
		// SNList uses a plain case-sensitive get and is added only when the key exists, so rows
		// without it send no SNList extra at all.
		if(itemMap.containsKey("SNList"))
		{
			// Logs the whole row map at error level whenever SNList is present.
			LogUtil.logError("map", itemMap+"");
			intent.putExtra("SNList", itemMap.get("SNList").toString());
		}

		intent.putExtra(MerchandiseListAdapter.productImage, 
				CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.productImage));
		intent.putExtra(MerchandiseListAdapter.localImage,
				CommonUtil2.getMapValueIgnoreCase(itemMap, MerchandiseListAdapter.localImage));
		intent.putExtra("IsMain", CommonUtil2.getMapValueIgnoreCase(itemMap, "IsMain"));
		intent.putExtra("curBarCode", CommonUtil2.getMapValueIgnoreCase(itemMap, "curBarCode"));

		intent.putExtra("curUnitName", CommonUtil2.getMapValueIgnoreCase(itemMap, "curUnitName"));
		intent.putExtra("curUnitRatio", CommonUtil2.getMapValueIgnoreCase(itemMap, "curUnitRatio"));
		intent.putExtra("curUnitId", CommonUtil2.getMapValueIgnoreCase(itemMap, "curUnitId"));

		// The bill id comes from the activity's takeBillId field, not from the row map.
		intent.putExtra("TakBillId", activity.takeBillId);
		intent.setAction(ActivityNames.inventoryProductEditActivity);
		// Started from the held activity, whereas the detail listeners start theirs through
		// BaseActivity.baseAct.
		activity.startActivity(intent);
	}
}
