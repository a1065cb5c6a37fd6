package com.obbedor.wise.seller.clothes.activity.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** The online store from the main screen's store tab: connecting it, its settings, products and orders. */
public class YouZanTest extends AppTestBase {

	/** Each test from the seed (a store not yet connected); a new start of the app knows no connection yet (app-wide). */
	@Before
	public void newStart() throws Exception {
		StubServer.reset();
		BaseActivity.hasConnectedYouZan = false;
		BaseActivity.youzanAccessToken = "";
	}

	/** What the store's service does once the user has authorised on its page: it calls the callback the link named. */
	static String authorise(String link) throws Exception {
		Uri page = Uri.parse(link);
		return callBack(page.getQueryParameter("redirect_uri"), page.getQueryParameter("state"));
	}

	static String callBack(String callback, String state) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(callback + "?code=code-1&state=" + state).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The shop's store authorised earlier (as storeTabConnectsTheStore does it). */
	public static void connected() throws Exception {
		callBack("http://127.0.0.1:" + RuntimeEnvironment.getApplication().getString(R.string.http_server_port) + "/Youzan/AuthCallback", "sob-shop");
	}

	/** The store set up with a warehouse and an account (as storeSettingsSaveWarehouseAndAccount chooses them), a local product. */
	static void configured() throws Exception {
		connected();
		Store.Sob shop = shop();
		shop.list("Warehouse").add(new JSONObject().put("WarehouseId", "yz-wh").put("WarehouseName", "网店仓").put("IsStop", "0"));
		shop.list("Account").add(new JSONObject().put("AccountId", "yz-ac").put("AccountName", "网店收款").put("AccountSimpleName", "网店收款")
				.put("AccountType", "0").put("IsStop", "0").put("Balance", 0));
		shop.a.getJSONObject("YouZan").put("WarehouseId", "yz-wh").put("WarehouseName", "网店仓").put("AccountId", "yz-ac").put("AccountName", "网店收款");
		shop.list("Product").add(new JSONObject().put("ProductId", "yz-local").put("ProductCode", "BD01").put("ProductName", "本地T恤")
				.put("UnitName", "件").put("SalePrice", 60).put("ProductState", 1).put("YSList", new JSONArray()).put("CMList", new JSONArray()));
	}

	/** A product of the store, as the store's service holds it. */
	static JSONObject storeProduct(String id, String name) throws Exception {
		JSONObject p = new JSONObject().put("productid", id).put("productname", name).put("productimg", "").put("producttype", "0")
				.put("islisting", "1").put("isrelation", "0").put("pfprice", 59.5);
		shop().list("YZProduct").add(p);
		return p;
	}

	/** The main screen turned to its store tab (the store connected): the screen of one of the tab's entries. */
	static <T extends Activity> T fromStoreTab(String menuId) throws Exception {
		MainActivity main = mainScreen();
		assertTrue(waitFor(() -> BaseActivity.hasConnectedYouZan));
		main.findViewById(R.id.bottom_btn_5).performClick();
		return fromMenu(main, menuId, false);
	}

	static boolean shows(Activity a, String text) {
		return waitFor(() -> text(a).contains(text));
	}

	/** A picker's row tapped once it shows. */
	static Consumer<Activity> row(String text) {
		return p -> {
			assertTrue(text + " not in\n" + text(p), shows(p, text));
			tap(p, text);
		};
	}

