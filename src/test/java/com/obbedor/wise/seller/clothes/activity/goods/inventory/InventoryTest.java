package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuySettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyTest;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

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

	/** A product's stock in a warehouse, colour and size. */
	static double stock(String product, String wh, String ys, String cm) {
		try {
			return shop.stock(product, wh, ys, cm).getDouble("Count");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Counting locks the account set: unlocked again for the other tests. */
	@After
	public void unlock() throws Exception {
		shop.a.put("SOBState", 1);
	}

	@Test
	public void stockQueryShowsAPurchaseByWarehouseAndItsMovements() throws Exception {
		BuyTest.seedShop();
		MainActivity main = mainScreen();
		JSONObject buy = BuyTest.purchaseFromMain(main);
		TransferAddActivity move = fromMenu(main, BaseActivity.transferMenuId, true); // 1 of the 5 moved on, by unit: no colour or size
		TransferTest.fillNew(move, buy.getString("WarehouseName"), "调入仓", "条纹衬衫");
		TransferTest.save(shop, move);
		InventoryQueryListActivity list = fromMenu(main, BaseActivity.stockQueryMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		((TextView) list.findViewById(R.id.top_search)).setText("CS01");
		list.findViewById(R.id.btnRightFirst).performClick(); // searched while the first load is under way
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "storageRequest")) && text(list).contains("条纹衬衫")));
		assertEquals(1, list.tabData0.size()); // listed once
		list.onItemClick(null, null, 0, 0);
		InventoryQueryDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("全部颜色/全部尺码"))); // a product of two colours and sizes
		detail.findViewById(R.id.in_stock_count).performClick(); // 入库量, by warehouse
		ProductInventoryDetailActivity in = open(nextStarted());
		assertTrue(text(in).contains(buy.getString("WarehouseName") + "（共5件）")); // the moved unit's no-colour row: 0 in
		assertEquals("合计：6", ((TextView) in.findViewById(R.id.tv_total)).getText().toString()); // with 调入仓's 1
		detail.findViewById(R.id.stock_running).performClick(); // 库存流水
		StockRunningListActivity running = open(nextStarted());
		assertTrue(waitFor(() -> text(running).contains(buy.optString("BuyNo")) && text(running).contains("入库量：3件")));
		assertTrue(text(running).contains("往来单位：布料供应商"));
		list.findViewById(R.id.single_product_btn).performClick(); // 单品: its colours and sizes, the moved unit's row at 0 not shown
		assertTrue(waitFor(() -> list.tabData1.size() > 0));
		assertEquals(2, list.tabData1.size());
		assertEquals("5", ((TextView) list.findViewById(R.id.totalCount)).getText().toString());
	}

	@Test
	public void firstCountFromTheMenuLocksSetsCountedStockShowsItsLinesIsVoidedAndUnlocks() throws Exception {
		BuyTest.seedShop();
		MainActivity main = mainScreen();
		BuyAddActivity add = fromMenu(main, BaseActivity.buyMenuId, true);
		assertTrue(waitFor(() -> ((FormCanEditSpinner) add.findViewById(R.id.supplierId)).getText().length() > 0));
		BuySettlementActivity settle = BuyTest.settleWith(add, "5");
		assertTrue(waitFor(() -> ((DropDownView) settle.findViewById(R.id.account)).getSelectValue().length() > 0 && answered(ReflectionHelpers.getField(settle, "buyRequest"))));
		JSONObject buy = BuyTest.save(settle, "Buy");
		String wh = buy.getString("WarehouseId");
		InventoryCountsListActivity list = fromMenu(main, BaseActivity.inv_menu_id, false); // 盘点: the shop's first count
		assertTrue(waitFor(() -> text(list).contains("盘点前请先锁定帐套")));
		list.findViewById(R.id.lock_btn_ll).performClick(); // the books locked for counting
		assertTrue(waitFor(() -> shop.a.optInt("SOBState") == 3 && text(list).contains("盘点后请及时解锁")));
		list.findViewById(R.id.btnRightSecond).performClick(); // 新增盘点
		InventoryCountsNewActivity count = open(nextStarted());
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(count, "saleStorageRequest")) && answered(ReflectionHelpers.getField(count, "commonBusinessQuery")))); // its state, defaults and number
		count.findViewById(R.id.warehouse).performClick();
		pick(count, picker -> {
			assertTrue(waitFor(() -> text(picker).contains(buy.optString("WarehouseName"))));
			tap(picker, buy.optString("WarehouseName"));
		});
		count.findViewById(R.id.scan_inventory).performClick();
		pick(count, camera -> ((CaptureActivity) camera).handleDecode("BT01")); // the camera reads the product's code
		assertTrue(waitFor(() -> count.productDialog != null && count.productDialog.isShowing()));
		((TextView) count.productDialog.findViewById(R.id.real_count)).setText("3");
		count.productDialog.getCancelButton().performClick();
		count.findViewById(R.id.btnRightFirst).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> stock(BuyTest.PRODUCT, wh, "", "") == 3));
		String no = shop.list("StoreReserve").get(0).getString("TakBillNo");
		assertTrue(listShows(list, no)); // the list the count screen closed back to
		assertTrue(text(list).contains("状态：\n有盈亏"));
		drain();
		tapRow(list, no, false);
		InventoryCountsDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("进货T恤\n状态：\n盘亏\n账面数量：\n5件\n实际数量：\n3件")));
		detail.findViewById(R.id.losses_btn).performClick(); // its page, off the screen's first page under the test runner: its rows read
		assertTrue(waitFor(() -> detail.listView2 != null && detail.listView2.getChildCount() > 1 && texts(detail.listView2.getChildAt(0)).equals("进货T恤盘亏数量：2件")));
		detail.findViewById(R.id.gains_btn).performClick(); // no gains: once its reply came, the tab shows its empty state
		assertTrue(waitFor(() -> detail.noDataView1 != null && detail.noDataView1.getVisibility() == View.VISIBLE));
		assertEquals(0, detail.tabData1.size());
		tapRow(list, no, true); // back on the list: a long press voids it
		confirmDialog();
		assertTrue(waitFor(() -> stock(BuyTest.PRODUCT, wh, "", "") == 5));
		list.findViewById(R.id.lock_btn_ll).performClick(); // counting done: the books unlocked
		assertTrue(waitFor(() -> shop.a.optInt("SOBState") == 1 && text(list).contains("盘点前请先锁定帐套")));
	}

	/** A product's stock detail drawn with stock in/out off; its in/out query answered later with in/out on (the
	 *  account switched it on meanwhile): the current stock and the available label show again. */
	@Test
	public void stockDetailRedrawnWithInOutOnShowsCurrentStock() throws Exception {
		InventoryQueryListActivity list = fromMenu(mainScreen(), BaseActivity.stockQueryMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		((TextView) list.findViewById(R.id.top_search)).setText("KC01");
		list.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "storageRequest")) && text(list).contains("库存衬衫")));
		list.onItemClick(null, null, 0, 0);
		InventoryQueryDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> answered(detail.stockQuery) && answered(detail.ioHelper) && text(detail).contains("库存数量")));
		assertEquals(View.GONE, detail.findViewById(R.id.curStockCount).getVisibility());
		try {
			shop.config.put("IsOpenIO", "1");
			ReflectionHelpers.callInstanceMethod(detail, "requestStockData"); // the in/out query the screen sends at its start
			assertTrue(waitFor(() -> answered(detail.ioHelper) && answered(detail.stockQuery) && text(detail).contains("可用库存")));
			assertEquals(View.VISIBLE, detail.findViewById(R.id.curStockCount).getVisibility());
		} finally {
			shop.config.put("IsOpenIO", "0");
			BaseActivity.IsOpenIO = 0;
		}
	}

	/** The product finder (its action): the search key pressed with the box empty, then the product's code searched. */
	@Test
	public void productFinderSearchesAfterAnEmptySearch() throws Exception {
		mainScreen();
		QueryInventoryProductActivity find = open(new Intent(ActivityNames.queryInventoryProductActivity).putExtra("WarehouseId", WH));
		find.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		find.searchEditText.setText("KC01");
		find.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(find::isFinishing)); // 扫描到商品
	}

	/** The texts of the shown TextViews of a view tree, joined. */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
