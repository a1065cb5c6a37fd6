/*
 * Drives the sale-return screens end to end against the seeded shop in Store, then checks what
 * they write: stock counts, account and customer balances, bill states and numbers. Each test
 * starts from SaleAddTest's seed, with t-acc made the only default account and stripped of its
 * long name, so screens show its short name. The static helpers open the return form from the
 * list's "+", catch the screen a click starts for a result, open the settlement once it is filled
 * in, and save it. SaleOrderTest reuses forResult. Stock is read before each action and compared
 * after it, so every check is a difference, not an absolute count.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountListActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.BankAccountSaveActivity;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class SaleReturnTest extends AppTestBase {
	/**
	 * The account set seeded before each test. Tests read and change its records directly, both to
	 * set up state and to check it.
	 */
	Store.Sob shop;

	/** The sale seed, its cash account the default one, with only a short name (as the account form saves it). */
	@Before
	public void seed() throws Exception {
		shop = SaleAddTest.seedShop();
		// Exactly one account ends with DefaultOption "1", so the settlement has a single default
		// to fill in. Every other seeded account is set to "0".
		for (JSONObject a : shop.list("Account")) a.put("DefaultOption", "t-acc".equals(a.getString("AccountId")) ? "1" : "0");
		shop.find("Account", "AccountId", "t-acc").remove("AccountName");
	}

	/** The new-return screen from the return list's "+", its form shown. */
	static SaleReturnAddActivity returnAdd() throws Exception {
		ReturnedSaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleReturnMenuId, false);
		// The "+" is pressed only after the list's data manager has answered, so the form is not
		// started while the list is still loading.
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(list, "dataManager")))); // its first page in
		list.findViewById(R.id.btnRightFirst).performClick();
		SaleReturnAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> text(add).contains("测试仓"))); // the form opens with the defaults
		return add;
	}

	/** Clicks a view of a screen: the intent of the screen it starts for a result. */
	public static Intent forResult(Activity screen, int viewId) {
		while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
		screen.findViewById(viewId).performClick();
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** The return settlement opened for a result by a screen, once it shows its number and the default account (by its short name). */
	static SaleReturnSettlementActivity settlement(Activity from, int viewId) throws Exception {
		SaleReturnSettlementActivity settle = open(forResult(from, viewId));
		// Both the default account's short name and a non-empty bill number must be in before
		// returning, because callers save right away.
		assertTrue(waitFor(() -> text(settle).contains("销售现金") && ((TextView) settle.findViewById(R.id.busi_no)).length() > 0));
		return settle;
	}

	/** Saves a return settlement; waits until it closes. */
	static void save(SaleReturnSettlementActivity settle) {
		settle.findViewById(R.id.btnRightFirst).performClick();
		// Waiting for the screen to finish lets callers read the store as soon as this returns.
		assertTrue(waitFor(settle::isFinishing));
	}

	@Test
	public void freeReturnRefundsFromTheAccountPickedInItsSettlement() throws Exception {
		// an account made through the account form
		BankAccountListActivity accounts = fromMenu(R.id.bottom_btn_4, BaseActivity.bank_account_id);
		// The add button is pressed only once the account service has answered and rows are
		// listed.
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(accounts, "accountService")) && !accounts.dataList.isEmpty())); // its rows shown
		accounts.findViewById(R.id.btnRightSecond).performClick();
		BankAccountSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(form, "accountService")))); // the account count that sets its default flag
		((FormEditText) form.findViewById(R.id.accountShortName)).setText("退款现金");
		form.findViewById(R.id.btnRightFirst).performClick();
		// The new account is looked up by the short name typed in, the only name the form was
		// given.
		assertTrue(waitFor(() -> form.isFinishing() && shop.find("Account", "AccountSimpleName", "退款现金") != null));
		JSONObject account = shop.find("Account", "AccountSimpleName", "退款现金");

		SaleReturnAddActivity add = returnAdd();
		add.findViewById(R.id.type_img).performClick(); // no source sale
		CommonSelectProductActivity picker = open(forResult(add, R.id.add_product));
		SaleAddTest.addProduct(picker, "销售T恤", "2");
		// Stock is read after the product is picked but before settling, so the check below
		// isolates the return: 2 units back gives stock + 2.
		double stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		SaleReturnSettlementActivity settle = settlement(picker, R.id.go_settle);
		settle.findViewById(R.id.account).performClick();
		// Inside pick, the picker's row is awaited before it is tapped. The settlement must then
		// show the picked account instead of the default.
		pick(settle, accountPicker -> {
			assertTrue(waitFor(() -> text(accountPicker).contains("退款现金")));
			tap(accountPicker, "退款现金");
		});
		assertTrue(text(settle).contains("退款现金"));
		save(settle);
		// The return just saved is the first SaleReturn record. Its client is the seed's default
		// customer, and return numbers begin with XT.
		JSONObject ret = shop.list("SaleReturn").get(0);
		assertEquals("测试客户", ret.getString("ClientName"));
		assertTrue(ret.getString("ReturnNo").startsWith("XT"));
		assertEquals(stock + 2, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		// Worked: two shirts at 50 each are refunded from an account given no opening amount,
		// which leaves its balance at -100.
		assertEquals(-100, account.getDouble("Balance"), 0.001);
	}

	@Test
	public void returnAgainstASaleTakesBackNoMoreThanWasSold() throws Exception {
		// Sells 3 first, so there is a sale to return against. Its number is read from the first
		// Sale record.
		SaleAddTest.sell("销售T恤", "3", "150");
		String saleNo = shop.list("Sale").get(0).getString("SaleNo");
		double stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		SaleReturnAddActivity add = returnAdd();
		SaleListActivity sales = open(forResult(add, R.id.relate_sale_ll));
		assertTrue(waitFor(() -> text(sales).contains(saleNo)));
		while (shadowOf(sales).getNextStartedActivityForResult() != null) ;
		tapRow(sales, saleNo, false);
		assertTrue(waitFor(() -> shadowOf(sales).peekNextStartedActivityForResult() != null));
		SaleReturnRelateAddActivity relate = open(shadowOf(sales).getNextStartedActivityForResult().intent);
		// the line comes with what was sold; more than that is taken back to it
		assertTrue(waitFor(() -> relate.findViewById(R.id.count) != null && ((FormEditText) relate.findViewById(R.id.busi_no)).getText().length() > 0)); // and its number
		EditText count = relate.findViewById(R.id.count);
		assertEquals("3", count.getText().toString());
		// Typing 5 is pulled back to the 3 that were sold. The 2 typed next is within that limit,
		// and it is what gets returned.
		count.setText("5");
		assertEquals("3", count.getText().toString());
		count.setText("2");
		// its line knows the stock on hand (it once carried the product code there)
		assertEquals(stock, Double.parseDouble(String.valueOf(((Map) SaleCart.products.get(0)).get("StockCount"))), 0.001);
		// The relate screen's btnRightFirst opens the settlement for a result. The settlement
		// waits for its account and number, then is saved.
		save(settlement(relate, R.id.btnRightFirst));
		JSONObject sale = shop.find("Sale", "SaleNo", saleNo);
		assertEquals(saleNo, shop.list("SaleReturn").get(0).getString("SaleNo"));
		assertEquals("1", sale.getString("BillState")); // partly returned
		// 2 of the 3 sold come back into the warehouse.
		assertEquals(stock + 2, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
	}

	@Test
	public void returnFromListShowsItsDetailWhereItIsVoided() throws Exception {
		// A return is put straight into the store, first in the list: one shirt at 30 from the
		// seed customer. WriteBack "0" leaves it not voided, so its detail can void it.
		shop.list("SaleReturn").add(0, new JSONObject().put("ReturnId", "t-ret-1").put("ReturnNo", "TH-T-0001").put("ReturnDate", "2099-03-01")
				.put("ClientId", "t-cl").put("ClientName", "测试客户").put("WarehouseId", "t-wh").put("PayAmt", 30).put("FAReceAmt", 30)
				.put("RealPayAmt", 0).put("WriteBack", "0").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-p")
						.put("ProductName", "销售T恤").put("SingleProductList", new JSONArray().put(new JSONObject().put("YSId", "0").put("CMId", "0")
								.put("Count", 1).put("Price", 30))))));
		// Customer balance and stock are read after the record is seeded, so only the void's
		// effect is measured.
		double owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		ReturnedSaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleReturnMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("TH-T-0001")));
		tapRow(list, "TH-T-0001", false);
		SaleReturnDetailActivity detail = open(nextStarted());
		// its lines listed (the void button gets its handler only after them)
		assertTrue(waitFor(() -> detail.findViewById(R.id.productName) != null));
		assertEquals("销售T恤", ((TextView) detail.findViewById(R.id.productName)).getText().toString());
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		// After the dialog is confirmed, the wait covers the round trip that sets WriteBack to
		// "1".
		assertTrue(waitFor(() -> "1".equals(shop.find("SaleReturn", "ReturnId", "t-ret-1").optString("WriteBack"))));
		assertEquals(stock - 1, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		// Worked: undoing a 1 x 30 return takes the shirt back out of stock (stock - 1) and adds
		// 30 back to what the customer owes (owed + 30).
		assertEquals(owed + 30, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001);
	}
}