	/** On the connect screen: the page starts the authorisation, the user authorises on the store's page (its service calls
	 *  the callback back), the page reports success, and back answers the app's question with 已完成授权. */
	static void authoriseOn(YouZanConnectActivity connect) throws Exception {
		WebView web = connect.findViewById(R.id.webView);
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		YouZanConnectActivity.SysClientJsImpl page = (YouZanConnectActivity.SysClientJsImpl) shadowOf(web).getJavascriptInterface("SysClientJs");
		page.setFlag();
		assertTrue(new JSONObject(authorise(shadowOf(web).getLastLoadedUrl())).getBoolean("IsSuccess"));
		page.connectSuccess();
		connect.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogShows("请至有赞完成授权"));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_no).performClick();
	}

	@Test
	public void storeTabConnectsTheStore() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.bottom_btn_5).performClick();
		authoriseOn(open(nextStarted()));
		YouZanGuideActivity guide = open(nextStarted());
		assertTrue(shows(guide, "示例服装店"));
		// the store's own account (its QR payments) came with the connection
		assertEquals("有赞收款", shop().find("Account", "AccountType", 2).getString("AccountName"));
	}

	@Test
	public void expiredStoreIsReauthorisedFromItsPage() throws Exception {
		configured();
		shop().a.getJSONObject("YouZan").put("ExpiresDate", Store.TIME.format(new Date(System.currentTimeMillis() - 3600000)));
		YouZanMyStoreActivity store = fromStoreTab(BaseActivity.yzMenuOne);
		assertTrue(dialogShows("您的有赞店铺授权遇到问题"));
		ShadowDialog.getLatestDialog().dismiss();
		tap(store, "重新授权");
		pick(store, connect -> {
			try {
				authoriseOn((YouZanConnectActivity) connect);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// back on the store page, reloaded: authorised again, its settings kept
		assertTrue(shows(store, "已授权"));
		assertTrue(shows(store, "网店仓"));
	}

	@Test
	public void storeSettingsSaveWarehouseAndAccount() throws Exception {
		connected();
		shop().list("Warehouse").add(new JSONObject().put("WarehouseId", "yz-wh").put("WarehouseName", "网店仓").put("IsStop", "0"));
		shop().list("Account").add(new JSONObject().put("AccountId", "yz-ac").put("AccountName", "网店收款").put("AccountSimpleName", "网店收款")
				.put("AccountType", "0").put("IsStop", "0"));
		YouZanMyStoreActivity store = fromStoreTab(BaseActivity.yzMenuOne);
		assertTrue(shows(store, "已授权"));
		store.findViewById(R.id.rl_warehouse).performClick();
		pick(store, row("网店仓"));
		store.findViewById(R.id.rl_account).performClick();
		pick(store, row("网店收款"));
		store.findViewById(R.id.right_first_text).performClick();
		// the first complete setup starts the first download of the store's goods and orders
		assertTrue(waitFor(() -> "设置生效，开始同步有赞数据".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject s = shop().a.getJSONObject("YouZan");
		assertEquals("网店仓", s.getString("WarehouseName"));
		assertEquals("网店收款", s.getString("AccountName"));
	}

	@Test
	public void storeProductLinkedToLocalProduct() throws Exception {
		configured();
		storeProduct("yz-p1", "网店T恤");
		YZMerchandiseListActivity list = fromStoreTab(BaseActivity.yzMenuTwo);
		assertTrue(shows(list, "网店T恤"));
		tap(list, "网店T恤");
		assertTrue(shows(list, "暂未关联商品"));
		tap(list, "关联");
		assertEquals("有赞商品与智慧商贸关联后，智慧商贸库存将会替换有赞库存。", confirmDialog());
		pick(list, local -> {
			row("本地T恤").accept(local);
			try {
				pick(local, row("关联"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(shows(list, "已关联"));
		assertTrue(shows(list, "本地T恤"));
	}

	@Test
	public void chosenStoreProductsAreCopiedToLocalProducts() throws Exception {
		configured();
		storeProduct("yz-p2", "网店衬衫");
		YZMerchandiseListActivity list = fromStoreTab(BaseActivity.yzMenuTwo);
		assertTrue(shows(list, "网店衬衫"));
		tap(list, "批量复制至本地");
		confirmDialog();
		tap(list, "网店衬衫");
		assertTrue(waitFor(() -> YZMerchandiseListActivity.isProductSelected("yz-p2")));
		tap(list, "复制至本地");
		assertTrue(waitFor(() -> "成功生成1个商品".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(shop().find("Product", "ProductName", "网店衬衫").getString("ProductId"),
				shop().find("YZProduct", "productid", "yz-p2").getString("relationproductid"));
		assertTrue(shows(list, "已关联"));
	}

	@Test
	public void storeOrdersDownloadedIntoTheShopsBooks() throws Exception {
		configured();
		storeProduct("yz-p3", "网店外套").put("isrelation", "1").put("relationproductid", "yz-local").put("relationproductname", "本地T恤");
		shop().moveStock("yz-local", "yz-wh", "", "", 5);
		// an order of the store's, as its service holds it: a whole amount
		shop().list("YZOrder").add(new JSONObject().put("saleid", "yz-o1").put("saleno", "E2024YZ0001").put("saleamt", 176)
				.put("createdatestr", Store.DAY.format(new Date()) + " 10:00:00").put("orderstatus", "0").put("orderstatusstr", "待发货")
				.put("paytype", "0").put("clientlink", "王小姐").put("clienttel", "13700000000").put("receaddress", "杭州市西湖区")
				.put("saleremark", "").put("disrate", "100").put("outerid", "").put("paydatesdf", "")
				.put("details", new JSONArray().put(new JSONObject().put("productid", "yz-p3").put("productname", "网店外套")
						.put("yzproductimg", "").put("ysname", "").put("cmname", "").put("salecount", 2).put("saleprice", 88).put("saleamt", 176))));
		YouZanOrderListActivity list = fromStoreTab(BaseActivity.yzMenuThree);
		list.findViewById(R.id.right_first_text).performClick();
		pick(list, manual -> {
			tap(manual, "下载最近一周的订单");
			assertTrue(dialogShows("的有赞订单？"));
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_no).performClick();
		});
		assertEquals("成功下载1张订单", confirmDialog());
		assertTrue(shows(list, "176.00"));
		// in the shop's books: the amount in the store's account, the linked product out of its warehouse
		assertEquals(176, shop().find("Account", "AccountId", "yz-ac").getDouble("Balance"), 0.001);
		assertEquals(3, shop().stock("yz-local", "yz-wh", "", "").getDouble("Count"), 0.001);
		tap(list, "E2024YZ0001");
		YouZanOrderListDetailActivity detail = open(nextStarted());
		assertTrue(shows(detail, "杭州市西湖区"));
		// its line names the local product it was booked as
		assertEquals("本地T恤", ((TextView) detail.findViewById(R.id.listView).findViewById(R.id.relate_product_name)).getText().toString());
	}
}
