/*
 * Drives the product screens against the stub shop store. Products are made on the form reached
 * from the product list's add, with a class added in the class picker. They are then edited,
 * completed, deleted or given opening stock, and each step is checked both on screen and in the
 * store's rows. newProductForm, newProduct and newClass chain in that order and other tests reuse
 * them. longPress, click and withText find a view by its shown text and walk up to the ancestor
 * that takes the touch, and nameClass fills whichever dialog opened last.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import static com.obbedor.wise.seller.clothes.activity.basedata.ColorSizeTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductTest extends AppTestBase {

	/**
	 * Opens the base-data tab, then the product list from its menu, and returns the form started
	 * by the list's add button.
	 */
	static MerchandiseSaveActivity newProductForm(MainActivity main) throws Exception {
		main.findViewById(R.id.bottom_btn_4).performClick();
		MerchandiseListActivity list = fromMenu(main, MainActivity.PRODUCT_MENU_ID, false);
		assertTrue(waitFor(() -> IOTest.answered(list.merchandiseService))); // its first page in before its add
		list.findViewById(R.id.btnRightFirst).performClick();
		return open(nextStarted());
	}

	/** A new product's form from the product list, with its name typed and a new class added and tapped in the class picker. */
	static MerchandiseSaveActivity newProduct(MainActivity main, String name, String className) throws Exception {
		MerchandiseSaveActivity form = newProductForm(main);
		// The form fills in the product number itself; waiting for it means the form's own loading
		// has landed before the test types into its fields.
		assertTrue(waitFor(() -> ((EditText) form.findViewById(R.id.product_no)).getText().length() > 0));
		((EditText) form.findViewById(R.id.product_name)).setText(name);
		newClass(form, className);
		return form;
	}

	/** The product form's class picker: a class added with its add button, then its row tapped. */
	public static void newClass(MerchandiseSaveActivity form, String className) throws Exception {
		form.findViewById(R.id.product_class).performClick();
		pick(form, picker -> {
			// its first page answered and shown: a save answered before it would have its reload skipped (one list request at a time)
			assertTrue(waitFor(() -> !((ProductClassActivity) picker).loadding));
			// The picker's add opens the naming dialog that nameClass takes as the latest dialog,
			// so nothing may open another dialog between these two calls.
			picker.findViewById(R.id.btnRightFirst).performClick();
			nameClass(className);
			// The new class's row is tapped only once it shows, which picks it for the form.
			tap(picker, waitShown(picker, className));
		});
	}

	@Test
	public void addRenameAndDeleteClassInClassPicker() throws Exception {
		MerchandiseSaveActivity form = newProductForm(mainScreen());
		form.findViewById(R.id.product_class).performClick();
		ProductClassActivity classes = open(nextStarted());
		assertTrue(waitFor(() -> !classes.loadding)); // its first page answered and shown
		classes.findViewById(R.id.btnRightFirst).performClick();
		nameClass("测试外套");
		waitShown(classes, "测试外套");
		// The id is kept so the rename below can be checked against this same record.
		String id = shop().find("ProductClass", "ClassName", "测试外套").getString("ClassId");
		longPress(classes, "测试外套").findViewById(R.id.rename).performClick(); // a long press opens the row's quick buttons
		nameClass("测试大衣");
		waitShown(classes, "测试大衣");
		// The same ClassId under the new name shows that the rename updated the record in place
		// rather than adding another.
		assertEquals(id, shop().find("ProductClass", "ClassName", "测试大衣").getString("ClassId"));
		longPress(classes, "测试大衣").findViewById(R.id.delete).performClick();
		// The delete asks first, and its question names the class.
		assertTrue(confirmDialog().contains("测试大衣"));
		// Waited for by id: the delete is done once no class with this id is left.
		assertTrue(waitFor(() -> shop().find("ProductClass", "ClassId", id) == null));
	}

	@Test
	public void productEditedFromItsDetailThenDeleted() throws Exception {
		MainActivity main = mainScreen();
		MerchandiseSaveActivity form = newProduct(main, "测试旧裤", "测试裤装");
		fill(form, R.id.sale_price, "50");
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Product", "ProductName", "测试旧裤") != null));
		// p is the store's own row. The waits below read it again after the edit, so they pass
		// only if the save changes this same object.
		JSONObject p = shop().find("Product", "ProductName", "测试旧裤");
		MerchandiseListActivity list = fromMenu(main, MainActivity.PRODUCT_MENU_ID, false);
		assertTrue(listShows(list, "测试旧裤"));
		tapRow(list, "测试旧裤", false);
		MerchandiseSaveActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> ((EditText) detail.findViewById(R.id.product_name)).getText().toString().equals("测试旧裤")));
		// The sale price of 50 typed on the form shows as "¥ 50.00".
		assertTrue(text(detail).contains("¥ 50.00"));
		// The same right button is pressed twice on the detail: once before the fields change,
		// then again to save them.
		detail.findViewById(R.id.btnRightFirst).performClick();
		((EditText) detail.findViewById(R.id.product_name)).setText("测试新裤");
		fill(detail, R.id.sale_price, "66");
		detail.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> "测试新裤".equals(p.optString("ProductName"))));
		assertEquals(66, p.getDouble("SalePrice"), 0);
		// Exactly one product keeps this code, so the edit changed the product instead of adding a
		// second one.
		assertEquals(1, shop().list("Product").stream().filter(o -> o.optString("ProductCode").equals(p.optString("ProductCode"))).count());
		// deleted from its row in the list
		assertTrue(listShows(list, "测试新裤"));
		// true long-presses the row, as ContactsTest.rowMenu does, and the delete then asks for
		// confirmation.
		tapRow(list, "测试新裤", true);
		confirmDialog();
		assertTrue(waitFor(() -> shop().find("Product", "ProductCode", p.optString("ProductCode")) == null));
	}

	@Test
	public void completeUnfinishedProductFromListBanner() throws Exception {
		// a photo sale makes unfinished products: one as it stores them
		shop().list("Product").add(new JSONObject().put("ProductId", "p-nf-1").put("ProductCode", "p-nf-1").put("ProductName", "测试待补全")
				.put("ProductState", 1).put("SalePrice", 50).put("NoFinish", true)
				.put("YSList", new JSONArray().put(new JSONObject().put("YSId", "0").put("YSName", "均色")))
				.put("CMList", new JSONArray().put(new JSONObject().put("CMId", "0").put("CMName", "均码"))));
		MerchandiseListActivity list = fromMenu(R.id.bottom_btn_4, MainActivity.PRODUCT_MENU_ID);
		// The unfinished-products banner shows once the list has counted the NoFinish row put in
		// above.
		assertTrue(waitFor(() -> list.findViewById(R.id.ll_nofinish_product_count_view).isShown()));
		list.findViewById(R.id.ll_nofinish_product_count_view).performClick();
		NoFinishMerchandiseListActivity unfinished = open(nextStarted());
		waitShown(unfinished, "p-nf-1"); // its rows show the code
		tapRow(unfinished, "p-nf-1", false);
		// Tapping an unfinished row opens a panel over the list instead of starting a screen, so
		// its flag is awaited before its button is clicked.
		assertTrue(waitFor(() -> unfinished.dialogShowing));
		click(unfinished.dialogView, "补全商品资料"); // the panel over the list
		MerchandiseSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> ((EditText) form.findViewById(R.id.product_name)).getText().toString().equals("测试待补全")));
		newClass(form, "测试补全类");
		form.findViewById(R.id.btnRightFirst).performClick();
		// Completing the product removes the NoFinish key from the row stored under the id given
		// above.
		assertTrue(waitFor(() -> !shop().find("Product", "ProductId", "p-nf-1").has("NoFinish")));
		// The completed product is also filed under the class added while completing it.
		assertEquals(shop().find("ProductClass", "ClassName", "测试补全类").getString("ClassId"), shop().find("Product", "ProductId", "p-nf-1").getString("ClassId"));
	}

	@Test
	public void openingStockEnteredOnProductFormMovesStock() throws Exception {
		MainActivity main = mainScreen();
		// The warehouse is made first so that it is listed in the opening-stock grid below.
		BaseDataTest.newWarehouse(main, "测试期初仓");
		MerchandiseSaveActivity form = newProduct(main, "测试期初衫", "测试期初类");
		form.findViewById(R.id.init_value).performClick();
		pick(form, init -> {
			init.findViewById(R.id.all_init_stock).performClick();
			// pick declares Exception, which this lambda may not throw, so any failure is rethrown
			// as an AssertionError that still fails the test.
			try {
				pick(init, grid -> {
					waitShown(grid, "测试期初仓");
					((EditText) grid.findViewById(R.id.txtValue)).setText("12");
					grid.findViewById(R.id.btnRightFirst).performClick();
				});
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// The 12 typed in the grid comes back as the opening quantity.
			waitShown(init, "12");
			EditText price = init.findViewById(R.id.init_price).findViewById(R.id.txtValue);
			price.requestFocus(); // typed: the amount follows the price typed
			price.setText("20");
			// The amount is the quantity times the price: 12 × 20 = 240.00.
			waitShown(init, "240.00");
			init.findViewById(R.id.btnRightFirst).performClick();
		});
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Product", "ProductName", "测试期初衫") != null));
		String id = shop().find("Product", "ProductName", "测试期初衫").getString("ProductId");
		String warehouse = shop().find("Warehouse", "WarehouseName", "测试期初仓").getString("WarehouseId");
		// The saved product's stock in that warehouse is the 12 entered, looked up with "0" for
		// both further keys.
		assertEquals(12, shop().stock(id, warehouse, "0", "0").getDouble("Count"), 0);
		// 期初查询's opening stock lists it at its opening amount
		com.obbedor.wise.seller.clothes.activity.init.BeginningDataQueryActivity query = fromMenu(main, BaseActivity.init_query_id, false);
		query.findViewById(R.id.init_product).performClick();
		android.app.Activity stock = open(nextStarted());
		// The opening-stock query lists the product at its opening amount of 240.00.
		assertTrue(waitFor(() -> text(stock).contains("测试期初衫") && text(stock).contains("240.00")));
	}

	/** Long-presses the class row around the shown text; the row. */
	static View longPress(android.app.Activity screen, String text) {
		// Long-presses the nearest long-clickable ancestor of the text, then climbs on to the
		// ancestor holding quick_btn, which is the row whose rename and delete buttons the callers
		// click.
		View v = withText(screen.getWindow().getDecorView(), text);
		while (!v.isLongClickable()) v = (View) v.getParent();
		v.performLongClick();
		while (v.findViewById(R.id.quick_btn) == null) v = (View) v.getParent();
		return v;
	}

	/** Clicks the nearest clickable view around the text in a view tree. */
	public static void click(View root, String text) {
		// Starts from the first view with the text and climbs to the nearest ancestor that has a
		// click listener, so a label inside a row clicks the whole row.
		View v = withText(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	static View withText(View root, String text) {
		// findViewsWithText collects the views whose text contains the given text, ignoring case,
		// and the first match in tree order is returned; with no match, get(0) throws
		// IndexOutOfBoundsException.
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static void nameClass(String name) {
		// Takes the latest dialog, so it must be called right after the add or rename button
		// opened the class-name dialog; btn_yes then submits the name.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.className)).setText(name);
		d.findViewById(R.id.btn_yes).performClick();
	}
}
