/*
 * Drives the money tab's receipt and payment screens end to end against the stub shop store, then
 * checks the records they leave behind. newBill is the shared entry point: it opens a menu entry's
 * debt list, clicks its add button and waits until the new bill has its number. Each test then
 * picks a counterpart through a picker, fills amounts, saves and reads the stored rows back
 * through shop(). Several assertions read record objects fetched before the save, so they depend
 * on the store updating those same objects in place.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import static com.obbedor.wise.seller.clothes.activity.bank.AccountTransferTest.loaded;
import static com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest.newContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierDetailActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReceiveAddActivityTest extends AppTestBase {

	/** The money tab's debt list of a menu entry (receiveMenuId, payMenuId, expressReceiveMenuId) and its add: a new receipt or payment. */
	static ReceiveAddActivity newBill(MainActivity main, String menuId) throws Exception {
		// The bottom tab is clicked first so the money tab's menu entries are in place before
		// fromMenu opens one.
		main.findViewById(R.id.bottom_btn_2).performClick();
		ReceivePayListActivity list = fromMenu(main, menuId, false);
		// The add button is clicked only after the list has loaded its listModel and orderHelper.
		loaded(list, "listModel", "orderHelper");
		list.findViewById(R.id.btnRightSecond).performClick();
		ReceiveAddActivity add = open(nextStarted());
		// A non-blank bill number shows the add screen has finished its setup, so callers can fill
		// amounts safely after this returns.
		assertTrue(waitFor(() -> StringUtil.isNotBlank(((FormEditText) add.findViewById(R.id.receive_No)).getText()))); // its bill number
		return add;
	}

	/** A receipt from a customer tapped in the customer picker lowers its debt; voided from its debt movements (the
	 *  customer's row on 客户欠款, then 收回欠款) it restores it. */
	@Test
	public void receiptLowersDebtAndIsVoidedFromDebtMovements() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.clientMenuId, "收款测试客户", "300");
		// Fetched now so the later Balance checks read this same record after the save and after
		// the void.
		JSONObject customer = shop().find("Customer", "ClientName", "收款测试客户");
		ReceiveAddActivity add = newBill(main, BaseActivity.receiveMenuId);
		add.findViewById(R.id.contactId).findViewById(R.id.btn).performClick();
		pick(add, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("收款测试客户")));
			tap(picker, "收款测试客户");
		});
		// The amount due follows the picked customer, so its opening debt of 300 shows as 300.00.
		assertTrue(waitFor(() -> "300.00".equals(((FormEditText) add.findViewById(R.id.receive_should_money)).getText())));
		fill(add, R.id.cash_money, "120");
		fill(add, R.id.receive_preferential_money, "10");
		// Saves with 120 cash and 10 discount; the screen finishing shows the save went through.
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		JSONObject bill = shop().find("ReceiveAndPay", "ClientId", customer.getString("ClientId"));
		assertEquals(120, bill.getDouble("CurAmt"), 0);
		// 300 owed, less 120 received and 10 discount, leaves 170, while the bill's CurAmt records
		// only the 120 of cash.
		assertEquals(170, customer.getDouble("Balance"), 0);

		ReceivePayListActivity debts = fromMenu(main, BaseActivity.receiveMenuId, false);
		assertTrue(waitFor(() -> text(debts).contains("收款测试客户")));
		// The debt row opens the customer's debt detail, where the receipt's 120.00 must show
		// before its movements are opened.
		tapRow(debts, "收款测试客户", false);
		ReceiveDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("120.00")));
		detail.findViewById(R.id.returned_amt).performClick(); // 收回欠款
		ReceivePayAddedListActivity moves = open(nextStarted());
		// Rows are matched by the saved bill's number, so the tap opens exactly that receipt.
		assertTrue(waitFor(() -> text(moves).contains(bill.optString("BillNo"))));
		tapRow(moves, bill.optString("BillNo"), false);
		ReceiveAddActivity shown = open(nextStarted());
		// A visible delete button means the bill was opened for viewing with a void, not as a new
		// bill.
		assertTrue(waitFor(() -> shown.findViewById(R.id.delete).getVisibility() == View.VISIBLE));
		assertTrue(text(shown).contains("收款测试客户"));
		shown.findViewById(R.id.delete).performClick();
		confirmDialog();
		// The delete button hides once the void is done; WriteBack 1 marks the bill voided, and
		// the balance returns to the full 300.
		assertTrue(waitFor(() -> shown.findViewById(R.id.delete).getVisibility() == View.GONE));
		assertEquals(1, bill.getInt("WriteBack"));
		assertEquals(300, customer.getDouble("Balance"), 0);
	}

	/** A payment to a supplier tapped in the supplier picker lowers what the shop owes it. */
	@Test
	public void paymentToSupplierLowersWhatIsOwed() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.supplierMenuId, "付款测试供应商", "200");
		ReceiveAddActivity add = newBill(main, BaseActivity.payMenuId);
		add.findViewById(R.id.contactId).findViewById(R.id.btn).performClick();
		pick(add, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("付款测试供应商")));
			tap(picker, "付款测试供应商");
		});
		assertTrue(waitFor(() -> "200.00".equals(((FormEditText) add.findViewById(R.id.receive_should_money)).getText())));
		fill(add, R.id.cash_money, "50");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		// 200 owed less the 50 paid leaves 150.
		assertEquals(150, shop().find("Supplier", "SupplierName", "付款测试供应商").getDouble("Balance"), 0);
	}

	/** A receipt from a logistics company (made through its form with what it owes) tapped in the logistics picker. */
	@Test
	public void logisticsReceiptLowersItsDebt() throws Exception {
		MainActivity main = mainScreen();
		// The logistics company is made through its own form so that its debt, the unitamt of 80,
		// is set when it is created.
		com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity form = ContactsTest.newForm(main, MainActivity.expressMenuId);
		fill(form, R.id.logostics_short_name, "收款测试物流");
		fill(form, R.id.unitamt, "80");
		form.findViewById(R.id.btnRightFirst).performClick();
		// Waiting for the record keeps the picker from opening before the new company exists in
		// the store.
		assertTrue(waitFor(() -> shop().find("Logistics", "ExpressName", "收款测试物流") != null));
		ReceiveAddActivity add = newBill(main, BaseActivity.expressReceiveMenuId);
		// Logistics bills pick their counterpart through wl_company, not through the contactId
		// picker that customers and suppliers use.
		add.findViewById(R.id.wl_company).performClick();
		pick(add, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("收款测试物流")));
			tap(picker, "收款测试物流");
		});
		assertTrue(waitFor(() -> "80.00".equals(((FormEditText) add.findViewById(R.id.receive_should_money)).getText())));
		fill(add, R.id.cash_money, "30");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		// 80 owed less 30 received leaves 50.
		assertEquals(50, shop().find("Logistics", "ExpressName", "收款测试物流").getDouble("Balance"), 0);
	}

	/** A customer linked to a supplier (both made through their forms): its debt detail's offset row opens both debts and
	 *  the part that offsets. */
	@Test
	public void linkedCustomersDebtDetailOpensTheOffset() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.supplierMenuId, "抵消供应商", "40");
		CustomSupplierDetailActivity form = ContactsTest.newForm(main, MainActivity.clientMenuId);
		fill(form, R.id.name, "抵消客户");
		fill(form, R.id.initAmt, "100");
		// relatedId links the new customer to the supplier made above, which is what gives the
		// debt detail an offset row.
		form.findViewById(R.id.relatedId).performClick();
		pick(form, suppliers -> {
			assertTrue(waitFor(() -> text(suppliers).contains("抵消供应商")));
			tap(suppliers, "抵消供应商");
		});
		form.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(form::isFinishing));
		main.findViewById(R.id.bottom_btn_2).performClick();
		ReceivePayListActivity debts = fromMenu(main, BaseActivity.receiveMenuId, false);
		assertTrue(waitFor(() -> text(debts).contains("抵消客户")));
		tapRow(debts, "抵消客户", false);
		ReceiveDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("抵消客户")));
		// The offset row shows only for a linked customer, so its visibility is checked before it
		// is clicked.
		assertTrue(detail.findViewById(R.id.offset_amt).isShown());
		detail.findViewById(R.id.offset_amt).performClick();
		OffsetAmtDetailActivity offset = open(nextStarted());
		assertTrue(waitFor(() -> text(offset).contains("抵消供应商") && text(offset).contains("抵消客户")));
		// The offset shown is 40.00, the supplier's 40, while the customer owes 100.
		assertEquals("40.00", ((FormEditText) offset.findViewById(R.id.offset_amt)).getText());
	}

	@Test
	public void saveNeedsCustomerAndAmount() throws Exception {
		ReceiveAddActivity add = newBill(mainScreen(), BaseActivity.receiveMenuId);
		// Counted before any attempt, so the final check proves neither failed save added a
		// ReceiveAndPay row.
		int before = shop().list("ReceiveAndPay").size();
		fill(add, R.id.cash_money, "5");
		add.findViewById(R.id.btnRightFirst).performClick();
		// With an amount of 5 but no counterpart, the save stops at the customer check.
		assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
		((FormCanEditSpinner) add.findViewById(R.id.contactId)).getValueView().setText("某客户");
		// The customer name is now typed straight into the spinner's text, and an amount of 0
		// makes the amount check the one that fails.
		fill(add, R.id.cash_money, "0");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
		assertEquals(before, shop().list("ReceiveAndPay").size());
	}
}
