package com.obbedor.wise.seller.clothes.activity.goods.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class SaleListTest extends AppTestBase {

	public static Store.Sob shop() {
		for (Store.Sob s : Store.sobs) if ("sob-shop".equals(s.a.optString("SOBId"))) return s;
		throw new AssertionError();
	}

	/** Logs in as the shop admin and taps a main-menu entry; the screen it opens. */
	public static <T extends android.app.Activity> T fromMainMenu(String menuId) throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		MainActivity main = open(nextStarted());
		while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
		GridView grid = main.findViewById(R.id.GridView);
		int pos = 0;
		while (!menuId.equals(grid.getAdapter().getItem(pos))) pos++;
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		return open(nextStarted());
	}

	/** Clicks the list row whose data holds the text. */
	public static void clickRow(android.app.Activity screen, String text) {
		ListView rows = find(screen.getWindow().getDecorView(), ListView.class);
		int pos = 0;
		while (!String.valueOf(rows.getItemAtPosition(pos)).contains(text)) pos++;
		rows.performItemClick(rows.getChildAt(pos - rows.getFirstVisiblePosition()), pos, 0);
	}

	/** Presses 确定 on the confirm dialog shown last. */
	public static void confirmDialog() {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_yes).performClick();
	}

	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void listShowsStoredSale() throws Exception {
		shop().list("Sale").add(0, new JSONObject().put("SaleId", "t-sale-1").put("SaleNo", "XS-T-0001").put("SaleDate", "2024-03-05")
				.put("ClientName", "列表客户").put("SaleAmt", 88).put("WriteBack", "0").put("Items", new JSONArray()));
		SaleListActivity list = fromMainMenu(BaseActivity.saleMenuId);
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
		SaleListActivity list = fromMainMenu(BaseActivity.saleMenuId);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("XS-VOID-1")));
		clickRow(list, "XS-VOID-1");
		SaleDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("作废客户")));
		detail.findViewById(R.id.delete_sale).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> "1".equals(shop.find("Sale", "SaleId", "t-void-sale").optString("WriteBack"))));
		assertEquals(5.0, shop.stock("t-void-p", "t-void-wh", "", "").getDouble("Count"), 0);
		assertEquals(0.0, client.getDouble("Balance"), 0);
	}
}
