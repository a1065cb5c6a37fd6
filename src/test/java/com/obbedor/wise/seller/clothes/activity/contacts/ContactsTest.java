/*
 * Robolectric tests of customer, supplier and logistics records driven through the UI and checked
 * against the shop() store from AppTestBase. newForm and newContact go from the main screen's
 * base-data tab to a list's add form and save it. The tests then edit, link, pick classes and
 * price levels, delete or get refused, and read the stored JSON rows. rowMenu and click find popup
 * items by their text, and every step that waits on a reply goes through waitFor.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactsTest extends AppTestBase {

	/** The new-contact form from the base-data tab's customer, supplier or logistics list (its add), once its code and class are in. */
	public static <T extends android.app.Activity> T newForm(MainActivity main, String menuId) throws Exception {
		// Switches to the base-data tab before opening the list through its menu id.
		main.findViewById(R.id.bottom_btn_4).performClick();
		CustomSupplierListActivity list = fromMenu(main, menuId, false);
		// All three of the list's loaders must have answered before adding, whichever list the
		// menu id opened.
		assertTrue(waitFor(() -> IOTest.answered(list.customBiz) && IOTest.answered(list.supplierBiz) && IOTest.answered(list.expressBiz)));
		list.findViewById(R.id.btnRightSecond).performClick();
		// The form is cast to the caller's type, so asking for the wrong type fails with a
		// ClassCastException at the call site.
		T form = open(nextStarted());
		// Only the customer/supplier detail form has class, bill-number and share loads to wait
		// for; the logistics form is returned as soon as it opens.
		if (form instanceof CustomSupplierDetailActivity)
			assertTrue(waitFor(() -> ((CustomSupplierDetailActivity) form).isClassLoaded && ((CustomSupplierDetailActivity) form).isBillNoLoaded
					&& ((CustomSupplierDetailActivity) form).isShareLoaded));
		return form;
	}

	/** A customer (clientMenuId) or supplier (supplierMenuId) made through its list's add form, with its opening debt. */
	public static void newContact(MainActivity main, String menuId, String name, String opening) throws Exception {
		CustomSupplierDetailActivity form = newForm(main, menuId);
		fill(form, R.id.name, name);
		fill(form, R.id.initAmt, opening);
		form.findViewById(R.id.btnRightFirst).performClick();
		// The form finishing is taken as the sign that the save succeeded.
		assertTrue(waitFor(form::isFinishing));
	}

	@Test
	public void customerAddedWithOpeningArrearsIsListed() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.clientMenuId, "新增客户乙", "50");
		JSONObject c = shop().find("Customer", "ClientName", "新增客户乙");
		// Only the KH prefix of the generated code is checked.
		assertTrue(c.getString("ClientCode").startsWith("KH"));
		// A delta of 0 requires the balance to equal the opening debt typed, 50, exactly.
		assertEquals(50, c.getDouble("Balance"), 0);
		assertEquals("默认分类", shop().find("CustomerClass", "ClassId", c.getString("ClassId")).getString("ClassName"));
		CustomSupplierListActivity list = fromMenu(main, MainActivity.clientMenuId, false);
		// Both the name and the amount must be on screen before the test passes.
		assertTrue(waitFor(() -> text(list).contains("新增客户乙") && text(list).contains("50")));
	}

	@Test
	public void supplierAddedThenEditedFromItsDetail() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.supplierMenuId, "编辑供应商丙", "10");
		CustomSupplierListActivity list = fromMenu(main, MainActivity.supplierMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("编辑供应商丙")));
		tapRow(list, "编辑供应商丙", false);
		CustomSupplierDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("编辑供应商丙")));
		detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑信息
		fill(detail, R.id.Tel, "13600000003");
		fill(detail, R.id.initAmt, "25");
		detail.findViewById(R.id.btnRightFirst).performClick(); // 保存
		JSONObject s = shop().find("Supplier", "SupplierName", "编辑供应商丙");
		// s is looked up once and the poll rereads that same object, so the stored record must be
		// updated in place for the new phone to show.
		assertTrue(waitFor(() -> "13600000003".equals(s.optString("SupplierTel"))));
		assertEquals(25, s.getDouble("Balance"), 0);
	}

	/** A supplier kept unshared stays so when edited after the shop turned sharing on by default. */
	@Test
	public void editedSupplierKeepsItsShareSetting() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.supplierMenuId, "独享供应商丁", "0");
		// Sharing is switched on only after the supplier was saved, so the supplier's own setting
		// differs from the new default.
		shop().config.put("IsShareSupplier", "1");
		CustomSupplierListActivity list = fromMenu(main, MainActivity.supplierMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("独享供应商丁")));
		tapRow(list, "独享供应商丁", false);
		CustomSupplierDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("独享供应商丁")));
		detail.findViewById(R.id.btnRightFirst).performClick(); // 编辑信息
		// Saving waits until the share service has answered, so the save is made after the share
		// state is loaded.
		assertTrue(waitFor(() -> IOTest.answered(detail.shareService)));
		fill(detail, R.id.Tel, "13600000004");
		detail.findViewById(R.id.btnRightFirst).performClick(); // 保存
		JSONObject s = shop().find("Supplier", "SupplierName", "独享供应商丁");
		assertTrue(waitFor(() -> "13600000004".equals(s.optString("SupplierTel"))));
		assertEquals("0", s.optString("IsShared"));
	}

	@Test
	public void classAddedInPickerIsChosenForTheForm() throws Exception {
		CustomSupplierDetailActivity form = newForm(mainScreen(), MainActivity.clientMenuId);
		form.findViewById(R.id.classId).performClick();
		pick(form, picker -> {
			ContactsClassSelectActivity classes = (ContactsClassSelectActivity) picker;
			assertTrue(waitFor(() -> classes.rootLayout.getChildCount() > 0));
			classes.findViewById(R.id.btnRightFirst).performClick(); // 新增分类
			// The latest dialog is the one the add-class button just opened.
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.className)).setText("批发客户");
			dialog.findViewById(R.id.btn_yes).performClick();
			assertTrue(waitFor(() -> visibleText(classes.rootLayout).contains("批发客户")));
			View row = classes.rootLayout.getChildAt(0);
			// Scans rows from index 0 until one shows 批发客户; row 0 is looked at twice, which
			// changes nothing.
			for (int i = 0; !visibleText(row).contains("批发客户"); i++) row = classes.rootLayout.getChildAt(i);
			row.findViewById(R.id.select_icon).performClick();
		});
		assertEquals("批发客户", ((DropDownView) form.findViewById(R.id.classId)).getText());
		assertEquals("0", shop().find("CustomerClass", "ClassName", "批发客户").getString("ParentClassId"));
	}

	/** The related supplier and the price level, each tapped in its picker, are saved with the customer; the supplier is linked back. */
	@Test
	public void relatedSupplierAndPriceLevelPickedAreSaved() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.supplierMenuId, "关联供应商丁", "0");
		CustomSupplierDetailActivity form = newForm(main, MainActivity.clientMenuId);
		fill(form, R.id.name, "关联客户丁");
		form.findViewById(R.id.relatedId).performClick();
		pick(form, suppliers -> {
			assertTrue(waitFor(() -> text(suppliers).contains("关联供应商丁")));
			tap(suppliers, "关联供应商丁");
		});
		form.findViewById(R.id.priceType).performClick();
		pick(form, levels -> tap(levels, "零售价"));
		assertEquals("零售价", ((DropDownView) form.findViewById(R.id.priceType)).getText());
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Customer", "ClientName", "关联客户丁") != null));
		JSONObject c = shop().find("Customer", "ClientName", "关联客户丁"), s = shop().find("Supplier", "SupplierName", "关联供应商丁");
		assertEquals("1", c.getString("PriceType"));
		// The link is checked both ways: the customer holds the supplier's id and the supplier
		// holds the customer's id.
		assertEquals(s.getString("SupplierId"), c.getString("SupplierId"));
		assertEquals(c.getString("ClientId"), s.getString("ClientId"));
	}

	@Test
	public void logisticsCompanyAddedThenDeletedFromRowMenu() throws Exception {
		MainActivity main = mainScreen();
		// newForm's type parameter makes this the logistics add form, which skips the detail-form
		// loading wait.
		com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity form = newForm(main, MainActivity.expressMenuId);
		fill(form, R.id.logostics_short_name, "删除物流戊");
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shop().find("Logistics", "ExpressName", "删除物流戊") != null));
		CustomSupplierListActivity list = fromMenu(main, MainActivity.expressMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("删除物流戊")));
		rowMenu(list, "删除物流戊", "删除");
		confirmDialog();
		// Deletion is confirmed by the record leaving the store, not by the list.
		assertTrue(waitFor(() -> shop().find("Logistics", "ExpressName", "删除物流戊") == null));
	}

	/** The logistics picker's add: the tap returns before the server check answers, and the new-company form opens once it does. */
	@Test
	public void logisticsPickerAddOpensItsFormOnceTheCheckAnswers() throws Exception {
		mainScreen();
		// Opened by action string rather than a class, then any result-starts made while opening
		// are drained, so the peeks below only see what the add tap starts.
		android.app.Activity picker = open(new android.content.Intent("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity"));
		while (shadowOf(picker).getNextStartedActivityForResult() != null) ;
		picker.findViewById(R.id.btnRightSecond).performClick();
		// Nothing is started right after the tap; the start waits for the server check.
		assertNull(shadowOf(picker).peekNextStartedActivityForResult());
		assertTrue(waitFor(() -> shadowOf(picker).peekNextStartedActivityForResult() != null));
		// The form started is identified by its action, the logistics add form's name in
		// ActivityNames.
		assertEquals(ActivityNames.logisticsAddActivity, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
	}

	/** The screen's own check, the server's refusals: each shows a message and stores nothing. A customer with a
	 *  receipt (made from its row menu's 收款) is kept. */
	@Test
	public void refusedSavesAndDeletes() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.clientMenuId, "重名客户己", "30");
		CustomSupplierDetailActivity form = newForm(main, MainActivity.clientMenuId);
		// The customer count before the refused saves, compared again after them.
		int before = shop().list("Customer").size();
		form.findViewById(R.id.btnRightFirst).performClick(); // no name
		assertTrue(dialogShows("名称"));
		fill(form, R.id.name, "重名客户己");
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(dialogShows("客户名称已存在"));
		assertEquals(before, shop().list("Customer").size());
		CustomSupplierListActivity list = fromMenu(main, MainActivity.clientMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("重名客户己")));
		rowMenu(list, "重名客户己", "收款");
		ReceiveAddActivity receipt = open(nextStarted());
		// The receipt is saved only after its bill number has been filled in.
		assertTrue(waitFor(() -> ((FormEditText) receipt.findViewById(R.id.receive_No)).getText().length() > 0)); // its bill number in
		fill(receipt, R.id.cash_money, "10");
		receipt.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(receipt::isFinishing));
		// Opening debt 30 less the cash receipt of 10 gives the balance 20.
		assertEquals(20, shop().find("Customer", "ClientName", "重名客户己").getDouble("Balance"), 0);
		rowMenu(list, "重名客户己", "删除");
		confirmDialog();
		// With the receipt on record the delete is refused, and the customer is still found below.
		assertTrue(dialogShows("已有业务单据"));
		assertTrue(shop().find("Customer", "ClientName", "重名客户己") != null);
	}

	/** A long press on the list's row and a tap on its menu's item. */
	static void rowMenu(CustomSupplierListActivity list, String row, String item) {
		// Long-presses the row, then waits for the popup to attach before looking for the item in
		// it.
		tapRow(list, row, true);
		waitFor(() -> list.popupView.isAttachedToWindow());
		click(list.popupView, item);
	}

	/**
	 * Walks the view tree depth-first and clicks every TextView whose whole text equals the given
	 * text, so several matching items would each be clicked.
	 */
	static void click(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
	}
}
