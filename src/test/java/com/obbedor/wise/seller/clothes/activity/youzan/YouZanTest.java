package com.obbedor.wise.seller.clothes.activity.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.setting.SettingTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubserver.Store;

/** The online store's screens: with client_type 0 the main screen has no store tab, so they are opened as its menu opens them (by class). */
public class YouZanTest extends AppTestBase {

	/** The shop as the online store holds it once authorised until the given time, with our settings (may be ""). */
	static JSONObject storeShop(long expires, String warehouseId, String accountId) throws Exception {
		JSONObject s = new JSONObject().put("YZName", "示例有赞小店").put("YZLogo", "").put("AccessToken", "yz-token")
				.put("CreateDate", Store.TIME.format(new Date())).put("ExpiresDate", Store.TIME.format(new Date(expires)))
				.put("WarehouseId", warehouseId).put("AccountId", accountId).put("NotStockZero", "0").put("DownLoadYZOrder", "0");
		shop().a.put("YouZan", s);
		return s;
	}

	static long days(int n) {
		return System.currentTimeMillis() + n * 86400000L;
	}

	static <T extends Activity> T openLoggedIn(Class<T> screen) throws Exception {
		return open(new Intent(mainScreen(), screen));
	}

	static boolean shows(Activity a, String text) {
		return waitFor(() -> text(a).contains(text));
	}

	@Test
	public void myStoreSavesWarehouseAndAccount() throws Exception {
		JSONObject s = storeShop(days(30), "", "");
		shop().list("Warehouse").add(new JSONObject().put("WarehouseId", "yz-wh").put("WarehouseName", "网店仓"));
		shop().list("Account").add(new JSONObject().put("AccountId", "yz-ac").put("AccountName", "网店收款"));
		YouZanMyStoreActivity store = openLoggedIn(YouZanMyStoreActivity.class);
		assertTrue(shows(store, "示例有赞小店") && shows(store, "已授权"));
		pick(store, R.id.rl_warehouse, "Id", "yz-wh", "Name", "网店仓");
		pick(store, R.id.rl_account, "Id", "yz-ac", "Name", "网店收款");
		store.findViewById(R.id.right_first_text).performClick();
		assertTrue(waitFor(() -> "网店仓".equals(s.optString("WarehouseName")) && "网店收款".equals(s.optString("AccountName"))));
		// the first complete setup starts the first download of the store's goods and orders
		assertTrue(waitFor(() -> "设置生效，开始同步有赞数据".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void storeProductIsLinkedToLocalProduct() throws Exception {
		storeShop(days(30), "yz-wh", "yz-ac");
		shop().list("Product").add(new JSONObject().put("ProductId", "yz-local").put("ProductName", "本地T恤"));
		JSONObject p = new JSONObject().put("productid", "yz-p1").put("productname", "网店T恤").put("productimg", "")
				.put("producttype", "0").put("islisting", "1").put("isrelation", "0").put("pfprice", 59.5);
		shop().list("YZProduct").add(p);
		YZMerchandiseListActivity list = openLoggedIn(YZMerchandiseListActivity.class);
		assertTrue(shows(list, "网店T恤"));
		// what the local product picker hands back
		list.onActivityResult(2, 1, new Intent().putExtra("RelateObj", new JSONObject().put("productid", "yz-p1")
				.put("relationproductid", "yz-local").put("YSId", "").put("CMId", "").put("yzycid", "").toString()));
		assertTrue(waitFor(() -> "yz-local".equals(p.optString("relationproductid"))));
		assertTrue(shows(list, "本地T恤"));
	}

	@Test
	public void storeOrdersAreDownloadedAndShown() throws Exception {
		storeShop(days(30), "yz-wh", "yz-ac").put("WarehouseName", "网店仓").put("AccountName", "网店收款");
		String today = Store.DAY.format(new Date());
		shop().list("YZOrder").add(new JSONObject().put("saleid", "yz-o1").put("saleno", "E2024YZ0001")
				.put("saleamt", 88.5).put("createdatestr", today + " 10:00:00").put("orderstatus", "0").put("orderstatusstr", "待发货")
				.put("clientlink", "王小姐").put("clienttel", "13700000000").put("receaddress", "杭州市").put("saleremark", "")
				.put("disrate", "100").put("outerid", "").put("paydatesdf", "")
				.put("details", new JSONArray().put(new JSONObject().put("productname", "网店T恤").put("ourproductname", "本地T恤")
						.put("yzproductimg", "").put("ysname", "白").put("cmname", "M").put("salecount", 1).put("saleprice", 88.5).put("saleamt", 88.5))));
		YouZanOrderListActivity list = openLoggedIn(YouZanOrderListActivity.class);
		list.findViewById(R.id.right_first_text).performClick();
		Intent manual = nextStarted();
		assertEquals(YouZanUpdateManuallyActivity.class.getName(), manual.getComponent().getClassName());
		shadowOf(list).receiveResult(manual, 1, new Intent().putExtra("startDate", today).putExtra("endDate", today)
				.putExtra("time", today).putExtra("type", "1"));
		assertTrue(waitFor(() -> shop().find("YZOrder", "saleid", "yz-o1").optBoolean("downloaded")));
		assertTrue(shows(list, "E2024YZ0001"));
		tapRow(list, "yz-o1", false);
		YouZanOrderListDetailActivity detail = open(nextStarted());
		assertTrue(shows(detail, "杭州市"));
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.listView)).getChildCount());
	}
}
