package com.obbedor.wise.seller.clothes.activity.goods.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class BuyTest extends AppTestBase {
	static final String WH = "wh-buy", SUP = "sup-buy", ACC = "acc-buy", PRODUCT = "p-buy";
	static Store.Sob shop;

	/** A warehouse, a supplier, a settlement account and a product of the shop, as their areas store them. */
	@Before
	public void seed() throws Exception {
		for (Store.Sob s : Store.sobs)
			if ("sob-shop".equals(s.a.optString("SOBId"))) shop = s;
		if (shop.find("Warehouse", "WarehouseId", WH) != null) return;
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", WH).put("WarehouseName", "进货仓").put("BranchId", "branch-shop").put("IsStop", 0));
		shop.list("Supplier").add(new JSONObject().put("SupplierId", SUP).put("SupplierName", "布料供应商").put("Balance", 0));
		shop.list("Account").add(new JSONObject().put("AccountId", ACC).put("AccountName", "进货现金").put("AccountSimpleName", "进货现金")
				.put("AccountType", "1").put("Balance", 1000).put("IsStop", 0));
		shop.list("Product").add(new JSONObject().put("ProductId", PRODUCT).put("ProductCode", "BT01").put("ProductName", "进货T恤")
				.put("UnitName", "件").put("BuyPrice", 20).put("SalePrice", 50).put("ProductState", 0).put("IsStop", 0)
				.put("YSList", new JSONArray()).put("CMList", new JSONArray()).put("cpproductycs", new JSONArray()).put("ProductImg", "").put("LocalImg", ""));
	}

	/** The main screen after a login of the shop admin, with the starts of the way there taken off. */
	static MainActivity mainScreen() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		MainActivity main = open(nextStarted());
		drain();
		return main;
	}

	/** Long-press (add) or tap (list) of a menu entry of the main screen: the screen it starts. */
	static <T extends Activity> T fromMenu(MainActivity main, String menuId, boolean add) throws Exception {
		GridView grid = main.findViewById(R.id.GridView);
		int pos = 0;
		while (!menuId.equals(grid.getAdapter().getItem(pos))) pos++;
		if (add) grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(pos, null, grid), pos, 0);
		else grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		return open(nextStarted());
	}

	/** A picker started for a result answers with the given extras. */
	static void pick(Activity screen, int viewId, String... extras) {
		screen.findViewById(viewId).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent, data = new Intent();
		for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
	}

	/** In the product picker: the product's row tapped, a count entered in its editor and confirmed; back in the picker. */
	static void addProduct(CommonSelectProductActivity picker, String productName, String count) throws Exception {
		assertTrue(waitFor(() -> row(picker, productName) >= 0));
		picker.onItemClick(null, null, row(picker, productName), 0);
		Intent editIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
		Activity edit = open(editIntent);
		((EditText) edit.findViewById(R.id.count)).setText(count);
		edit.findViewById(R.id.ok_btn).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(picker).receiveResult(editIntent, 1, null);
		drain();
	}

	/** Forgets the screens started so far, so that nextStarted() gives the next one. */
	static void drain() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
	}

	static int row(BaseListActivity list, String text) {
		for (int i = 0; i < list.dataList.size(); i++)
			if (list.dataList.get(i).toString().contains(text)) return i;
		return -1;
	}

	@Test
	public void purchaseFromMainMenuIsSavedAndMovesStockAndBalances() throws Exception {
		BuyAddActivity add = fromMenu(mainScreen(), BaseActivity.buyMenuId, true);
		assertTrue(waitFor(() -> add.findViewById(R.id.warehouse).hasOnClickListeners()));
		pick(add, R.id.warehouse, "Id", WH, "Name", "进货仓", "BranchId", "branch-shop", "BranchName", "总店");
		((FormCanEditSpinner) add.findViewById(R.id.supplierId)).setSelected(SUP, "布料供应商");
		add.findViewById(R.id.add_product).performClick();
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		addProduct(picker, "进货T恤", "5");
		picker.findViewById(R.id.go_settle).performClick();
		BuySettlementActivity settle = open(nextStarted());
		pick(settle, R.id.account, "Id", ACC, "Name", "进货现金");
		assertTrue(waitFor(() -> ((android.widget.TextView) settle.findViewById(R.id.busi_no)).length() > 0));
		int before = shop.list("Buy").size();
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count"), balance = shop.find("Account", "AccountId", ACC).getDouble("Balance");
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject buy = shop.list("Buy").get(before);
		assertEquals("布料供应商", buy.getString("SupplierName"));
		assertEquals(100.0, buy.getDouble("BuyAmt"), 0.001);
		assertEquals(stock + 5, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
		assertEquals(balance - 100, shop.find("Account", "AccountId", ACC).getDouble("Balance"), 0.001);
		assertNotNull(buy.getString("BuyNo"));
	}

	/** A saved purchase of n of the product at 20, paid in full, through the app's own request. */
	static JSONObject savedPurchase(BaseActivity screen, int n) throws Exception {
		int before = shop.list("Buy").size();
		Map<String, Object> line = new HashMap<>(), product = new HashMap<>();
		line.put("Count", String.valueOf(n)); line.put("Price", "20"); line.put("YSId", ""); line.put("CMId", "");
		product.put("ProductId", PRODUCT); product.put("ProductName", "进货T恤"); product.put("SingleProductList", new ArrayList<>(Arrays.asList(line)));
		new SaleStorageRequest(screen).saveBuy("", WH, ACC, String.valueOf(20 * n), "0", "", "", SUP, "user-shop-admin", String.valueOf(20 * n),
				String.valueOf(20 * n), "", new ArrayList<>(Arrays.asList(product)), "0", "", "", 0);
		assertTrue(waitFor(() -> shop.list("Buy").size() > before));
		return shop.list("Buy").get(before);
	}

	/** Taps a shown dialog's confirm button. */
	static void confirmDialog() {
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
	}

	@Test
	public void purchaseListOpensDetailWhereItIsVoided() throws Exception {
		MainActivity main = mainScreen();
		JSONObject buy = savedPurchase(main, 3);
		double stock = shop.stock(PRODUCT, WH, "", "").getDouble("Count");
		PurchasedListActivity list = fromMenu(main, BaseActivity.buyMenuId, false);
		String no = buy.getString("BuyNo");
		assertTrue(waitFor(() -> row(list, no) >= 0));
		list.onItemClick(null, null, row(list, no), 0);
		PurchasedDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains(no)));
		assertTrue(visibleText(detail.getWindow().getDecorView()).contains("布料供应商"));
		detail.findViewById(R.id.delete_buy).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> buy.optInt("WriteBack") == 1));
		assertEquals(stock - 3, shop.stock(PRODUCT, WH, "", "").getDouble("Count"), 0.001);
	}
}
