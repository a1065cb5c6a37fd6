package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class SaleAddTest extends AppTestBase {
	Store.Sob shop;

	/** The default warehouse with 10 of a product (sale price 50), the default customer, a cash account; an empty cart. */
	@Before
	public void seed() throws Exception {
		shop = seedShop();
	}

	public static Store.Sob seedShop() throws Exception {
		Store.Sob shop = shop();
		SaleCart.reset(); // the cart is app-wide: a test left off mid-bill would leave its products
		shop.config.put("AutoCompleteSaleReceAmt", "1"); // the amount received starts filled in (and is not cleared later)
		if (shop.find("Warehouse", "WarehouseId", "t-wh") != null) return shop;
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", "t-wh").put("WarehouseName", "测试仓").put("BranchId", "branch-shop").put("DefaultOption", "1"));
		shop.list("Customer").add(new JSONObject().put("ClientId", "t-cl").put("ClientName", "测试客户").put("DefaultOption", "1").put("PriceType", "1").put("Balance", 0));
		shop.list("Account").add(new JSONObject().put("AccountId", "t-acc").put("AccountName", "销售现金").put("AccountSimpleName", "销售现金").put("AccountType", 0).put("Balance", 0).put("DefaultOption", "1"));
		shop.list("Product").add(new JSONObject().put("ProductId", "t-p").put("ProductCode", "XS01").put("ProductName", "销售T恤").put("UnitName", "件")
				.put("SalePrice", 50).put("PFPrice", 40).put("ProductState", 1).put("YSList", new JSONArray()).put("CMList", new JSONArray()));
		shop.moveStock("t-p", "t-wh", "", "", 10);
		return shop;
	}

	/** The sale-add screen from a long press on the main menu's sale entry, the picker opened from it. */
	static CommonSelectProductActivity picker(SaleAddActivity add) throws Exception {
		assertTrue(waitFor(() -> visibleText(add.getWindow().getDecorView()).contains("测试仓")));
		add.findViewById(R.id.add_product).performClick();
		return open(shadowOf(add).getNextStartedActivityForResult().intent);
	}

	/** In the product picker: the product's row tapped, a count entered in its editor and confirmed. */
	public static void addProduct(CommonSelectProductActivity picker, String name, String count) throws Exception {
		assertTrue(waitFor(() -> picker.dataList.toString().contains(name)));
		int row = 0;
		while (!picker.dataList.get(row).toString().contains(name)) row++;
		picker.onItemClick(null, null, row, 0);
		Intent editIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
		BaseActivity edit = open(editIntent);
		((EditText) edit.findViewById(R.id.count)).setText(count);
		edit.findViewById(R.id.ok_btn).performClick();
		shadowOf(picker).receiveResult(editIntent, 1, null);
		drain();
	}

	@Test
	public void newSaleFromListStartsWithDefaults() throws Exception {
		SaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		SaleAddActivity add = open(nextStarted());
		// the new sale starts with the default customer and warehouse of the account set
		assertTrue(waitFor(() -> visibleText(add.getWindow().getDecorView()).contains("测试客户")
				&& visibleText(add.getWindow().getDecorView()).contains("测试仓")));
	}

	@Test
	public void saleFromMainMenuIsSavedAndMovesStockAndBalances() throws Exception {
		CommonSelectProductActivity picker = picker(fromMenu(mainScreen(), BaseActivity.saleMenuId, true));
		addProduct(picker, "销售T恤", "3");
		picker.findViewById(R.id.go_settle).performClick();
		SaleSettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("销售现金")));
		fill(settle, R.id.real_amt, "100");
		double stock = shop.stock("t-p", "t-wh", "", "").getDouble("Count"), owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"),
				cash = shop.find("Account", "AccountId", "t-acc").getDouble("Balance");
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		JSONObject sale = shop.list("Sale").get(0);
		assertEquals("测试客户", sale.getString("ClientName"));
		assertEquals(150.0, sale.getDouble("SaleAmt"), 0.001);
		assertEquals(stock - 3, shop.stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
		assertEquals(owed + 50, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001);
		assertEquals(cash + 100, shop.find("Account", "AccountId", "t-acc").getDouble("Balance"), 0.001);
	}

	@Test
	public void shortageRefusedUnlessNegativeStockAllowedAndSettlementTotals() throws Exception {
		shop.config.put("IsAllowNegativeInventory", "0");
		SaleAddActivity add = fromMenu(mainScreen(), BaseActivity.saleMenuId, true);
		CommonSelectProductActivity picker = picker(add);
		addProduct(picker, "销售T恤", "20");
		while (shadowOf(picker).getNextStartedActivityForResult() != null) ;
		picker.findViewById(R.id.go_settle).performClick();
		assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足无法销售")));
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		// with negative stock allowed a new picker (the cart kept) goes on to the settlement, once it has read the setting
		shop.config.put("IsAllowNegativeInventory", "1");
		CommonSelectProductActivity again = picker(add);
		while (shadowOf(again).getNextStartedActivityForResult() != null) ;
		assertTrue(waitFor(() -> {
			if (!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足，继续操作")) again.findViewById(R.id.go_settle).performClick();
			return shadowOf(again).peekNextStartedActivityForResult() != null;
		}));
		SaleSettlementActivity settle = open(shadowOf(again).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && text(settle).contains("销售现金")));
		// receivable = 20 x 50 - discount 100 + other fee 10
		((EditText) settle.findViewById(R.id.discount)).setText("100");
		fill(settle, R.id.other_amt, "10");
		assertEquals("910.00", ((FormEditText) settle.findViewById(R.id.fareceamt)).getText());
		fill(settle, R.id.real_amt, "0");
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
		assertEquals(910.0, shop.list("Sale").get(0).getDouble("FAReceAmt"), 0.001);
	}
}
