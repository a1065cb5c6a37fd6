package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import static com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListTest.clickRow;
import static com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListTest.fromMainMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class SaleOrderTest extends AppTestBase {

	@Test
	public void orderFromListIsAudited() throws Exception {
		Store.Sob shop = SaleListTest.shop();
		JSONObject order = new JSONObject().put("SaleId", "t-order-1").put("SaleNo", "DD-T-0001").put("SaleDate", "2099-02-01")
				.put("ClientName", "订单客户").put("SaleAmt", 30).put("WriteBack", "0").put("AuditState", "0").put("Items", new JSONArray()
						.put(new JSONObject().put("ProductId", "t-op").put("ProductName", "订单商品").put("SingleProductList",
								new JSONArray().put(new JSONObject().put("Count", 1).put("Price", 30)))));
		shop.list("SaleOrder").add(0, order);
		shop.config.put("IsOpenOrder", "1"); // the main screen shows sale orders only with orders on
		SaleOrderList list = fromMainMenu(BaseActivity.saleOrderMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("DD-T-0001")));
		clickRow(list, "DD-T-0001");
		SaleOrderDetail detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("订单客户")));
		detail.findViewById(R.id.turn_sale).performClick();
		assertTrue(waitFor(() -> "1".equals(order.optString("AuditState"))));
	}
}
