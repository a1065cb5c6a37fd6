package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

public class InventoryTest extends AppTestBase {
	public static final String WH = "wh-stock", WH2 = "wh-stock2", PRODUCT = "p-stock";
	public static Store.Sob shop;

	/** Two warehouses and a product with 10 in stock in the first, as the base-data area stores them. */
	@Before
	public void seedStock() throws Exception {
		seed();
	}

	public static void seed() throws Exception {
		shop = shop();
		if (shop.find("Warehouse", "WarehouseId", WH) != null) return;
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", WH).put("WarehouseName", "盘点仓").put("BranchId", "branch-shop").put("BranchName", "总店").put("IsStop", 0));
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", WH2).put("WarehouseName", "调入仓").put("BranchId", "branch-shop").put("BranchName", "总店").put("IsStop", 0));
		shop.list("Product").add(new JSONObject().put("ProductId", PRODUCT).put("ProductCode", "KC01").put("ProductName", "库存衬衫")
				.put("UnitId", "u1").put("UnitName", "件").put("BuyPrice", 30).put("PFPrice", 45).put("SalePrice", 60).put("ProductState", 1)
				.put("YSList", new JSONArray()).put("CMList", new JSONArray()));
		shop.moveStock(PRODUCT, WH, "", "", 10);
	}

	/** The test product's stock in a warehouse. */
	public static double stockIn(String warehouseId) {
		for (JSONObject r : shop.list("Stock"))
			if (PRODUCT.equals(r.optString("ProductId")) && warehouseId.equals(r.optString("WarehouseId"))) return r.optDouble("Count");
		return 0;
	}

	/** Counting locks the account set: unlocked again for the other tests. */
	@After
	public void unlock() throws Exception {
		shop.a.put("SOBState", 1);
	}

	@Test
	public void stockQueryListsProductStock() throws Exception {
		InventoryQueryListActivity list = fromMenu(mainScreen(), BaseActivity.stockQueryMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		((TextView) list.findViewById(R.id.top_search)).setText("KC01");
		list.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("库存衬衫")));
		assertTrue(visibleText(list.getWindow().getDecorView()).contains("¥ " + String.format("%.2f", (stockIn(WH) + stockIn(WH2)) * 30)));
	}

	@Test
	public void countSetsCountedStock() throws Exception {
		double before = stockIn(WH);
		mainScreen();
		InventoryCountsListActivity list = open(new Intent(ActivityNames.inventoryCountsListActivity));
		list.findViewById(R.id.lock_btn_ll).performClick();
		assertTrue(waitFor(() -> shop.a.optInt("SOBState") == 3));
		list.findViewById(R.id.btnRightSecond).performClick();
		InventoryCountsNewActivity count = open(nextStarted());
		pick(count, R.id.warehouse, "Id", WH, "Name", "盘点仓", "BranchId", "branch-shop", "BranchName", "总店");
		pick(count, R.id.scan_inventory, "SCAN_RESULT", "KC01");
		assertTrue(waitFor(() -> count.productDialog != null && count.productDialog.isShowing()));
		((TextView) count.productDialog.findViewById(R.id.real_count)).setText(String.valueOf((int) before - 2));
		count.productDialog.getCancelButton().performClick();
		count.findViewById(R.id.btnRightFirst).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> stockIn(WH) != before));
		assertEquals(before - 2, stockIn(WH), 0);
	}

	@Test
	public void voidedCountMovesStockBack() throws Exception {
		double before = stockIn(WH);
		countSetsCountedStock();
		InventoryCountsListActivity list = open(new Intent(ActivityNames.inventoryCountsListActivity));
		assertTrue(waitFor(() -> !list.dataList.isEmpty() && "2".equals(list.dataList.get(0).get("TakingStatus"))));
		list.onItemLongClick(null, null, 0, 0);
		confirmDialog();
		assertTrue(waitFor(() -> stockIn(WH) == before));
	}
}
