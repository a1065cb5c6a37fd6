package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import static com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest.newContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReceiveAddActivityTest extends AppTestBase {

	/** The money tab's debt list of a menu entry (receiveMenuId, payMenuId, expressReceiveMenuId) and its add: a new receipt or payment. */
	static ReceiveAddActivity newBill(MainActivity main, String menuId) throws Exception {
		main.findViewById(R.id.bottom_btn_2).performClick();
		ReceivePayListActivity list = fromMenu(main, menuId, false);
		list.findViewById(R.id.btnRightSecond).performClick();
		return open(nextStarted());
	}

	/** A receipt from a customer tapped in the customer picker lowers its debt; voided from its debt movements (the
	 *  customer's row on 客户欠款, then 收回欠款) it restores it. */
	@Test
	public void receiptLowersDebtAndIsVoidedFromDebtMovements() throws Exception {
		MainActivity main = mainScreen();
		newContact(main, MainActivity.clientMenuId, "收款测试客户", "300");
		JSONObject customer = shop().find("Customer", "ClientName", "收款测试客户");
		ReceiveAddActivity add = newBill(main, BaseActivity.receiveMenuId);
		add.findViewById(R.id.contactId).findViewById(R.id.btn).performClick();
		pick(add, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("收款测试客户")));
			tap(picker, "收款测试客户");
		});
		assertTrue(waitFor(() -> "300.00".equals(((FormEditText) add.findViewById(R.id.receive_should_money)).getText())));
		fill(add, R.id.cash_money, "120");
		fill(add, R.id.receive_preferential_money, "10");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		JSONObject bill = shop().find("ReceiveAndPay", "ClientId", customer.getString("ClientId"));
		assertEquals(120, bill.getDouble("CurAmt"), 0);
		assertEquals(170, customer.getDouble("Balance"), 0);

		ReceivePayListActivity debts = fromMenu(main, BaseActivity.receiveMenuId, false);
		assertTrue(waitFor(() -> text(debts).contains("收款测试客户")));
		tapRow(debts, "收款测试客户", false);
		ReceiveDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("120.00")));
		detail.findViewById(R.id.returned_amt).performClick(); // 收回欠款
		ReceivePayAddedListActivity moves = open(nextStarted());
		assertTrue(waitFor(() -> text(moves).contains(bill.optString("BillNo"))));
		tapRow(moves, bill.optString("BillNo"), false);
		ReceiveAddActivity shown = open(nextStarted());
		assertTrue(waitFor(() -> shown.findViewById(R.id.delete).getVisibility() == View.VISIBLE));
		assertTrue(text(shown).contains("收款测试客户"));
		shown.findViewById(R.id.delete).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> shown.findViewById(R.id.delete).getVisibility() == View.GONE));
		assertEquals(1, bill.getInt("WriteBack"));
		assertEquals(300, customer.getDouble("Balance"), 0);
	}

	@Test
	public void saveNeedsCustomerAndAmount() throws Exception {
		ReceiveAddActivity add = newBill(mainScreen(), BaseActivity.receiveMenuId);
		int before = shop().list("ReceiveAndPay").size();
		fill(add, R.id.cash_money, "5");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
		((FormCanEditSpinner) add.findViewById(R.id.contactId)).getValueView().setText("某客户");
		fill(add, R.id.cash_money, "0");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
		assertEquals(before, shop().list("ReceiveAndPay").size());
	}
}
