package com.obbedor.wise.seller.clothes.activity.init;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BeginningDataTest extends AppTestBase {

	@Test
	public void openingStockAndDebtsOfCustomersSuppliersAndLogistics() throws Exception {
		// after business moved the balances, the lists still show the opening amounts
		shop().list("Customer").add(new JSONObject().put("ClientId", "c-init-1").put("ClientName", "测试期初客户").put("InitReceAmt", 300).put("Balance", 999));
		shop().list("Supplier").add(new JSONObject().put("SupplierId", "s-init-1").put("SupplierName", "测试期初供应商").put("InitPayAmt", 200).put("Balance", 888));
		shop().list("Logistics").add(new JSONObject().put("ExpressId", "e-init-1").put("ExpressName", "测试期初物流").put("InitReceAmt", 50).put("Balance", 777));
		shop().list("Product").add(new JSONObject().put("ProductId", "p-init-1").put("ProductName", "测试期初商品").put("InitCBPrice", 20)
				.put("InitStock", new JSONArray().put(new JSONObject().put("WarehouseId", "w1")
						.put("InitStockDetailList", new JSONArray().put(new JSONObject().put("YSId", "0").put("CMId", "0").put("InitStock", "7"))))));
		BeginningDataQueryActivity menu = fromMenu(R.id.bottom_btn_4, BaseActivity.init_query_id);
		int[] entries = {R.id.init_product, R.id.init_client, R.id.init_supplier, R.id.init_logistics};
		String[][] shown = {{"测试期初商品", "140.00"}, {"测试期初客户", "300.00"}, {"测试期初供应商", "200.00"}, {"测试期初物流", "50.00"}};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			Activity list = open(nextStarted());
			String[] want = shown[i];
			assertTrue(text(list), waitFor(() -> text(list).contains(want[0]) && text(list).contains(want[1])));
		}
	}
}
