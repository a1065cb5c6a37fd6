/*
 * Covers sale bills after they have been saved: opening a detail from the sale list, copying a
 * sale into a new one, paying the rest of an unpaid card sale, voiding a sale, and reaching a sale
 * from the cash-flow list. Tests either sell through SaleAddTest's helpers or put Sale rows
 * straight into the store. They then drive the detail screens and check the store's sales, stock
 * and balances. detailFromList is the shared way into a detail.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.RunningListActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class SaleListTest extends AppTestBase {

	/** The sale list from the main menu, the detail of its row holding the text. */
	static SaleDetailActivity detailFromList(String text) throws Exception {
		// The list is opened with false, which gives the sale list rather than a new sale, and the
		// row is found by the text passed in, usually a bill number.
		SaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		assertTrue(listShows(list, text));
		tapRow(list, text, false);
		SaleDetailActivity detail = open(nextStarted());
		// A detail counts as loaded once a customer name shows: 测试客户 for the seeded sales, 作废客户
		// for the sale the void test adds.
		assertTrue(waitFor(() -> text(detail).contains("测试客户") || text(detail).contains("作废客户")));
		return detail;
	}

	@Test
	public void copiedSaleKeepsItsLines() throws Exception {
		Store.Sob shop = SaleAddTest.seedShop();
		// 2 at 50 gives a sale of 100, the amount the copy must show and save again.
		SaleAddTest.sell("销售T恤", "2", "0");
		JSONObject sold = shop.list("Sale").get(0);
		SaleDetailActivity detail = detailFromList(sold.getString("SaleNo"));
		assertTrue(waitFor(() -> detail.findViewById(R.id.btnRightThird).isShown()));
		detail.findViewById(R.id.btnRightThird).performClick();
		SaleCopyAddActivity copy = open(nextStarted());
		// the copied line with its count and amount (the copy once opened empty, then with no count, price or amount)
		assertTrue(waitFor(() -> text(copy).contains("销售T恤") && text(copy).contains("100.00") && ((FormEditText) copy.findViewById(R.id.busi_no)).getText().length() > 0));
		// Stock is read before the copy is saved, so the check below sees only the copy's own 2
		// leaving.
		double stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		String no = ((FormEditText) copy.findViewById(R.id.busi_no)).getText(); // the new number shown
		copy.findViewById(R.id.right_first_text).performClick();
		SaleSettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject copied = shop.list("Sale").get(0);
		// The copy must be a new bill with its own id and number, and the number saved must be the
		// one the copy form showed.
		assertTrue(!copied.getString("SaleId").equals(sold.getString("SaleId")));
		assertTrue(!no.equals(sold.getString("SaleNo")));
		assertEquals(no, copied.getString("SaleNo")); // once saved under the original's number
		assertEquals(100.0, copied.getDouble("SaleAmt"), 0.001);
		assertEquals(stock - 2, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
	}

	@Test
	public void unpaidCardSaleIsPaidOnFromItsDetail() throws Exception {
		Store.Sob shop = SaleAddTest.seedShop();
		// a sale of 80 settled to the card box, its payment still open (the box took the 80)
		JSONObject box = new JSONObject().put("AccountId", "t-box").put("AccountSimpleName", "收款盒子").put("AccountType", 3).put("IsStop", 0).put("Balance", 80.0),
				cash = new JSONObject().put("AccountId", "t-cash").put("AccountSimpleName", "收银现金").put("AccountType", 4).put("IsStop", 0).put("Balance", 0.0);
		shop.list("Account").add(box);
		shop.list("Account").add(cash);
		// Added at the head of the Sale list with an empty WriteBack flag of 0, two at price 40
		// each, settled in full to the box.
		shop.list("Sale").add(0, new JSONObject().put("SaleId", "t-pay-sale").put("SaleNo", "XS-PAY-1").put("SaleDate", "2099-02-01")
				.put("ClientId", "t-cl").put("ClientName", "测试客户").put("WarehouseId", "t-wh").put("SaleAmt", 80).put("FAReceAmt", 80).put("ReceAmt", 80)
				.put("AccountId", "t-box").put("AccountName", "收款盒子").put("AccountType", 3).put("WriteBack", "0").put("Items", new JSONArray()
						.put(new JSONObject().put("ProductId", "t-p").put("ProductName", "销售T恤").put("SingleProductList", new JSONArray()
								.put(new JSONObject().put("YSId", "0").put("CMId", "0").put("Count", 2).put("Price", 40))))));
		double owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance");
		SaleDetailActivity detail = detailFromList("XS-PAY-1");
		// its payment state asked of the payment server: unpaid, so it can be paid on
		assertTrue(waitFor(() -> "未支付".equals(((FormEditText) detail.findViewById(R.id.pay_state)).getText())));
		ContinuePayActivity pay = open(SaleReturnTest.forResult(detail, R.id.btnRightFirst));
		pay.findViewById(R.id.account).performClick();
		pick(pay, picker -> {
			assertTrue(waitFor(() -> text(picker).contains("收银现金")));
			tap(picker, "收银现金");
		});
		fill(pay, R.id.realAmt, "50");
		pay.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(pay::isFinishing));
		JSONObject sale = shop.find("Sale", "SaleId", "t-pay-sale");
		assertEquals("t-cash", sale.getString("AccountId"));
		assertEquals(50, sale.getDouble("ReceAmt"), 0.001);
		// Paying 50 in cash moves the sale to the cash account: the box's 80 is taken back to 0,
		// cash rises to 50, and the 80 less the 50 received leaves the customer's balance 30
		// higher.
		assertEquals(0, box.getDouble("Balance"), 0.001);
		assertEquals(50, cash.getDouble("Balance"), 0.001);
		assertEquals(owed + 30, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001);
	}

	@Test
	public void detailFromListVoidsTheSale() throws Exception {
		Store.Sob shop = shop();
		JSONObject client = new JSONObject().put("ClientId", "t-void-cl").put("ClientName", "作废客户").put("Balance", 60.0);
		shop.list("Customer").add(client);
		// The voided sale's product and warehouse get 3 in stock, so the 2 sold coming back can be
		// checked as 5.
		shop.moveStock("t-void-p", "t-void-wh", "", "", 3);
		// Sale of 100 with 40 received; the customer's 60 balance is exactly the unpaid 60 that
		// voiding must clear.
		shop.list("Sale").add(0, new JSONObject().put("SaleId", "t-void-sale").put("SaleNo", "XS-VOID-1").put("SaleDate", "2099-01-01")
				.put("ClientId", "t-void-cl").put("ClientName", "作废客户").put("WarehouseId", "t-void-wh").put("SaleAmt", 100).put("FAReceAmt", 100)
				.put("ReceAmt", 40).put("WriteBack", "0").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-void-p")
						.put("ProductName", "作废商品").put("SingleProductList", new JSONArray().put(new JSONObject().put("Count", 2).put("Price", 50))))));
		SaleDetailActivity detail = detailFromList("XS-VOID-1");
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		// Voiding sets WriteBack to 1 on the stored sale; only then are stock and balance checked.
		assertTrue(waitFor(() -> "1".equals(shop.find("Sale", "SaleId", "t-void-sale").optString("WriteBack"))));
		assertEquals(5.0, shop.stock("t-void-p", "t-void-wh", "", "").getDouble("Count"), 0);
		// 3 on hand plus the 2 returned gives 5, and 60 owed less the unpaid 60 gives 0.
		assertEquals(0.0, client.getDouble("Balance"), 0);
	}

	@Test
	public void saleRowOfTheCashFlowOpensTheSale() throws Exception {
		Store.Sob shop = SaleAddTest.seedShop();
		MainActivity main = mainScreen();
		SaleAddTest.sell(main, "销售T恤", "1", "20"); // not over its price (the customer's last price may be another test's)
		String no = shop.list("Sale").get(0).getString("SaleNo");
		// The second bottom button is tapped first, because the cash-flow entry is reached from
		// the menu it shows.
		main.findViewById(R.id.bottom_btn_2).performClick();
		RunningListActivity flow = fromMenu(main, BaseActivity.capitalDetailMenuId, false);
		// The sale's number must be in the flow's first tab data before the row is scrolled to and
		// tapped.
		assertTrue(waitFor(() -> flow.tabData0.toString().contains(no)));
		flow.listView0.setSelection(rowOf(flow.listView0, no)); // the other tests' later-dated rows come first
		assertTrue(waitFor(() -> text(flow).contains(no)));
		tapRow(flow, no, false); // asks the server whether the user may see the bill's warehouse first
		SaleDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains(no) && text(detail).contains("测试客户"))); // its lines lie below the screen
	}
}
