/*
 * Tests the base-data screens through taps alone: products with their class and default colour,
 * units in the product form's unit picker, warehouses and bank accounts through their lists and
 * detail forms, and forms that refuse missing fields. Each test reads the outcome back from the
 * store through shop() and from the lists shown. Lists and forms are used only after their request
 * senders have answered, so later replies cannot replace the rows or fields being tapped. tapText
 * and newWarehouse are shared helpers, for popups and for warehouse setup.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseDataTest extends AppTestBase {

	@Test
	public void addProductWithClassShowsInList() throws Exception {
		MainActivity main = mainScreen();
		MerchandiseSaveActivity form = ProductTest.newProduct(main, "测试衬衫", "测试上衣");
		fill(form, R.id.sale_price, "99");
		form.findViewById(R.id.btnRightFirst).performClick();
		// The wait needs CMList on the record as well as the record itself, so the fields below
		// are read only once that key is there.
		assertTrue(waitFor(() -> shop().find("Product", "ProductName", "测试衬衫") != null
				&& shop().find("Product", "ProductName", "测试衬衫").has("CMList")));
		JSONObject p = shop().find("Product", "ProductName", "测试衬衫");
		// The product is tied to its class by ClassId, not by name.
		assertEquals(shop().find("ProductClass", "ClassName", "测试上衣").getString("ClassId"), p.getString("ClassId"));
		assertEquals(99, p.getDouble("SalePrice"), 0);
		// With only a name, a class and a price filled here, the first colour stored is 均色.
		assertEquals("均色", p.getJSONArray("YSList").getJSONObject(0).getString("YSName"));
		assertTrue(listShows(fromMenu(main, MainActivity.PRODUCT_MENU_ID, false), "测试衬衫"));
	}

	@Test
	public void unitAddedRenamedAndStoppedInProductFormsUnitPicker() throws Exception {
		MerchandiseListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.PRODUCT_MENU_ID);
		assertTrue(waitFor(() -> IOTest.answered(list.merchandiseService)));
		list.findViewById(R.id.btnRightFirst).performClick();
		MerchandiseSaveActivity form = open(nextStarted());
		// A non-empty product number shows that the form's defaults have arrived; tapping before
		// then would race with them.
		assertTrue(waitFor(() -> ((EditText) form.findViewById(R.id.product_no)).getText().length() > 0));
		form.findViewById(R.id.unit).performClick();
		pick(form, picker -> {
			try {
				assertTrue(waitFor(() -> IOTest.answered(((UnitSelectActivity) picker).unitService))); // its units answered first: each reply replaces the rows shown
				picker.findViewById(R.id.btnRightFirst).performClick();
				pick(picker, add -> {
					((CustomEditText) add.findViewById(R.id.unit_name)).setText("测试件");
					add.findViewById(R.id.btn_yes).performClick();
				});
				assertTrue(waitFor(() -> text(picker).contains("测试件")));
				// the edit sends the loaded unit back with the new name under the lower-cased key (unitname)
				tapRow(picker, "测试件", true);
				tapText(((UnitSelectActivity) picker).popupView, "编辑");
				pick(picker, edit -> {
					assertTrue(waitFor(() -> "测试件".equals(((CustomEditText) edit.findViewById(R.id.unit_name)).getText().toString())));
					((CustomEditText) edit.findViewById(R.id.unit_name)).setText("测试套");
					edit.findViewById(R.id.btn_yes).performClick();
				});
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertTrue(waitFor(() -> text(picker).contains("测试套")));
			// 停用 and 启用 are kept: the list reloaded from the store (alone in giving the lower-case isstop) shows each
			ListView rows = picker.findViewById(R.id.unit_listview);
			for (String act : new String[] {"停用", "启用"}) {
				tapRow(picker, "测试套", true);
				tapText(((UnitSelectActivity) picker).popupView, act);
				confirmDialog();
				// After 停用 the row's item, printed as text, must hold isstop=1; after 启用 it must
				// hold isstop=0.
				String kept = "停用".equals(act) ? "isstop=1" : "isstop=0";
				assertTrue(waitFor(() -> String.valueOf(rows.getAdapter().getItem(rowOf(rows, "测试套"))).contains(kept)));
				// A stopped unit cannot be picked: tapping it only shows the 该单位已停用 toast, and the
				// picker stays open for the next step.
				if ("停用".equals(act)) {
					tap(picker, "测试套");
					assertEquals("该单位已停用", ShadowToast.getTextOfLatestToast());
				}
			}
			// Once started again, the unit is tapped for real, which picks it and ends the
			// picker's pick.
			tap(picker, "测试套");
		});
		assertEquals("测试套", ((DropDownView) form.findViewById(R.id.unit)).getText());
		// The old name is gone from the store, so the edit renamed the unit rather than adding a
		// second one.
		assertEquals(null, shop().find("Unit", "UnitName", "测试件"));
	}

	/** Clicks the view showing the text in a view tree outside the activity's window (a popup). */
	static void tapText(View v, String text) {
		// Matches on the whole text, not a part of it.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!v.hasOnClickListeners()) v = (View) v.getParent();
			v.performClick();
		}
		// The search goes on through every child even after a click, so each view showing the text
		// is clicked.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
	}

	@Test
	public void formsRefuseMissingRequiredFields() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.bottom_btn_4).performClick();
		MerchandiseListActivity list = fromMenu(main, MainActivity.PRODUCT_MENU_ID, false);
		assertTrue(waitFor(() -> IOTest.answered(list.merchandiseService)));
		list.findViewById(R.id.btnRightFirst).performClick();
		MerchandiseSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> ((EditText) form.findViewById(R.id.product_no)).getText().length() > 0));
		((EditText) form.findViewById(R.id.product_name)).setText("测试无分类");
		form.findViewById(R.id.btnRightFirst).performClick();
		// With no class chosen, the save is stopped by a toast naming 分类.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("分类"));
		int warehouses = shop().list("Warehouse").size();
		WarehouseListActivity warehouseList = fromMenu(main, MainActivity.warehouse_id, false);
		assertTrue(waitFor(() -> IOTest.answered(warehouseList.warehouseService)));
		warehouseList.findViewById(R.id.btnRightSecond).performClick();
		WarehouseSaveActivity w = open(nextStarted());
		assertTrue(waitFor(() -> IOTest.answered(w.warehouseService))); // its count of warehouses (the default switch)
		// Saving with the name left empty must bring a dialog naming 仓库名称.
		w.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(dialogShows("仓库名称"));
		// Neither refused form may leave anything in the store: there is no product by that name,
		// and the warehouse count is unchanged.
		assertEquals(null, shop().find("Product", "ProductName", "测试无分类"));
		assertEquals(warehouses, shop().list("Warehouse").size());
	}

	/** A warehouse made through the base-data tab's warehouse list (its add). */
	static void newWarehouse(MainActivity main, String name) throws Exception {
		main.findViewById(R.id.bottom_btn_4).performClick();
		WarehouseListActivity list = fromMenu(main, MainActivity.warehouse_id, false);
		assertTrue(waitFor(() -> IOTest.answered(list.warehouseService)));
		list.findViewById(R.id.btnRightSecond).performClick();
		WarehouseSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> IOTest.answered(form.warehouseService)));
		fill(form, R.id.warehouseShortName, name);
		form.findViewById(R.id.btnRightFirst).performClick();
		// Waiting on the store keeps callers from opening lists before the save has landed.
		assertTrue(waitFor(() -> shop().find("Warehouse", "WarehouseName", name) != null));
	}

	@Test
	public void warehouseAddedInListIsPickedOnPurchaseHeader() throws Exception {
		MainActivity main = mainScreen();
		newWarehouse(main, "测试一号仓");
		// A warehouse made from the list goes to the seed's branch-shop store.
		assertEquals("branch-shop", shop().find("Warehouse", "WarehouseName", "测试一号仓").getString("BranchId"));
		assertTrue(listShows(fromMenu(main, MainActivity.warehouse_id, false), "测试一号仓"));
		// the purchase header's warehouse picker lists it; a tap on its row fills the header
		main.findViewById(R.id.bottom_btn_1).performClick();
		com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity buy = fromMenu(main, BaseActivity.buyMenuId, true);
		while (shadowOf(buy).getNextStartedActivityForResult() != null) ; // the main menu started it for a result
		// The warehouse field gets its click listener only once the header is ready, so the click
		// waits for it.
		assertTrue(waitFor(() -> buy.findViewById(R.id.warehouse).hasOnClickListeners()));
		buy.findViewById(R.id.warehouse).performClick();
		pick(buy, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("测试一号仓")));
			tap(picker, "测试一号仓");
		});
		assertEquals("测试一号仓", ((DropDownView) buy.findViewById(R.id.warehouse)).getText());
	}

	/** A warehouse moved to another store in its edit: the store picked is the one saved. */
	@Test
	public void warehouseEditedIntoAnotherStoreKeepsThePickedStore() throws Exception {
		// A second store is added to the seed before the main screen opens, so the store picker
		// has another store to offer.
		shop().a.getJSONArray("Branches").put(new JSONObject().put("BranchId", "branch-two").put("BranchName", "测试二店").put("IsSysBranch", false));
		MainActivity main = mainScreen();
		newWarehouse(main, "测试迁店仓");
		BaseListActivity list = fromMenu(main, MainActivity.warehouse_id, false);
		assertTrue(listShows(list, "测试迁店仓"));
		tapRow(list, "测试迁店仓", false);
		WarehouseSaveActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("测试迁店仓")));
		detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑
		detail.findViewById(R.id.stores).performClick();
		pick(detail, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("测试二店")));
			tap(picker, "测试二店");
		});
		// The same button now saves, and the wait reads BranchId from the store, so the pick is
		// known to be saved.
		detail.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> "branch-two".equals(shop().find("Warehouse", "WarehouseName", "测试迁店仓").optString("BranchId"))));
	}

	/** A warehouse and an account renamed through their detail's 编辑, then deleted from their lists' rows. */
	@Test
	public void warehouseAndAccountEditedThenDeleted() throws Exception {
		MainActivity main = mainScreen();
		newWarehouse(main, "改仓库");
		AccountTransferTest.newAccount(main, "改账户", "10");
		// Each row holds the list's menu id, the current name, the name field's id, and the store
		// table and key used to look the record up.
		Object[][] rows = {{MainActivity.warehouse_id, "改仓库", R.id.warehouseShortName, "Warehouse", "WarehouseName"},
				{BaseActivity.bank_account_id, "改账户", R.id.accountShortName, "Account", "AccountSimpleName"}};
		for (Object[] r : rows) {
			// For example, 改仓库 becomes 改仓库后.
			String renamed = r[1] + "后";
			BaseListActivity list = fromMenu(main, (String) r[0], false);
			assertTrue(listShows(list, (String) r[1]));
			tapRow(list, (String) r[1], false);
			Activity detail = open(nextStarted());
			assertTrue(waitFor(() -> text(detail).contains((String) r[1])));
			detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑
			fill(detail, (Integer) r[2], renamed);
			detail.findViewById(R.id.btnRightFirst).performClick();
			assertTrue(waitFor(() -> shop().find((String) r[3], (String) r[4], renamed) != null));
			assertTrue(listShows(list, renamed));
			// tapRow with true on the row, followed by the confirmation, deletes it; the loop step
			// ends once the store no longer has the renamed record.
			tapRow(list, renamed, true);
			confirmDialog();
			assertTrue(waitFor(() -> shop().find((String) r[3], (String) r[4], renamed) == null));
		}
	}
}
