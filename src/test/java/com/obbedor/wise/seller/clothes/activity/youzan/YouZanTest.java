package com.obbedor.wise.seller.clothes.activity.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IONotOutDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutListActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** The online store from the main screen's store tab: connecting it, its settings, products and orders. */
@Config(qualifiers = "h1600dp")
public class YouZanTest extends AppTestBase {
	static final String CLIENT = "有赞客户";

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
		Dialog question = dialogWith("请至有赞完成授权");
		assertTrue(question != null);
		question.findViewById(R.id.alert_btn_no).performClick();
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
		Dialog expired = dialogWith("您的有赞店铺授权遇到问题");
		assertTrue(expired != null);
		expired.dismiss();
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

	/** The store tab's 有赞铺货: the tap returns before the server check answers, and the store page opens once it does. */
	@Test
	public void storeEntryOpensItsPageOnceTheCheckAnswers() throws Exception {
		connected();
		MainActivity main = mainScreen();
		assertTrue(waitFor(() -> BaseActivity.hasConnectedYouZan));
		main.findViewById(R.id.bottom_btn_5).performClick();
		GridView grid = main.findViewById(R.id.GridView);
		int pos = 0;
		while (!BaseActivity.yzMenuOne.equals(grid.getAdapter().getItem(pos))) pos++;
		drain();
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertEquals(YouZanMyStoreActivity.class.getName(), nextStarted().getComponent().getClassName());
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

	/** An order of the store's as its service holds it (a whole amount: 2 of the store's coat, linked to the local T-shirt, at 88). */
	static JSONObject order(String no, String day, String status, String payType) throws Exception {
		JSONObject o = new JSONObject().put("saleid", "id-" + no).put("saleno", no).put("saleamt", 176).put("createdatestr", day + " 10:00:00")
				.put("orderstatus", status).put("orderstatusstr", "0".equals(status) ? "待发货" : "已发货").put("paytype", payType)
				.put("clientlink", "王小姐").put("clienttel", "13700000000").put("receaddress", "杭州市西湖区").put("saleremark", "").put("disrate", "100")
				.put("outerid", "").put("paydatesdf", "").put("details", new JSONArray().put(new JSONObject().put("productid", "yz-p3").put("productname", "网店外套")
						.put("yzproductimg", "").put("ysname", "").put("cmname", "").put("salecount", 2).put("saleprice", 88).put("saleamt", 176)));
		shop().list("YZOrder").add(o);
		return o;
	}

	/** The store set up, its coat linked to the local T-shirt (5 in the store's warehouse), an order of today waiting to be shipped. */
	static JSONObject storeOrder(String no) throws Exception {
		configured();
		storeProduct("yz-p3", "网店外套").put("isrelation", "1").put("relationproductid", "yz-local").put("relationproductname", "本地T恤");
		shop().moveStock("yz-local", "yz-wh", "", "", 5);
		return order(no, Store.DAY.format(new Date()), "0", "0");
	}

	/** 手动更新 on the order list: the last week's orders; the message it ends with. */
	static String download(YouZanOrderListActivity list) throws Exception {
		// the list's store info (whether downloads are on, the authorisation current) and orders handled before 手动更新
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(list, "orderService"))));
		list.findViewById(R.id.right_first_text).performClick();
		pick(list, manual -> {
			assertTrue(shows(manual, "示例服装店")); // the store's name, once its query is answered
			tap(manual, "下载最近一周的订单");
			Dialog question = dialogWith("的有赞订单？");
			assertTrue(question != null);
			question.findViewById(R.id.alert_btn_no).performClick();
		});
		drain();
		return confirmDialog();
	}

	/** The stock-out list from the main screen once it has its pending bills. */
	static IOOutListActivity outList() throws Exception {
		IOOutListActivity out = fromMenu(mainScreen(), BaseActivity.outMenuId, false);
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(out, "ioOutRequester"))));
		return out;
	}

	/** A downloaded order waits as a pending stock-out bill (type 31) that the app does not send out itself; once the store has shipped
	 *  it, the next update makes its out bill and the goods leave the store's warehouse. Its amount went into the store's account. */
	@Test
	public void downloadedOrderWaitsForItsOutBillUntilTheStoreShipsIt() throws Exception {
		JSONObject order = storeOrder("E2024YZ0001");
		YouZanOrderListActivity list = fromStoreTab(BaseActivity.yzMenuThree);
		assertEquals("成功下载1张订单", download(list));
		assertTrue(shows(list, "176.00"));
		assertEquals(176, shop().find("Account", "AccountId", "yz-ac").getDouble("Balance"), 0.001);
		tap(list, "E2024YZ0001");
		assertTrue(shows(open(nextStarted()), "杭州市西湖区"));
		IONotOutDetailActivity.itemViews = null;
		IOOutListActivity out = outList();
		assertTrue(shows(out, "E2024YZ0001"));
		assertTrue(text(out).contains("\n有赞\n")); // the row's mark of an online-store order
		tapRow(out, "E2024YZ0001", false);
		IONotOutDetailActivity pending = open(nextStarted());
		assertTrue(waitFor(() -> IONotOutDetailActivity.itemViews != null && text(pending).contains("本地T恤")));
		pending.findViewById(R.id.ioInBtn).performClick(); // 出库
		assertEquals("该单据为有赞订单，无法直接出库，请至有赞批发中进行发货。", ShadowToast.getTextOfLatestToast());
		assertEquals(5, shop().stock("yz-local", "yz-wh", "", "").getDouble("Count"), 0.001);
		order.put("orderstatus", "1").put("orderstatusstr", "已发货"); // shipped in the store
		assertEquals("未发现需要下载的订单", download(list));
		assertEquals(3, shop().stock("yz-local", "yz-wh", "", "").getDouble("Count"), 0.001);
		IOOutListActivity done = outList();
		assertFalse(done.tabData0.toString().contains("E2024YZ0001"));
		done.findViewById(R.id.io_out_btn).performClick(); // 已出库
		assertTrue(waitFor(() -> done.tabData1.toString().contains("E2024YZ0001")));
	}

	/** The order's row in the sale report of the built-in customer 有赞客户 (type 10) opens the order. */
	@Test
	public void downloadedOrderIsASaleReportRowThatOpensIt() throws Exception {
		storeOrder("E2024YZ0002");
		assertEquals("成功下载1张订单", download(fromStoreTab(BaseActivity.yzMenuThree)));
		Activity report = fromMenu(R.id.bottom_btn_3, BaseActivity.saleReportMenuId);
		assertTrue(shows(report, CLIENT)); // its summary, the top customer in it
		report.findViewById(R.id.sale_detail).performClick();
		Activity byCustomer = open(nextStarted());
		assertTrue(shows(byCustomer, "本地T恤")); // the product tab's rows: a late reply would fill the customer tab
		byCustomer.findViewById(R.id.customer_btn).performClick();
		Activity customer = openRow(byCustomer, CLIENT);
		customer.findViewById(R.id.sale_running).performClick();
		YouZanOrderListDetailActivity detail = openRow(open(nextStarted()), "E2024YZ0002");
		assertTrue(shows(detail, "杭州市西湖区"));
		// its line names the local product it was booked as
		assertEquals("本地T恤", ((TextView) detail.findViewById(R.id.listView).findViewById(R.id.relate_product_name)).getText().toString());
	}

	/** An order of sixteen lines shows fifteen, and 加载更多 the last. */
	@Test
	public void orderDetailShowsItsLinesPastFifteenOnLoadMore() throws Exception {
		configured();
		JSONArray lines = order("E2024YZ0021", Store.DAY.format(new Date()), "0", "0").put("downloaded", true).getJSONArray("details");
		for (int i = 2; i <= 16; i++)
			lines.put(new JSONObject(lines.getJSONObject(0).toString()).put("productname", "网店外套" + i));
		YouZanOrderListActivity list = fromStoreTab(BaseActivity.yzMenuThree);
		assertTrue(waitFor(() -> list.dataList.toString().contains("E2024YZ0021")));
		tap(list, "E2024YZ0021");
		YouZanOrderListDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> detail.productViews.size() == 15));
		detail.findViewById(R.id.load_more).performClick();
		assertEquals(16, detail.productViews.size());
	}

	/** Taps the shown row of a list (of the pages shown) holding the text once it shows: the screen it opens. */
	static <T extends Activity> T openRow(Activity a, String text) throws Exception {
		AdapterView<?>[] found = new AdapterView<?>[1];
		ViewPager pager = a.findViewById(R.id.vPager);
		assertTrue(text + " not in\n" + text(a), waitFor(() -> {
			if (pager != null) pager.computeScroll(); // to the page tapped
			return (found[0] = list(a.getWindow().getDecorView(), text)) != null;
		}));
		for (int i = 0; ; i++)
			if (visibleText(found[0].getChildAt(i)).contains(text)) {
				int pos = found[0].getPositionForView(found[0].getChildAt(i));
				found[0].performItemClick(found[0].getChildAt(i), pos, 0);
				return open(nextStarted());
			}
	}

	static AdapterView<?> list(View v, String text) {
		if (v instanceof AdapterView && visibleText(v).contains(text)) return (AdapterView<?>) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AdapterView<?> f = list(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** 订单状态 and 订单类型 tapped in their pickers and both dates set to today in the list's filter menu: 完成 shows just those orders. */
	@Test
	public void orderListFilteredByStateTypeAndDates() throws Exception {
		configured();
		String today = Store.DAY.format(new Date());
		order("E2024YZ0011", today, "0", "1").put("downloaded", true);
		order("E2024YZ0012", today, "1", "1").put("downloaded", true);
		order("E2024YZ0013", Store.DAY.format(new Date(System.currentTimeMillis() - 3 * 86400000L)), "1", "1").put("downloaded", true);
		order("E2024YZ0014", today, "1", "0").put("downloaded", true);
		YouZanOrderListActivity list = fromStoreTab(BaseActivity.yzMenuThree);
		assertTrue(waitFor(() -> list.dataList.toString().contains("E2024YZ0014")));
		list.findViewById(R.id.btnRightSecond).performClick();
		View menu = list.slidingMenu.getMenu();
		menu.findViewById(R.id.sv_order_state).findViewById(R.id.ll_main).performClick();
		pick(list, row("已发货"));
		menu.findViewById(R.id.sv_order_type).findViewById(R.id.ll_main).performClick();
		pick(list, row("货到付款"));
		for (int date : new int[] {R.id.sv_begin_time, R.id.sv_end_time}) {
			menu.findViewById(date).findViewById(R.id.ll_main).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick(); // today
		}
		menu.findViewById(R.id.btn_finish).performClick();
		assertTrue(waitFor(() -> !list.slidingMenu.isMenuShowing())); // it closes once the orders come
		assertTrue(list.dataList.toString().contains("E2024YZ0012"));
		assertFalse(list.dataList.toString().matches("(?s).*E2024YZ001[134].*"));
	}
}
