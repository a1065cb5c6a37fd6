package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import static org.junit.Assert.assertEquals;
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

public class SaleOrderTest extends AppTestBase {
	Store.Sob shop;

	/** The sale seed, with orders on. */
	@Before
	public void seed() throws Exception {
		shop = SaleAddTest.seedShop();
		shop.config.put("IsOpenOrder", "1");
	}

	@Test
	public void orderWithDiscountAndDepositIsTurnedIntoASale() throws Exception {
		double stock = shop.stock("t-p", "t-wh", "0", "0").getDouble("Count");
		JSONObject client = shop.find("Customer", "ClientId", "t-cl"), cash = shop.find("Account", "AccountId", "t-acc");
		double owed = client.getDouble("Balance"), inCash = cash.getDouble("Balance");
		// an order of 12 x 50 = 600, 50 off, 100 taken as deposit
		SaleOrderAdd add = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("测试客户")));
		CommonSelectProductActivity picker = open(SaleReturnTest.forResult(add, R.id.add_product));
		SaleAddTest.addProduct(picker, "销售T恤", "12");
		SaleOrderSettlementActivity order = open(SaleReturnTest.forResult(picker, R.id.go_settle));
		assertTrue(waitFor(() -> text(order).contains("销售现金") && text(order).contains("XD")));
		((EditText) order.findViewById(R.id.discount)).setText("50");
		fill(order, R.id.real_amt, "100");
		order.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(order::isFinishing));
		drain();
		JSONObject saved = shop.list("SaleOrder").get(0);
		assertEquals(stock, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		assertEquals(inCash + 100, cash.getDouble("Balance"), 0.001); // the deposit is in the account
		assertEquals(owed - 100, client.getDouble("Balance"), 0.001);

		// from the order list: its detail shows the 50 taken off; audited, then turned into a sale
		SaleOrderList list = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, false);
		assertTrue(listShows(list, saved.getString("SaleNo")));
		tapRow(list, saved.getString("SaleNo"), false);
		SaleOrderDetail detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("测试客户") && text(detail).contains("审核")));
		assertEquals("¥ 50.00", ((FormEditText) detail.findViewById(R.id.discount)).getText());
		detail.findViewById(R.id.turn_sale).performClick();
		assertTrue(waitFor(() -> "1".equals(saved.optString("AuditState"))));
		assertTrue(waitFor(() -> text(detail).contains("转销售")));
		SaleOrderTurnSaleActivity turn = open(SaleReturnTest.forResult(detail, R.id.turn_sale));
		assertTrue(waitFor(() -> text(turn).contains("销售T恤") && text(turn).contains("测试仓")));
		SaleSettlementActivity settle = open(SaleReturnTest.forResult(turn, R.id.right_first_text));
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		assertEquals("50.00", ((EditText) settle.findViewById(R.id.discount)).getText().toString());
		assertEquals("100.00", ((FormEditText) settle.findViewById(R.id.deposit)).getText());
		assertEquals("450.00", ((FormEditText) settle.findViewById(R.id.real_amt)).getText());
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject sale = shop.list("Sale").get(0);
		assertEquals(saved.getString("SaleId"), sale.getString("OrderId"));
		assertEquals(550, sale.getDouble("FAReceAmt"), 0.001);
		assertEquals(stock - 12, shop.stock("t-p", "t-wh", "0", "0").getDouble("Count"), 0.001);
		assertEquals(inCash + 550, cash.getDouble("Balance"), 0.001); // deposit and the rest received
		assertEquals(owed, client.getDouble("Balance"), 0.001);
	}
}
