package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbedor.wise.seller.clothes.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

public class SaleReturnTest extends AppTestBase {

	@Test
	public void returnFromListShowsItsDetail() throws Exception {
		Store.Sob shop = SaleListTest.shop();
		shop.list("SaleReturn").add(0, new JSONObject().put("ReturnId", "t-ret-1").put("ReturnNo", "TH-T-0001").put("ReturnDate", "2099-03-01")
				.put("ClientId", "t-ret-cl").put("ClientName", "退货客户").put("WarehouseId", "t-ret-wh").put("PayAmt", 50).put("FAReceAmt", 50)
				.put("RealPayAmt", 0).put("WriteBack", "0").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-ret-p")
						.put("ProductName", "退货商品").put("SingleProductList", new JSONArray().put(new JSONObject().put("Count", 1).put("Price", 50))))));
		login(ADMIN, ADMIN_PASSWORD);
		open(nextStarted());
		// reached from the sale-return entry of the (non-admin) main menu
		ReturnedSaleListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), ReturnedSaleListActivity.class));
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("TH-T-0001")));
		SaleListTest.clickRow(list, "TH-T-0001");
		SaleReturnDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("退货客户")));
	}
}
