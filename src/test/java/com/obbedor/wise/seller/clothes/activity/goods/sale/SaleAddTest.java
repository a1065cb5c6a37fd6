package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertTrue;


import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class SaleAddTest extends AppTestBase {

	@Test
	public void newSaleFromListStartsWithDefaults() throws Exception {
		Store.Sob shop = SaleListTest.shop();
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", "t-wh").put("WarehouseName", "测试仓").put("BranchId", "branch-shop").put("DefaultOption", "1"));
		shop.list("Customer").add(new JSONObject().put("ClientId", "t-cl").put("ClientName", "测试客户").put("DefaultOption", "1").put("Balance", 0));
		SaleListActivity list = SaleListTest.fromMainMenu(BaseActivity.saleMenuId);
		list.findViewById(R.id.btnRightFirst).performClick();
		SaleAddActivity add = open(nextStarted());
		// the new sale starts with the default customer and warehouse of the account set
		assertTrue(waitFor(() -> visibleText(add.getWindow().getDecorView()).contains("测试客户")
				&& visibleText(add.getWindow().getDecorView()).contains("测试仓")));
	}
}
