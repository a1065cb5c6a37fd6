/*
 * Drives sale orders through creation, detail, audit, turning into a sale, editing, copying and
 * voiding, then checks order records, the cash account and customer balances, and stock. newOrder
 * goes from the main menu's order entry through the product picker to the order settlement, and
 * returns the first SaleOrder record. detailOf reopens an order from the order list. settle
 * finishes the edit and copy screens. The customer and cash account records are held for the whole
 * test and read again after each action, so balance checks compare before and after on the same
 * objects.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleOrderTurnSaleActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

/** Sale orders: the seed's shop has orders on, so the main screen lists them. */
public class SaleOrderTest extends AppTestBase {
	Store.Sob shop;
	/**
	 * The seed's customer t-cl and cash account t-acc. Their Balance is read from these same
	 * objects throughout, with no fresh lookup.
	 */
	JSONObject client, cash;

	@Before
	public void seed() throws Exception {
		shop = SaleAddTest.seedShop();
		client = shop.find("Customer", "ClientId", "t-cl");
		cash = shop.find("Account", "AccountId", "t-acc");
	}

	/** An order of the sale seed's product from the main menu, with an amount off and a deposit into the cash account: the stored order. */
	JSONObject newOrder(String count, String off, String deposit) throws Exception {
		// The true flag here and the false flag in detailOf select two menu paths: this one lands
		// on the add screen, the other on the order list.
		SaleOrderAdd add = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("测试客户")));
		CommonSelectProductActivity picker = open(SaleReturnTest.forResult(add, R.id.add_product));
		SaleAddTest.addProduct(picker, "销售T恤", count);
		SaleOrderSettlementActivity order = open(SaleReturnTest.forResult(picker, R.id.go_settle));
		// Waiting for 销售现金 and the XD number prefix means the default account and bill number are
		// loaded before the discount and deposit are typed.
		assertTrue(waitFor(() -> text(order).contains("销售现金") && text(order).contains("XD")));
		((EditText) order.findViewById(R.id.discount)).setText(off);
		// The deposit goes into real_amt, while the amount off went into discount.
		fill(order, R.id.real_amt, deposit);
		order.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(order::isFinishing));
		drain();
		return shop.list("SaleOrder").get(0);
	}

	/** The order's detail from the order list of the main menu, once shown. */
	static SaleOrderDetail detailOf(JSONObject order) throws Exception {
		drain();
		SaleOrderList list = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, false);
		// listShows is used so the row is on screen before tapRow taps it.
		assertTrue(listShows(list, order.getString("SaleNo")));
		tapRow(list, order.getString("SaleNo"), false);
		SaleOrderDetail detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("测试客户")));
		return detail;
	}

	/** Saves an order's settlement opened for a result by the edit/copy screen once it shows the bill number. */
	static void settle(SaleOrderEditOrCopyAddActivity edit, String deposit) throws Exception {
		// The edit or copy screen must hold the product line and a bill number before
		// right_first_text opens the settlement.
		assertTrue(waitFor(() -> text(edit).contains("销售T恤") && ((FormEditText) edit.findViewById(R.id.busi_no)).getText().length() > 0)); // and its number
		SaleOrderSettlementActivity settle = open(SaleReturnTest.forResult(edit, R.id.right_first_text));
		// If the wait fails, the message is the settlement's text.
		assertTrue(text(settle), waitFor(() -> text(settle).contains("销售现金") && text(settle).contains("XD")));
		fill(settle, R.id.real_amt, deposit);
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
	}

	@Test
	public void orderWithDiscountAndDepositIsTurnedIntoASale() throws Exception {
		double stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		double owed = client.getDouble("Balance"), inCash = cash.getDouble("Balance");
		// an order of 8 x 50 = 400, 50 off, 100 taken as deposit; within the stock, so that 结算 on the turn-to-sale screen
		// goes on before that screen's negative-stock setting has come (till then a shortage stops it)
		JSONObject saved = newOrder("8", "50", "100");
		// Worked: 8 x 50 = 400, less 50 off, is 350 due. Stock is unchanged because an order moves
		// no goods. The 100 deposit goes into cash and lowers the client's balance by 100.
		assertEquals(stock, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		assertEquals(inCash + 100, cash.getDouble("Balance"), 0.001); // the deposit is in the account
		assertEquals(owed - 100, client.getDouble("Balance"), 0.001);

		// from the order list: its detail shows the 50 taken off; audited, then turned into a sale
		SaleOrderDetail detail = detailOf(saved);
		assertEquals("¥ 50.00", ((FormEditText) detail.findViewById(R.id.discount)).getText());
		// turn_sale is used twice: this first click audits the order (AuditState "1"). Once the
		// button reads 转销售, the next click opens the turn-to-sale screen for a result.
		detail.findViewById(R.id.turn_sale).performClick();
		assertTrue(waitFor(() -> "1".equals(saved.optString("AuditState"))));
		assertTrue(waitFor(() -> text(detail).contains("转销售")));
		SaleOrderTurnSaleActivity turn = open(SaleReturnTest.forResult(detail, R.id.turn_sale));
		assertTrue(waitFor(() -> text(turn).contains("销售T恤") && text(turn).contains("测试仓")));
		SaleSettlementActivity settle = open(SaleReturnTest.forResult(turn, R.id.right_first_text));
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		// Worked: of the 350 due, the 100 deposit is taken off, so real_amt shows 250.
		assertEquals("50.00", ((EditText) settle.findViewById(R.id.discount)).getText().toString());
		assertEquals("100.00", ((FormEditText) settle.findViewById(R.id.deposit)).getText());
		assertEquals("250.00", ((FormEditText) settle.findViewById(R.id.real_amt)).getText());
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject sale = shop.list("Sale").get(0);
		// The sale points back at its order through OrderId.
		assertEquals(saved.getString("SaleId"), sale.getString("OrderId"));
		assertEquals(350, sale.getDouble("FAReceAmt"), 0.001);
		assertEquals(stock - 8, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		// The 100 taken earlier plus the 250 now make the 350 FAReceAmt, and the client's balance
		// returns to where it started.
		assertEquals(inCash + 350, cash.getDouble("Balance"), 0.001); // deposit and the rest received
		assertEquals(owed, client.getDouble("Balance"), 0.001);

		// the order's deposit records list the sale that took the deposit off
		SaleOrderDetail turned = detailOf(saved);
		turned.findViewById(R.id.tv_deposit_records).performClick();
		SaleOrderDetailDepositActivity records = open(nextStarted());
		assertTrue(text(records), text(records).contains("销售单：" + sale.getString("SaleNo")));
		assertTrue(text(records).contains("扣除订金：¥ 100.00"));
	}

	@Test
	public void orderEditedFromItsDetailIsSavedInPlace() throws Exception {
		double inCash = cash.getDouble("Balance");
		JSONObject saved = newOrder("2", "0", "40");
		SaleOrderDetail detail = detailOf(saved);
		// Once the audit_btn shows 编辑, clicking it opens the edit screen for a result.
		assertTrue(waitFor(() -> text(detail).contains("编辑")));
		settle(open(SaleReturnTest.forResult(detail, R.id.audit_btn)), "60");
		JSONObject edited = shop.find("SaleOrder", "SaleNo", saved.getString("SaleNo"));
		// There is exactly one order with that number, and it keeps its SaleId: saving the edit
		// replaced the order instead of adding a new one.
		assertEquals(1, shop.list("SaleOrder").stream().filter(o -> o.optString("SaleNo").equals(saved.optString("SaleNo"))).count());
		assertEquals(saved.getString("SaleId"), edited.getString("SaleId"));
		assertEquals(60, edited.getDouble("ReceAmt"), 0.001);
		// Worked: a 40 deposit edited to 60 leaves cash up by 60, not 100.
		assertEquals(inCash + 60, cash.getDouble("Balance"), 0.001); // the deposit counted once, as edited
	}

	@Test
	public void orderCopiedFromItsDetailIsANewOrder() throws Exception {
		JSONObject saved = newOrder("3", "0", "0");
		SaleOrderDetail detail = detailOf(saved);
		drain();
		detail.findViewById(R.id.btnRightThird).performClick(); // 复制新增
		// The copy screen is started normally, not for a result, so it is taken from nextStarted.
		settle(open(nextStarted()), "0");
		JSONObject copy = shop.list("SaleOrder").get(0);
		assertNotEquals(saved.getString("SaleId"), copy.getString("SaleId"));
		assertNotEquals(saved.getString("SaleNo"), copy.getString("SaleNo"));
		// Worked: the copy keeps the 3 x 50 line, so its SaleAmt is 150, while the source order
		// stays unvoided.
		assertEquals(150, copy.getDouble("SaleAmt"), 0.001);
		assertEquals("0", saved.getString("WriteBack"));
	}

	@Test
	public void orderVoidedFromItsDetailGivesItsDepositBack() throws Exception {
		double owed = client.getDouble("Balance"), inCash = cash.getDouble("Balance");
		JSONObject saved = newOrder("2", "0", "40");
		SaleOrderDetail detail = detailOf(saved);
		// The void button is clicked only once it is shown.
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_sale).isShown()));
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> "1".equals(saved.optString("WriteBack"))));
		// Worked: the 40 deposit is given back, so cash and client balance match their values from
		// before the order.
		assertEquals(inCash, cash.getDouble("Balance"), 0.001);
		assertEquals(owed, client.getDouble("Balance"), 0.001);
	}
}
