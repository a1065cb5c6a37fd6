/*
 * Drives the purchase screens end to end under Robolectric against an in-memory store of account
 * sets, then checks what each flow wrote to that store. seedShop puts a warehouse, a supplier, an
 * account and two products into the shop set once. The static helpers (purchaseFromMain,
 * settleWith, save, savedPurchase, openRow, voidFromList) walk a bill from the main menu through
 * the product picker and its editor to the settlement screen, then read back the stored row;
 * InventoryTest and IOTest reuse them. The tests then check the bills, stock rows and balances the
 * store holds after a save, a void or a copy.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class BuyTest extends AppTestBase {
	/**
	 * Ids of the seeded rows; other test classes use them to find those rows in the shop's lists
	 * and in other sets' lists.
	 */
	public static final String WH = "wh-buy", SUP = "sup-buy", ACC = "acc-buy", PRODUCT = "p-buy", SHIRT = "p-shirt";
	/**
	 * The shop's account set, assigned again on every seeding; the helpers that take no set
	 * argument read and write this one.
	 */
	public static Store.Sob shop;

	/** A warehouse, a supplier, a settlement account and a product of the shop, as their areas store them. */
	@Before
	public void seed() throws Exception {
		seedShop();
	}

	public static void seedShop() throws Exception {
		SaleCart.reset(); // the bill cart is static: empty, as at the app's start
		shop = shop();
		// The guard keeps a second call from adding duplicate rows: once the warehouse is there,
		// all the rows below are taken as present, and the call only resets the cart and refreshes
		// shop.
		if (shop.find("Warehouse", "WarehouseId", WH) != null) return;
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", WH).put("WarehouseName", "进货仓").put("BranchId", "branch-shop").put("IsStop", 0));
		shop.list("Supplier").add(new JSONObject().put("SupplierId", SUP).put("SupplierName", "布料供应商").put("Balance", 0));
		shop.list("Account").add(new JSONObject().put("AccountId", ACC).put("AccountName", "进货现金").put("AccountSimpleName", "进货现金")
				.put("AccountType", 5).put("Balance", 1000).put("IsStop", 0).put("BranchId", "branch-shop"));
		// The plain product, with empty colour and size lists, is the one used by settleWith, cart
		// and the stock checks that pass blank colour and size ids.
		shop.list("Product").add(new JSONObject().put("ProductId", PRODUCT).put("ProductCode", "BT01").put("ProductName", "进货T恤")
				.put("UnitName", "件").put("BuyPrice", 20).put("SalePrice", 50).put("ProductState", 1).put("IsStop", 0)
				.put("YSList", new JSONArray()).put("CMList", new JSONArray()).put("cpproductycs", new JSONArray()).put("ProductImg", "").put("LocalImg", ""));
		// The shirt has two colours and two sizes, so four colour/size cells; purchaseFromMain
		// fills two of them, 藏青/XL and 米白/XXL.
		shop.list("Product").add(new JSONObject().put("ProductId", SHIRT).put("ProductCode", "CS01").put("ProductName", "条纹衬衫")
				.put("UnitName", "件").put("BuyPrice", 30).put("SalePrice", 80).put("ProductState", 1).put("IsStop", 0).put("ProductImg", "").put("LocalImg", "")
				.put("YSList", new JSONArray().put(new JSONObject().put("YSId", "ys-navy").put("YSName", "藏青")).put(new JSONObject().put("YSId", "ys-white").put("YSName", "米白")))
				.put("CMList", new JSONArray().put(new JSONObject().put("CMId", "cm-xl").put("CMName", "XL")).put(new JSONObject().put("CMId", "cm-xxl").put("CMName", "XXL"))));
	}

	/** In a product's colour/size editor: a colour and a size tapped, the count and price typed, 加入. */
	static void addLine(Activity editor, String colour, String size, String count, String price) {
		// Tapping before the size text is visible would find nothing to tap, so the helper first
		// waits for it.
		assertTrue(waitFor(() -> visibleText(editor.getWindow().getDecorView()).contains(size)));
		// Colour first, then size, selects the cell that the typed count and price go to.
		tap(editor, colour);
		tap(editor, size);
		((EditText) editor.findViewById(R.id.count)).setText(count);
		((FormEditText) editor.findViewById(R.id.price)).setText(price);
		editor.findViewById(R.id.add_poduct_btn).performClick();
	}

	/** A purchase as a new user makes it: the main menu's purchase entry (long press) with its default warehouse and supplier,
	 *  the product picker's row of the shirt, 3 × 藏青/XL at 30 and 2 × 米白/XXL at 45 in its colour/size editor, 去结算,
	 *  100 paid from the default account: the purchase saved. */
	public static JSONObject purchaseFromMain(MainActivity main) throws Exception {
		// true means the long press of the purchase entry, which opens the add screen; passing
		// false for the same id reaches the purchase list instead.
		BuyAddActivity add = fromMenu(main, BaseActivity.buyMenuId, true);
		// The supplier field is filled from the defaults; products are added only after it shows,
		// so the two do not overlap.
		assertTrue(waitFor(() -> ((FormCanEditSpinner) add.findViewById(R.id.supplierId)).getText().length() > 0));
		add.findViewById(R.id.add_product).performClick();
		// The picker is started for a result, so its intent is read from the add screen's shadow
		// and not from nextStarted.
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> row(picker, "条纹衬衫") >= 0));
		tapRow(picker, "条纹衬衫", false);
		// Two lines in the editor: 3 × 30 = 90 and 2 × 45 = 90, which make the 180 the test later
		// reads as BuyAmt.
		pick(picker, editor -> {
			addLine(editor, "藏青", "XL", "3", "30");
			addLine(editor, "米白", "XXL", "2", "45");
			editor.findViewById(R.id.ok_btn).performClick();
		});
		drain();
		picker.findViewById(R.id.go_settle).performClick();
		BuySettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0
				&& ((DropDownView) settle.findViewById(R.id.account)).getSelectValue().length() > 0 // the default account
				&& answered(ReflectionHelpers.getField(settle, "buyRequest")))); // and the in/out setting the save sends
		// Pays only part of the bill, so the rest stays owed to the supplier.
		fill(settle, R.id.real_amt, "100");
		return save(settle, "Buy");
	}

	/** From a bill's add screen: the product picker, the product's row tapped, a count entered in its editor and confirmed, then 去结算: the settlement screen. */
	public static <T extends Activity> T settleWith(Activity add, String count) throws Exception {
		add.findViewById(R.id.add_product).performClick();
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> row(picker, "进货T恤") >= 0));
		// The row index comes from row(), which matches on the data list and not on drawn views,
		// so no list layout is needed.
		picker.onItemClick(null, null, row(picker, "进货T恤"), 0);
		pick(picker, edit -> {
			assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(edit, "ycRequest")))); // its colours and sizes looked up
			((EditText) edit.findViewById(R.id.count)).setText(count);
			edit.findViewById(R.id.ok_btn).performClick();
		});
		drain();
		picker.findViewById(R.id.go_settle).performClick();
		return open(nextStarted());
	}

	/** 保存 on a settlement screen: the bill of the kind it adds to the store, once the screen closes. */
	public static JSONObject save(Activity settle, String kind) {
		// Works on the shop set; bills saved into another set need the overload that takes the
		// set.
		return save(shop, settle, kind);
	}

	/** 保存 on a settlement screen: the bill of the kind it adds to an account set, once the screen closes. */
	public static JSONObject save(Store.Sob sob, Activity settle, String kind) {
		// Assumes the store appends the new bill at the end of its list: the row at the old size
		// is the new one, and if nothing was added, get throws IndexOutOfBoundsException.
		int before = sob.list(kind).size();
		settle.findViewById(R.id.btnRightFirst).performClick();
		// The list is read only after the screen finishes, which the helper takes as the sign that
		// the save is done.
		assertTrue(waitFor(settle::isFinishing));
		return sob.list(kind).get(before);
	}

	/** The screen a tap on the list row holding the text starts, once the row shows. */
	static <T extends Activity> T openRow(BaseListActivity list, String text) throws Exception {
		assertTrue(waitFor(() -> row(list, text) >= 0));
		list.onItemClick(null, null, row(list, text), 0);
		return open(nextStarted());
	}

	/** A long press on the list row holding the text, its void confirmed. */
	static void voidFromList(BaseListActivity list, String text) {
		assertTrue(waitFor(() -> row(list, text) >= 0 && answered(ReflectionHelpers.getField(list, "commonBusiness")))); // and the account set's state, which a void checks
		// The long press is what starts the void here; confirmDialog then accepts the prompt it
		// raises.
		list.onItemLongClick(null, null, row(list, text), 0);
		confirmDialog();
	}

	/** The cart of a bill saved through the app's own request: n of the product at 20. */
	static List<Map<String, Object>> cart(int n) {
		// Count and price go in as strings, e.g. n = 3 gives Count "3" at Price "20"; the colour
		// and size ids are left blank.
		Map<String, Object> line = new HashMap<>(), product = new HashMap<>();
		line.put("Count", String.valueOf(n)); line.put("Price", "20"); line.put("YSId", ""); line.put("CMId", "");
		// SingleProductList holds the one product's lines; both levels are mutable ArrayLists, not
		// the fixed-size lists Arrays.asList returns.
		product.put("ProductId", PRODUCT); product.put("ProductName", "进货T恤"); product.put("SingleProductList", new ArrayList<>(Arrays.asList(line)));
		return new ArrayList<>(Arrays.asList(product));
	}

	/**
	 * Index of the first data row whose toString contains the text, or -1. This is a plain
	 * substring test, so a text that is part of an earlier row's text matches that row first.
	 */
	static int row(BaseListActivity list, String text) {
		for (int i = 0; i < list.dataList.size(); i++)
			if (list.dataList.get(i).toString().contains(text)) return i;
		return -1;
	}

	@Test
	public void purchaseFromMainMenuIsSavedAndMovesStockAndBalances() throws Exception {
		JSONObject buy = purchaseFromMain(mainScreen());
		assertEquals("布料供应商", buy.getString("SupplierName"));
		assertEquals(180.0, buy.getDouble("BuyAmt"), 0.001);
		// Each colour/size line lands on its own stock row of the purchase warehouse.
		assertEquals(3, shop.stock(SHIRT, WH, "ys-navy", "cm-xl").getDouble("Count"), 0.001);
		assertEquals(2, shop.stock(SHIRT, WH, "ys-white", "cm-xxl").getDouble("Count"), 0.001);
		// 1000 seeded minus the 100 paid leaves 900; the supplier keeps the unpaid 180 − 100 = 80.
		assertEquals(900, shop.find("Account", "AccountId", ACC).getDouble("Balance"), 0.001);
		assertEquals(80, shop.find("Supplier", "SupplierId", SUP).getDouble("Balance"), 0.001);
	}

	/** A saved purchase of n of the product at 20, paid in full, through the app's own request. */
	public static JSONObject savedPurchase(BaseActivity screen, int n) throws Exception {
		// Same pattern as save: the new purchase is taken to be appended at the old list size.
		int before = shop.list("Buy").size();
		// Every amount is 20 per unit, sent as a string, e.g. n = 3 sends "60"; the store is then
		// polled until the row appears.
		new SaleStorageRequest(screen).saveBuy("", WH, ACC, String.valueOf(20 * n), "0", "", "", SUP, "user-shop-admin", String.valueOf(20 * n),
				String.valueOf(20 * n), "", cart(n), "0", "", "", 0);
		assertTrue(waitFor(() -> shop.list("Buy").size() > before));
		return shop.list("Buy").get(before);
	}

	@Test
	public void purchaseListOpensDetailWhereItIsVoided() throws Exception {
		MainActivity main = mainScreen();
		JSONObject buy = savedPurchase(main, 3);
		// Stock is read after the purchase has added its 3, so the void is expected to bring it
		// down by exactly 3.
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count");
		PurchasedListActivity list = fromMenu(main, BaseActivity.buyMenuId, false);
		String no = buy.getString("BuyNo");
		PurchasedDetailActivity detail = openRow(list, no);
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(no) && answered(ReflectionHelpers.getField(detail, "commonBusiness")))); // the account set's state, which a void checks
		assertTrue(visibleText(detail.getWindow().getDecorView()).contains("布料供应商"));
		detail.findViewById(R.id.delete_buy).performClick();
		confirmDialog();
		// buy is the store's own row object, so the wait sees the WriteBack flag the void sets on
		// it.
		assertTrue(waitFor(() -> buy.optInt("WriteBack") == 1));
		assertEquals(stock - 3, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
	}

	/** A purchase's detail, reached from the purchase list of the main menu. */
	static PurchasedDetailActivity detailFromList(JSONObject buy) throws Exception {
		// false means the short press of the purchase entry, which leads to the list and not to
		// the add screen.
		return openRow(fromMenu(mainScreen(), BaseActivity.buyMenuId, false), buy.getString("BuyNo"));
	}

	/** A tap on a bill detail's first line: its product screen shows the product and the count. */
	static void firstLineShowsItsProduct(Activity detail, String count) throws Exception {
		// The list's child views must exist before the first one's item_main can be clicked.
		assertTrue(waitFor(() -> ((ViewGroup) detail.findViewById(R.id.listView)).getChildCount() > 0));
		((ViewGroup) detail.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.item_main).performClick();
		Activity product = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(product.getWindow().getDecorView()).contains("进货T恤")));
		assertTrue(visibleText(product.getWindow().getDecorView()).contains(count));
	}

	@Test
	public void purchaseLineOpensItsProductDetail() throws Exception {
		firstLineShowsItsProduct(detailFromList(savedPurchase(mainScreen(), 9)), "9");
	}

	@Test
	public void purchaseIsCopiedIntoANewOne() throws Exception {
		JSONObject buy = savedPurchase(mainScreen(), 4);
		PurchasedDetailActivity detail = detailFromList(buy);
		assertTrue(waitFor(() -> detail.findViewById(R.id.btnRightThird).isShown() && answered(ReflectionHelpers.getField(detail, "commonBusiness")))); // the account set's state, which a copy checks
		detail.findViewById(R.id.btnRightThird).performClick(); // 复制新增
		BuyCopyAddActivity copy = open(nextStarted());
		assertTrue(waitFor(() -> ((FormEditText) copy.findViewById(R.id.busi_no)).getText().length() > 0)); // a new number
		drain();
		copy.findViewById(R.id.right_first_text).performClick(); // 结算
		BuySettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> ((DropDownView) settle.findViewById(R.id.account)).getSelectValue().length() > 0 && answered(ReflectionHelpers.getField(settle, "buyRequest"))));
		JSONObject again = save(settle, "Buy");
		// A copy gets its own number, while the supplier and the amount, 4 × 20 = 80, come from
		// the original.
		assertTrue(!buy.getString("BuyNo").equals(again.getString("BuyNo")));
		assertEquals("布料供应商", again.getString("SupplierName"));
		assertEquals(80.0, again.getDouble("BuyAmt"), 0.001);
	}
}
