package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleOrderTurnSaleActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

public class SaleOrderTest extends AppTestBase {

	@Test
	public void orderFromListIsAudited() throws Exception {
		Store.Sob shop = shop();
		JSONObject order = new JSONObject().put("SaleId", "t-order-1").put("SaleNo", "DD-T-0001").put("SaleDate", "2099-02-01")
				.put("ClientName", "订单客户").put("SaleAmt", 30).put("WriteBack", "0").put("AuditState", "0").put("Items", new JSONArray()
						.put(new JSONObject().put("ProductId", "t-op").put("ProductName", "订单商品").put("SingleProductList",
								new JSONArray().put(new JSONObject().put("Count", 1).put("Price", 30)))));
		shop.list("SaleOrder").add(0, order);
		SaleOrderList list = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, false);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("DD-T-0001")));
		tapRow(list, "DD-T-0001", false);
		SaleOrderDetail detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("订单客户")));
		detail.findViewById(R.id.turn_sale).performClick();
		assertTrue(waitFor(() -> "1".equals(order.optString("AuditState"))));
	}

	/** The sale seed, with orders on; the turn-into-sale screen asks the price check under the lower-cased code. */
	@Before
	public void seed() throws Exception {
		SaleAddTest.seedShop().config.put("IsOpenOrder", "1").put("ischecksaleprice", "0");
	}

	@Test
	public void orderFromMainMenuIsSavedWithoutMovingStock() throws Exception {
		double stock = shop().stock("t-p", "t-wh", "", "").getDouble("Count");
		SaleOrderAdd add = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("测试客户")));
		CommonSelectProductActivity picker = open(SaleReturnTest.forResult(add, R.id.add_product));
		SaleAddTest.addProduct(picker, "销售T恤", "2");
		SaleOrderSettlementActivity settle = open(SaleReturnTest.forResult(picker, R.id.go_settle));
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		((android.widget.EditText) settle.findViewById(R.id.discount)).setText("0");
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject order = shop().list("SaleOrder").get(0);
		assertEquals("测试客户", order.getString("ClientName"));
		assertEquals(100.0, order.getDouble("SaleAmt"), 0.001);
		assertEquals(stock, shop().stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
	}

	@Test
	public void auditedOrderIsTurnedIntoASale() throws Exception {
		Store.Sob shop = shop();
		shop.list("SaleOrder").add(0, new JSONObject().put("SaleId", "t-order-2").put("SaleNo", "DD-T-0002").put("SaleDate", "2099-02-02")
				.put("ClientId", "t-cl").put("ClientName", "测试客户").put("SaleUser", "user-shop-admin").put("SaleUserName", "管理员").put("SaleAmt", 150).put("DiscountType", 1).put("DisCountAmt", 0).put("FAReceAmt", 150).put("ReceAmt", 0).put("WriteBack", "0")
				.put("AuditState", "1").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-p").put("ProductName", "销售T恤").put("UnitName", "件")
						.put("SingleProductList", new JSONArray().put(new JSONObject().put("YSId", "").put("CMId", "").put("Count", 3).put("Price", 50))))));
		double stock = shop.stock("t-p", "t-wh", "", "").getDouble("Count");
		SaleOrderList list = fromMenu(mainScreen(), BaseActivity.saleOrderMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("DD-T-0002")));
		tapRow(list, "DD-T-0002", false);
		SaleOrderDetail detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("测试客户") && text(detail).contains("转销售")));
		SaleOrderTurnSaleActivity turn = open(SaleReturnTest.forResult(detail, R.id.turn_sale));
		assertTrue(waitFor(() -> text(turn).contains("销售T恤") && text(turn).contains("测试仓")));
		SaleSettlementActivity settle = open(SaleReturnTest.forResult(turn, R.id.right_first_text));
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject sale = shop.list("Sale").get(0);
		assertEquals("t-order-2", sale.getString("OrderId"));
		assertEquals(stock - 3, shop.stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
	}
}
