/*
 * Seeds an account set with a default warehouse, customer and cash account, plus one product with
 * ten in stock, then drives the app's sale screens under Robolectric: the product picker, the
 * colour/size editor, barcode capture and settlement. The static helpers are shared with other
 * test classes, which chain them in order: seed, then make or pick products, then settle through
 * sell. Every test ends by reading the store's Sale, Customer, Account and stock records to check
 * bill numbers, amounts, stock moved and balances. The sale cart is app-wide, so each seed starts
 * it empty.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.client.android.camera.SaleAddCaptureActivity;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.common.EditSelectedProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class SaleAddTest extends AppTestBase {
	/**
	 * The account set seeded before each test; the assertions read its lists and stock to see what
	 * saving a sale changed.
	 */
	Store.Sob shop;

	/** The default warehouse with 10 of a product (sale price 50), the default customer, a cash account; an empty cart. */
	@Before
	public void seed() throws Exception {
		shop = seedShop();
	}

	/**
	 * Seeds the account set that shop() returns, with its warehouse under branch id branch-shop;
	 * SaleListTest calls this to get the same starting data.
	 */
	public static Store.Sob seedShop() throws Exception {
		return seed(shop(), "branch-shop");
	}

	/** The sale seed in an account set (its branch's warehouse). */
	static Store.Sob seed(Store.Sob shop, String branchId) throws Exception {
		SaleCart.reset(); // the cart is app-wide: a test left off mid-bill would leave its products
		// Warehouse t-wh is the marker for a finished seed: if it is already stored, nothing is
		// added again, so repeated calls only empty the cart and never duplicate rows or stock.
		if (shop.find("Warehouse", "WarehouseId", "t-wh") != null) return shop;
		// DefaultOption 1 marks the warehouse, customer and account a new sale picks up, which is
		// why the tests wait for 测试仓, 测试客户 and 销售现金 to appear.
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", "t-wh").put("WarehouseName", "测试仓").put("BranchId", branchId).put("DefaultOption", "1"));
		shop.list("Customer").add(new JSONObject().put("ClientId", "t-cl").put("ClientName", "测试客户").put("DefaultOption", "1").put("PriceType", "1").put("Balance", 0));
		shop.list("Account").add(new JSONObject().put("AccountId", "t-acc").put("AccountName", "销售现金").put("AccountSimpleName", "销售现金").put("AccountType", 0).put("Balance", 0).put("DefaultOption", "1"));
		shop.list("ProductClass").add(new JSONObject().put("ClassId", "t-pc").put("ClassName", "销售类").put("ParentClassId", ""));
		// Colour id 0 and size id 0 are the product's single colour and size entries, the same
		// keys the stock move below and the stock checks in the tests use.
		shop.list("Product").add(new JSONObject().put("ProductId", "t-p").put("ProductCode", "XS01").put("ProductName", "销售T恤").put("UnitName", "件")
				.put("SalePrice", 50).put("PFPrice", 40).put("ProductState", 1).put("YSList", new JSONArray().put(new JSONObject().put("YSId", "0").put("YSName", "均色")))
				.put("CMList", new JSONArray().put(new JSONObject().put("CMId", "0").put("CMName", "均码"))));
		// Ten on hand: the shortage test asks for 20 to go over it, and the in/out test expects it
		// still to be 10 after a sale of 3.
		shop.moveStock("t-p", "t-wh", "0", "0", 10);
		return shop;
	}

	/** A product without colours or sizes made through the product form (class 销售类), with stock on hand in the
	 *  default warehouse under the colour and size the form gave it; the stored product. */
	public static JSONObject formProduct(String name, String price, double stock) throws Exception {
		// The list must have answered and shown rows before its add button is tapped; the new form
		// is then taken from the activity that button started.
		MerchandiseListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.PRODUCT_MENU_ID);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(list, "merchandiseService")) && !list.dataList.isEmpty())); // its rows shown
		list.findViewById(R.id.btnRightFirst).performClick();
		MerchandiseSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> productFormReady(form)));
		((EditText) form.findViewById(R.id.product_name)).setText(name);
		// The class is chosen through the picker the class field opens, by tapping its 销售类 row
		// once that row has been listed.
		fill(form, R.id.sale_price, price);
		form.findViewById(R.id.product_class).performClick();
		pick(form, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("销售类")));
			tap(picker, "销售类");
		});
		form.findViewById(R.id.btnRightFirst).performClick();
		// Saving counts as done only when the form is finishing and the stored product already has
		// a CMList, because its first size id is read from that list below.
		assertTrue(waitFor(() -> form.isFinishing() && shop().find("Product", "ProductName", name) != null && shop().find("Product", "ProductName", name).has("CMList")));
		drain();
		JSONObject p = shop().find("Product", "ProductName", name);
		// The form gives the product its own colour and size ids, so stock is added under the
		// first of each rather than under the seed's 0/0 keys.
		shop().moveStock(p.getString("ProductId"), "t-wh", p.getJSONArray("YSList").getJSONObject(0).getString("YSId"),
				p.getJSONArray("CMList").getJSONObject(0).getString("CMId"), stock);
		return p;
	}

	/** A new-product form once it shows its number and the default size, and has the branch's default class asked after the number in. */
	public static boolean productFormReady(MerchandiseSaveActivity form) {
		// All three must hold: a product number filled in, the default size 均码 shown, and the
		// product service's reply received; filling the form earlier could race these replies.
		return ((EditText) form.findViewById(R.id.product_no)).getText().length() > 0 && text(form).contains("均码")
				&& IOTest.answered(ReflectionHelpers.getField(form, "productService"));
	}

	/** The stock of a form-made product in the default warehouse. */
	public static double stockOf(JSONObject p) throws Exception {
		// Reads Count from the stock row keyed by the same first colour and size ids under which
		// formProduct stored the product's stock.
		return shop().stock(p.getString("ProductId"), "t-wh", p.getJSONArray("YSList").getJSONObject(0).getString("YSId"),
				p.getJSONArray("CMList").getJSONObject(0).getString("CMId")).getDouble("Count");
	}

	/** The product picker a new sale opens, once the sale's defaults are shown. */
	static CommonSelectProductActivity picker(SaleAddActivity add) throws Exception {
		// Waits until the sale shows its default warehouse, then empties the queue of activities
		// started for a result, so the one taken after the tap is the picker and not an older
		// start.
		assertTrue(waitFor(() -> text(add).contains("测试仓")));
		while (shadowOf(add).getNextStartedActivityForResult() != null) ;
		add.findViewById(R.id.add_product).performClick();
		return open(shadowOf(add).getNextStartedActivityForResult().intent);
	}

	/** In the product picker: the product's row tapped, a count entered in the editor it opens and confirmed. */
	public static void addProduct(CommonSelectProductActivity picker, String name, String count) throws Exception {
		assertTrue(waitFor(() -> picker.dataList.toString().contains(name)));
		while (shadowOf(picker).getNextStartedActivityForResult() != null) ;
		// The search by toString relies on the wait above having found a row containing the name.
		int row = 0;
		while (!picker.dataList.get(row).toString().contains(name)) row++;
		// The row's click handler is called directly with the found position; the editor it starts
		// is handed to the block below, which enters the count and confirms it.
		picker.onItemClick(null, null, row, 0);
		pick(picker, edit -> {
			// its colour and size shown once the product's colour/size replies are in
			assertTrue(waitFor(() -> ((FormEditText) edit.findViewById(R.id.yc_name)).getText().length() > 0));
			((EditText) edit.findViewById(R.id.count)).setText(count);
			edit.findViewById(R.id.ok_btn).performClick();
		});
		// Called after the editor closes, before control goes back to the caller, who goes on to
		// settle or add more products.
		drain();
	}

	/** A sale of a product from the main menu's sale entry, settled with the amount received: the settlement, closed. */
	public static SaleSettlementActivity sell(String product, String count, String received) throws Exception {
		// Uses mainScreen() as the starting screen; callers that already hold a main screen, such
		// as another account set's, use the overload below.
		return sell(mainScreen(), product, count, received);
	}

	static SaleSettlementActivity sell(MainActivity main, String product, String count, String received) throws Exception {
		// Passing true to fromMenu here opens a new sale directly, while the list tests pass false
		// and get the sale list.
		CommonSelectProductActivity picker = picker(fromMenu(main, BaseActivity.saleMenuId, true));
		addProduct(picker, product, count);
		picker.findViewById(R.id.go_settle).performClick();
		SaleSettlementActivity settle = open(nextStarted());
		// The settlement is taken as ready once it shows a bill number and the default account
		// 销售现金; the received amount is filled in only after that.
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("销售现金")));
		fill(settle, R.id.real_amt, received);
		settle.findViewById(R.id.btnRightFirst).performClick();
		// A save counts as done when the settlement finishes; callers then read the new sale as
		// the first row of the store's Sale list.
		assertTrue(waitFor(settle::isFinishing));
		return settle;
	}

	@Test
	public void newSaleFromListStartsWithDefaults() throws Exception {
		SaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(list, "saleManager")))); // its first page in
		// The list's first right-hand button starts a new sale, unlike picker(), which goes
		// through the menu.
		list.findViewById(R.id.btnRightFirst).performClick();
		SaleAddActivity add = open(nextStarted());
		// the new sale starts with the default customer and warehouse of the account set
		assertTrue(waitFor(() -> text(add).contains("测试客户") && text(add).contains("测试仓")));
	}

	@Test
	public void saleOfProductWithoutColoursMovesStockAndBalances() throws Exception {
		JSONObject p = formProduct("单色T恤", "50", 10);
		// Customer and account balances are read before the sale, so the checks compare changes
		// and not absolute values.
		double owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), cash = shop.find("Account", "AccountId", "t-acc").getDouble("Balance");
		sell("单色T恤", "3", "100");
		JSONObject sale = shop.list("Sale").get(0);
		assertEquals("测试客户", sale.getString("ClientName"));
		assertTrue(sale.getString("SaleNo").startsWith("XS"));
		// 3 at sale price 50 gives 150; of that, 100 is received, so the customer's balance rises
		// by the 50 left unpaid and the cash account by 100, while stock falls from 10 to 7.
		assertEquals(150.0, sale.getDouble("SaleAmt"), 0.001);
		assertEquals(7, stockOf(p), 0.001);
		assertEquals(owed + 50, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001);
		assertEquals(cash + 100, shop.find("Account", "AccountId", "t-acc").getDouble("Balance"), 0.001);
	}

	@Test
	public void saleInTheInOutAccountSetLeavesItsStockToAnOutBill() throws Exception {
		Store.Sob io = null;
		// Looks for the account set whose SOBId is sob-io; if several match, the last one is kept.
		for (Store.Sob s : Store.sobs) if ("sob-io".equals(s.a.optString("SOBId"))) io = s;
		seed(io, "branch-io");
		// the seed's account set with in/out bills on: its main screen lists stock out and in
		login("13700000000", "777777");
		MainActivity main = open(nextStarted());
		drain();
		GridView grid = main.findViewById(R.id.GridView);
		assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
		String entries = "";
		// The grid's items are joined into one comma-separated string so that both menu ids can be
		// searched for, and the whole list is shown if the check fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) entries += grid.getAdapter().getItem(i) + ",";
		assertTrue(entries, entries.contains(BaseActivity.outMenuId) && entries.contains(BaseActivity.inMenuId));
		sell(main, "销售T恤", "3", "150");
		JSONObject sale = io.list("Sale").get(0);
		// With in/out bills on, the sale does not move stock itself: it is flagged for real-time
		// in/out with IOState 1, and an IOOut bill carrying the sale's id is made, so stock stays
		// at 10.
		assertEquals(1, sale.getInt("IsRealTimeIO"));
		assertEquals(1, sale.getInt("IOState")); // the sale list shows it 未出库
		assertEquals(sale.getString("SaleId"), io.list("IOOut").get(0).getString("BusiId"));
		assertEquals(10, io.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001); // the out bill moves it
	}

	@Test
	public void barcodeSaleOfAProductWithColoursAfterAnUnknownCode() throws Exception {
		// A second product with two colours, red and blue, and one size; only red gets stock, 5 of
		// it.
		shop.list("Product").add(new JSONObject().put("ProductId", "t-pc").put("ProductCode", "XS02").put("ProductName", "双色衬衫").put("UnitName", "件")
				.put("SalePrice", 60).put("PFPrice", 60).put("ProductState", 1).put("CMList", new JSONArray().put(new JSONObject().put("CMId", "0").put("CMName", "均码")))
				.put("YSList", new JSONArray().put(new JSONObject().put("YSId", "t-red").put("YSName", "红色")).put(new JSONObject().put("YSId", "t-blue").put("YSName", "蓝色"))));
		shop.moveStock("t-pc", "t-wh", "t-red", "0", 5);
		SaleAddActivity add = fromMenu(mainScreen(), BaseActivity.saleMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("测试仓")));
		// The intent that started the scan is kept, because the capture's result has to be
		// delivered back to the sale against that same intent.
		Intent toScan = SaleReturnTest.forResult(add, R.id.code_btn);
		SaleAddCaptureActivity scan = open(new Intent(toScan));
		// the camera reads a code no product has: named so, and scanning goes on
		scan.handleDecode("XS99");
		assertTrue(waitFor(() -> "未扫描到商品".equals(ShadowToast.getTextOfLatestToast())));
		scan.handleDecode("XS02");
		// Decoding a known code starts an editor for a result; the test waits for that start
		// before taking it.
		assertTrue(waitFor(() -> shadowOf(scan).peekNextStartedActivityForResult() != null));
		pick(scan, edit -> {
			// a product with two colours opens the colour/size editor
			assertTrue(edit instanceof EditSelectedProductActivity);
			assertTrue(waitFor(() -> text(edit).contains("红色")));
			// Both the colour and the size are tapped before the count is entered, since this
			// product has more than one colour.
			tap(edit, "红色");
			tap(edit, "均码");
			((EditText) edit.findViewById(R.id.count)).setText("2");
			edit.findViewById(R.id.ok_btn).performClick();
		});
		scan.findViewById(R.id.close_scan).performClick();
		// Robolectric does not pass results between activities by itself, so the capture's result
		// code and intent are handed to the sale by hand.
		shadowOf(add).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		// the product picker with the scanned line in its cart goes on to the settlement
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		drain();
		assertTrue(waitFor(() -> picker.dataList.toString().contains("双色衬衫")));
		picker.findViewById(R.id.go_settle).performClick();
		SaleSettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("销售现金")));
		// No received amount is filled in here; only the line's colour and the stock moved are
		// checked.
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		// The saved sale's first item holds a list of colour/size lines; its first line must be
		// red, and red stock falls from 5 to 3.
		JSONObject line = shop.list("Sale").get(0).getJSONArray("Items").getJSONObject(0).getJSONArray("SingleProductList").getJSONObject(0);
		assertEquals("t-red", line.getString("YSId"));
		assertEquals(3, shop.stock("t-pc", "t-wh", "t-red", "0").getDouble("Count"), 0.001);
	}

	@Test
	public void shortageRefusedUnlessNegativeStockAllowedAndSettlementTotals() throws Exception {
		// With negative stock off, asking for 20 of the 10 on hand must be refused.
		shop.config.put("IsAllowNegativeInventory", "0");
		SaleAddActivity add = fromMenu(mainScreen(), BaseActivity.saleMenuId, true);
		CommonSelectProductActivity picker = picker(add);
		addProduct(picker, "销售T恤", "20");
		while (shadowOf(picker).getNextStartedActivityForResult() != null) ;
		picker.findViewById(R.id.go_settle).performClick();
		// The refusal shows a toast and starts nothing, which the null check on the
		// started-activity queue confirms.
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足无法销售")));
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		// with negative stock allowed a new picker (the cart kept) goes on to the settlement, once it has read the setting
		shop.config.put("IsAllowNegativeInventory", "1");
		// SaleCart is not reset here, so the new picker still holds the 20 from the refused
		// attempt.
		CommonSelectProductActivity again = picker(add);
		while (shadowOf(again).getNextStartedActivityForResult() != null) ;
		// The new setting may not have been read yet, so settle is tapped on each poll until the
		// continue-anyway toast has shown; after that the loop only waits for the settlement to be
		// started.
		assertTrue(waitFor(() -> {
			if (!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足，继续操作")) again.findViewById(R.id.go_settle).performClick();
			return shadowOf(again).peekNextStartedActivityForResult() != null;
		}));
		SaleSettlementActivity settle = open(shadowOf(again).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("销售现金")));
		// receivable = 20 x 50 - discount 100 + other fee 10
		((EditText) settle.findViewById(R.id.discount)).setText("100");
		fill(settle, R.id.other_amt, "10");
		// 20 × 50 = 1000, less 100 discount, plus 10 other fee gives 910.00.
		assertEquals("910.00", ((FormEditText) settle.findViewById(R.id.fareceamt)).getText());
		// Nothing is received, so the whole 910 is saved as the bill's FAReceAmt.
		fill(settle, R.id.real_amt, "0");
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		assertEquals(910.0, shop.list("Sale").get(0).getDouble("FAReceAmt"), 0.001);
	}
}
