package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

public class SaleReturnTest extends AppTestBase {
	Store.Sob shop;

	/** The sale seed and a sale of 4 of its product at 30. */
	@Before
	public void seed() throws Exception {
		shop = SaleAddTest.seedShop();
		if (shop.find("Sale", "SaleId", "t-rsale") != null) return;
		shop.list("Sale").add(0, new JSONObject().put("SaleId", "t-rsale").put("SaleNo", "XS-RET-1").put("SaleDate", "2099-03-01").put("ClientId", "t-cl")
				.put("ClientName", "测试客户").put("WarehouseId", "t-wh").put("WarehouseName", "测试仓").put("SaleAmt", 120).put("FAReceAmt", 120).put("ReceAmt", 120)
				.put("SaleUser", "user-shop-admin").put("WriteBack", "0").put("BillState", "0").put("IOState", "2").put("Items", new JSONArray().put(new JSONObject()
						.put("ProductId", "t-p").put("ProductName", "销售T恤").put("UnitName", "件").put("SingleProductList", new JSONArray()
								.put(new JSONObject().put("YSId", "").put("CMId", "").put("Count", 4).put("Price", 30).put("Amt", 120))))));
	}

	/** The new-return screen from the return list's "+", its form shown. */
	static SaleReturnAddActivity returnAdd() throws Exception {
		ReturnedSaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleReturnMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		SaleReturnAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> text(add).contains("测试仓"))); // the form opens with the defaults
		return add;
	}

	/** Clicks a view of a screen: the intent of the screen it starts for a result. */
	public static Intent forResult(android.app.Activity screen, int viewId) {
		while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
		screen.findViewById(viewId).performClick();
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Saves the return settlement opened for a result by a screen; waits until it closes. */
	static void settleReturn(android.app.Activity from, int viewId) throws Exception {
		SaleReturnSettlementActivity settle = open(forResult(from, viewId));
		assertTrue(waitFor(() -> text(settle).contains("销售现金")));
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(settle::isFinishing));
	}

	@Test
	public void returnAgainstASaleCountsItsLinesBack() throws Exception {
		SaleReturnAddActivity add = returnAdd();
		SaleListActivity sales = open(forResult(add, R.id.relate_sale_ll));
		assertTrue(waitFor(() -> text(sales).contains("XS-RET-1")));
		while (shadowOf(sales).getNextStartedActivityForResult() != null) ;
		tapRow(sales, "XS-RET-1", false);
		assertTrue(waitFor(() -> shadowOf(sales).peekNextStartedActivityForResult() != null));
		SaleReturnRelateAddActivity relate = open(shadowOf(sales).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> text(relate).contains("销售T恤")));
		double owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), stock = shop.stock("t-p", "t-wh", "", "").getDouble("Count");
		settleReturn(relate, R.id.btnRightFirst);
		JSONObject ret = shop.list("SaleReturn").get(0), sale = shop.find("Sale", "SaleId", "t-rsale");
		assertEquals("XS-RET-1", ret.getString("SaleNo"));
		assertEquals("2", sale.getString("BillState")); // all 4 returned
		assertEquals(stock + 4, shop.stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
		assertEquals(owed, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001); // refunded in full
	}

	@Test
	public void directReturnWithPickedProducts() throws Exception {
		SaleReturnAddActivity add = returnAdd();
		add.findViewById(R.id.type_img).performClick(); // no source sale
		CommonSelectProductActivity picker = open(forResult(add, R.id.add_product));
		SaleAddTest.addProduct(picker, "销售T恤", "2");
		double stock = shop.stock("t-p", "t-wh", "", "").getDouble("Count"), cash = shop.find("Account", "AccountId", "t-acc").getDouble("Balance");
		settleReturn(picker, R.id.go_settle);
		assertEquals("测试客户", shop.list("SaleReturn").get(0).getString("ClientName"));
		assertEquals(stock + 2, shop.stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
		assertEquals(cash - 100, shop.find("Account", "AccountId", "t-acc").getDouble("Balance"), 0.001);
	}

	@Test
	public void returnFromListShowsItsDetailWhereItIsVoided() throws Exception {
		shop.list("SaleReturn").add(0, new JSONObject().put("ReturnId", "t-ret-1").put("ReturnNo", "TH-T-0001").put("ReturnDate", "2099-03-01")
				.put("ClientId", "t-cl").put("ClientName", "测试客户").put("WarehouseId", "t-wh").put("PayAmt", 30).put("FAReceAmt", 30)
				.put("RealPayAmt", 0).put("WriteBack", "0").put("Items", new JSONArray().put(new JSONObject().put("ProductId", "t-p")
						.put("ProductName", "销售T恤").put("SingleProductList", new JSONArray().put(new JSONObject().put("Count", 1).put("Price", 30))))));
		double owed = shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), stock = shop.stock("t-p", "t-wh", "", "").getDouble("Count");
		ReturnedSaleListActivity list = fromMenu(mainScreen(), BaseActivity.saleReturnMenuId, false);
		assertTrue(waitFor(() -> text(list).contains("TH-T-0001")));
		tapRow(list, "TH-T-0001", false);
		SaleReturnDetailActivity detail = open(nextStarted());
		// its lines listed (the void button gets its handler only after them)
		assertTrue(waitFor(() -> detail.findViewById(R.id.productName) != null));
		assertEquals("销售T恤", ((TextView) detail.findViewById(R.id.productName)).getText().toString());
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> "1".equals(shop.find("SaleReturn", "ReturnId", "t-ret-1").optString("WriteBack"))));
		assertEquals(stock - 1, shop.stock("t-p", "t-wh", "", "").getDouble("Count"), 0.001);
		assertEquals(owed + 30, shop.find("Customer", "ClientId", "t-cl").getDouble("Balance"), 0.001);
	}
}
