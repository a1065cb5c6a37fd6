package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class SaleListTest extends AppTestBase {

	@Test
	public void listShowsStoredSale() throws Exception {
		shop().list("Sale").add(0, new JSONObject().put("SaleId", "t-sale-1").put("SaleNo", "XS-T-0001").put("SaleDate", "2024-03-05")
				.put("ClientName", "列表客户").put("SaleAmt", 88).put("WriteBack", "0").put("Items", new JSONArray()));
		SaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("XS-T-0001")));
	}

	@Test
	public void detailFromListVoidsTheSale() throws Exception {
		Store.Sob shop = shop();
		JSONObject client = new JSONObject().put("ClientId", "t-void-cl").put("ClientName", "作废客户").put("Balance", 60.0);
		shop.list("Customer").add(client);
		shop.moveStock("t-void-p", "t-void-wh", "", "", 3);
		shop.list("Sale").add(0, new JSONObject().put("SaleId", "t-void-sale").put("SaleNo", "XS-VOID-1").put("SaleDate", "2099-01-01")
				.put("ClientId", "t-void-cl").put("ClientName", "作废客户").put("WarehouseId", "t-void-wh").put("SaleAmt", 100).put("FAReceAmt", 100)
				.put("ReceAmt", 40).put("WriteBack", "0").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-void-p")
						.put("ProductName", "作废商品").put("SingleProductList", new JSONArray().put(new JSONObject().put("Count", 2).put("Price", 50))))));
		SaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("XS-VOID-1")));
		tapRow(list, "XS-VOID-1", false);
		SaleDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("作废客户")));
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> "1".equals(shop.find("Sale", "SaleId", "t-void-sale").optString("WriteBack"))));
		assertEquals(5.0, shop.stock("t-void-p", "t-void-wh", "", "").getDouble("Count"), 0);
		assertEquals(0.0, client.getDouble("Balance"), 0);
	}
}
