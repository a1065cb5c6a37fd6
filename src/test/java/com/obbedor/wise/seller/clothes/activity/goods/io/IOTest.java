package com.obbedor.wise.seller.clothes.activity.goods.io;

import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.PRODUCT;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.stockIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.StockRunningListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryQueryDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryQueryListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyTest;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyReturnTest;
import com.obbedor.wise.seller.clothes.activity.goods.buy.ReturnedPurchaseListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IONotInDetailActivity;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.activity.goods.SendGoodsInfoActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IONotOutDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutListActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Stock out/in bills with the account set's IsOpenIO on: sales and purchases wait for them to move the stock. */
public class IOTest extends AppTestBase {

	@Before
	public void openIO() throws Exception {
		InventoryTest.seed();
		InventoryTest.shop.config.put("IsOpenIO", "1");
		if (InventoryTest.shop.find("Customer", "ClientId", "cl-io") == null) { // a customer and an account of the sales
			InventoryTest.shop.list("Customer").add(new JSONObject().put("ClientId", "cl-io").put("ClientName", "王掌柜").put("Balance", 0));
			InventoryTest.shop.list("Account").add(new JSONObject().put("AccountId", "acc-io").put("AccountName", "现金").put("AccountSimpleName", "现金")
					.put("AccountType", 4).put("Balance", 0).put("IsStop", 0).put("BranchId", "branch-shop"));
		}
	}

	/** The account set with in/out bills on (sob-io, IsOpenIO "1" in its seed). */
	public static Store.Sob ioSob() {
		for (Store.Sob s : Store.sobs) if ("sob-io".equals(s.a.optString("SOBId"))) return s;
		throw new AssertionError("no in/out account set");
	}

	/** The main screen of the in/out account set's admin, the set holding copies of the shop's test warehouses, supplier, account
	 *  and products (as their areas store them, in its own branch) with 5 of the purchase screens' product in stock and 10 of the
	 *  stock product. */
	public static MainActivity ioMainScreen() throws Exception {
		BuyTest.seedShop();
		Store.Sob io = ioSob();
		if (io.find("Product", "ProductId", PRODUCT) == null) {
			String[][] rows = {{"Warehouse", "WarehouseId", BuyTest.WH}, {"Warehouse", "WarehouseId", WH}, {"Warehouse", "WarehouseId", InventoryTest.WH2},
					{"Supplier", "SupplierId", BuyTest.SUP}, {"Account", "AccountId", BuyTest.ACC}, {"Product", "ProductId", BuyTest.PRODUCT}, {"Product", "ProductId", PRODUCT}};
			for (String[] r : rows)
				io.list(r[0]).add(new JSONObject(InventoryTest.shop.find(r[0], r[1], r[2]).toString()).put("BranchId", "branch-io"));
			io.moveStock(BuyTest.PRODUCT, BuyTest.WH, "", "", 5);
			io.moveStock(PRODUCT, WH, "", "", 10);
		}
		login("13700000000", "777777");
		MainActivity main = open(nextStarted());
		drain();
		return main;
	}

	/** A product's stock in a warehouse of an account set. */
	public static double stockOf(Store.Sob sob, String product, String wh) {
		try {
			return sob.stock(product, wh, "", "").getDouble("Count");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A purchase return of the in/out account set, made on the screens, moves no stock until its out bill does. */
	@Test
	public void purchaseReturnWaitsForItsOutBill() throws Exception {
		MainActivity main = ioMainScreen();
		Store.Sob io = ioSob();
		ReturnedPurchaseListActivity returns = fromMenu(main, BaseActivity.buyReturnMenuId, false);
		BuyReturnAddActivity add = BuyReturnTest.newReturn(returns);
		add.findViewById(R.id.type_img).performClick();
		BuyReturnSettlementActivity settle = BuyTest.settleWith(add, "2");
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0 && ((DropDownView) settle.findViewById(R.id.account)).getSelectValue().length() > 0));
		String no = BuyTest.save(io, settle, "BuyReturn").getString("ReturnNo");
		assertEquals(5, stockOf(io, BuyTest.PRODUCT, BuyTest.WH), 0);
		assertTrue(listShows(returns, no) && text(returns).contains("未出库"));
		IOOutAddActivity out = outAdd(fromMenu(main, BaseActivity.outMenuId, false), no, 1);
		out.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> stockOf(io, BuyTest.PRODUCT, BuyTest.WH) == 3));
	}

	/** A request of the logged-in shop admin to the stand-in server, as the app's other screens send it. */
	public static JSONObject post(String path, JSONObject body) throws Exception {
		String token = null;
		for (Map.Entry<String, Store.Session> e : Store.sessions.entrySet()) if (e.getValue().sob == InventoryTest.shop) token = e.getKey();
		HttpURLConnection h = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18731) + "/" + path).openConnection();
		h.setDoOutput(true);
		h.setRequestProperty("Token", token);
		h.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A sale of n of the stock product from the stock warehouse, not sent out at once. */
	static JSONObject sale(String no, int n) throws Exception {
		return post("online/Sale/SaveSale", new JSONObject().put("SaleNo", no).put("WarehouseId", WH).put("SaleDate", "2024-05-01 10:00")
				.put("SaleAmt", 60 * n).put("FAReceAmt", 60 * n).put("ReceAmt", 0).put("NowOutState", 0)
				.put("SaleDetailList", new JSONArray().put(new JSONObject().put("ProductId", PRODUCT).put("ProductName", "库存衬衫")
						.put("SingleProductList", new JSONArray().put(new JSONObject().put("YSId", "").put("CMId", "").put("Count", n).put("Price", 60))))));
	}

	/** A sale as a user makes it: the main menu's sale entry (long press) with its default warehouse and customer, the product
	 *  picker's row, a count in its editor, 去结算, the delivery info typed in the settlement's 送货信息: the sale saved. */
	static JSONObject saleWithDeliveryInfo(MainActivity main, String count) throws Exception {
		SaleAddActivity add = fromMenu(main, BaseActivity.saleMenuId, true);
		assertTrue(waitFor(() -> text(add).contains("王掌柜")));
		add.findViewById(R.id.add_product).performClick();
		CommonSelectProductActivity picker = open(shadowOf(add).getNextStartedActivityForResult().intent);
		assertTrue(waitFor(() -> text(picker).contains("库存衬衫")));
		tapRow(picker, "库存衬衫", false);
		pick(picker, editor -> {
			assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(editor, "priceRequest")) && answered(ReflectionHelpers.getField(editor, "ycRequest")))); // its price and colour/size asked
			((EditText) editor.findViewById(R.id.count)).setText(count);
			editor.findViewById(R.id.ok_btn).performClick();
		});
		drain();
		picker.findViewById(R.id.go_settle).performClick();
		SaleSettlementActivity settle = open(nextStarted());
		assertTrue(waitFor(() -> ((TextView) settle.findViewById(R.id.busi_no)).length() > 0
				&& ((DropDownView) settle.findViewById(R.id.account)).getSelectValue().length() > 0)); // its number and the default account
		settle.findViewById(R.id.send_image).performClick(); // 送货信息
		fill(settle, R.id.link_man, "王掌柜");
		fill(settle, R.id.link_tel, "13911112222");
		((FormRemarkEditText) settle.findViewById(R.id.send_address)).setText("杭州市四季青路8号");
		fill(settle, R.id.real_amt, "0"); // nothing paid yet
		int before = InventoryTest.shop.list("Sale").size();
		settle.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> InventoryTest.shop.list("Sale").size() > before));
		return InventoryTest.shop.list("Sale").get(0);
	}

	/** On the stock-out list: a bill's pending row tapped once the list has its answers, its n lines each tapped, 出库: the out bill's form, once it shows its number. */
	public static IOOutAddActivity outAdd(IOOutListActivity list, String no, int n) throws Exception {
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "ioOutRequester")) && text(list).contains(no)));
		drain();
		tapRow(list, no, false);
		IONotOutDetailActivity.itemViews = null;
		IONotOutDetailActivity pending = open(nextStarted());
		assertTrue(waitFor(() -> text(pending).contains(no)));
		pending.findViewById(R.id.not_in_btn).performClick();
		assertTrue(waitFor(() -> IONotOutDetailActivity.itemViews != null && IONotOutDetailActivity.itemViews.size() == n));
		for (Object line : IONotOutDetailActivity.itemViews) ((View) line).performClick();
		pending.findViewById(R.id.ioInBtn).performClick(); // 出库
		IOOutAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> ((FormEditText) add.findViewById(R.id.BillNo)).getText().length() > 0)); // its number shown
		return add;
	}

	/** On the stock-in list: a bill's pending row tapped once the list has its answers, its n lines chosen (one by its own tap, more
	 *  by 全选), 入库: the in bill's form, once it shows its number. */
	public static IOInAddActivity inAdd(IOInListActivity list, String no, int n) throws Exception {
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "ioInService")) && text(list).contains(no)));
		drain();
		tapRow(list, no, false);
		IONotInDetailActivity.itemViews = null;
		IONotInDetailActivity pending = open(nextStarted());
		assertTrue(waitFor(() -> text(pending).contains(no)));
		pending.findViewById(R.id.not_in_btn).performClick();
		assertTrue(waitFor(() -> IONotInDetailActivity.itemViews != null && IONotInDetailActivity.itemViews.size() == n));
		if (n == 1) ((View) IONotInDetailActivity.itemViews.get(0)).performClick();
		else pending.findViewById(R.id.selectAllBtn).performClick();
		pending.findViewById(R.id.ioInBtn).performClick(); // 入库
		IOInAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> ((FormEditText) add.findViewById(R.id.BillNo)).getText().length() > 0)); // its number shown
		return add;
	}

	@Test
	public void saleDeliveryInfoShowsOnItsOutBillWhichMovesTheStock() throws Exception {
		MainActivity main = mainScreen();
		double before = stockIn(WH);
		String no = saleWithDeliveryInfo(main, "3").getString("SaleNo");
		assertEquals(before, stockIn(WH), 0);
		IOOutListActivity list = fromMenu(main, BaseActivity.outMenuId, false);
		IOOutAddActivity add = outAdd(list, no, 1);
		assertEquals("库存衬衫", ((TextView) add.findViewById(R.id.productName)).getText().toString());
		add.findViewById(R.id.send_goods_ll).performClick(); // 送货信息
		assertDeliveryInfo(open(nextStarted()));
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> stockIn(WH) == before - 3));
		String outNo = InventoryTest.shop.list("IOOutBill").get(0).getString("IONo");
		list.findViewById(R.id.io_out_btn).performClick(); // 出库记录
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "ioOutRequester")) && drawn(list).contains("出库单号:" + outNo)));
		drain();
		tapRow(list, outNo, false);
		IOOutDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains(no) && detail.findViewById(R.id.send_goods_ll).isShown()));
		detail.findViewById(R.id.send_goods_ll).performClick();
		assertDeliveryInfo(open(nextStarted()));
	}

	/** The send-goods screen shows the sale's delivery info. */
	static void assertDeliveryInfo(SendGoodsInfoActivity info) {
		assertEquals("王掌柜", ((FormEditText) info.findViewById(R.id.linkMan)).getText());
		assertEquals("13911112222", ((FormEditText) info.findViewById(R.id.linkTel)).getText());
		assertEquals("杭州市四季青路8号", ((FormRemarkEditText) info.findViewById(R.id.receaddress)).getText());
	}

	/** A screen's text once a frame is drawn, as a device draws one each vsync: the runner draws none, and a tab pager's slide
	 *  to the tab tapped moves only in the draw pass (ViewPager.computeScroll). */
	static String drawn(Activity a) {
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return text(a);
	}

	/** Whether a screen's request sender has had all its requests answered (its pool idle; the replies then go to the looper). */
	public static boolean answered(Object sender) {
		ThreadPoolExecutor pool = ReflectionHelpers.getField(sender, "executor");
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** A pending in row with a line all in and a line to go, swiped from 未入库 to 全部 and back while the server is slow: the
	 *  全部 reply that comes in after the swipe back is not drawn into 未入库, which lists the line to go only. */
	@Test
	public void notInTabDrawsNoReplyOfTheTabLeft() throws Exception {
		mainScreen();
		JSONObject line = new JSONObject().put("ProductId", PRODUCT).put("ProductCode", "").put("UnitName", "件").put("ProductImg", "").put("LocalImg", "")
				.put("PropertyList", "").put("BusiDetailId", "");
		JSONObject row = new JSONObject().put("IOId", "io-part").put("BusiNo", "JH-PART").put("BusiType", "1").put("WriteBack", "0")
				.put("WarehouseId", WH).put("WarehouseName", "").put("BranchId", "").put("BranchName", "").put("BusiDateStr", "2024-05-01 10:00")
				.put("BusiDateSdf", "yyyy-MM-dd HH:mm").put("BusiUserName", "").put("IORemark", "").put("CreateUserName", "").put("CreateDate", "")
				.put("Lines", new JSONArray().put(new JSONObject(line.toString()).put("Id", "l-done").put("ProductName", "已入衬衫").put("Count", 2).put("IOHasCount", 2))
						.put(new JSONObject(line.toString()).put("Id", "l-due").put("ProductName", "待入衬衫").put("Count", 3).put("IOHasCount", 0)));
		InventoryTest.shop.list("IOIn").add(0, row);
		IONotInDetailActivity.itemViews = null;
		IONotInDetailActivity pending = open(new Intent(ActivityNames.ioNotInDetailActivity).putExtra("IOId", "io-part").putExtra("BusiType", "1"));
		Object sender = ReflectionHelpers.getField(pending, "ioRequest");
		ThreadPoolExecutor pool = ReflectionHelpers.getField(sender, "executor");
		ViewPager tabs = pending.findViewById(R.id.vPager);
		assertTrue(waitFor(() -> answered(sender) && IONotInDetailActivity.itemViews != null && IONotInDetailActivity.itemViews.size() == 1));
		long done = pool.getCompletedTaskCount();
		tabs.setCurrentItem(0); // 全部
		while (pool.getCompletedTaskCount() == done) Thread.sleep(10); // its reply sent, not yet drawn
		CountDownLatch slow = new CountDownLatch(1);
		for (int i = 0; i < 5; i++) pool.submit(() -> { slow.await(); return null; });
		tabs.setCurrentItem(2); // back to 未入库, its request waiting on the slow server
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, IONotInDetailActivity.itemViews.size());
		slow.countDown();
		assertTrue(waitFor(() -> answered(sender)));
		assertEquals(1, IONotInDetailActivity.itemViews.size());
		InventoryTest.shop.list("IOIn").remove(row); // the other tests' in lists hold their own rows only
	}

	/** The stock of the shirt of the purchase screens in a warehouse, colour and size. */
	static double shirts(String wh, String ys, String cm) {
		try {
			return InventoryTest.shop.stock(BuyTest.SHIRT, wh, ys, cm).getDouble("Count");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void purchaseMadeOnTheScreensWaitsForItsInBillWhichMovesTheStock() throws Exception {
		BuyTest.seedShop();
		MainActivity main = mainScreen();
		JSONObject buy = BuyTest.purchaseFromMain(main);
		String wh = buy.getString("WarehouseId"), no = buy.getString("BuyNo");
		assertEquals(0, shirts(wh, "ys-navy", "cm-xl"), 0);
		IOInListActivity list = fromMenu(main, BaseActivity.inMenuId, false);
		list.findViewById(R.id.no_io_in_btn).performClick(); // 待入库 while the first load is under way
		IOInAddActivity add = inAdd(list, no, 2);
		assertEquals(1, list.tabData0.stream().filter(r -> !((Map<?, ?>) r).containsKey("ShowHead")).count()); // listed once
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> shirts(wh, "ys-navy", "cm-xl") == 3));
		assertEquals(2, shirts(wh, "ys-white", "cm-xxl"), 0);
		assertEquals(3, buy.getInt("IOState")); // all in
		String inNo = InventoryTest.shop.list("IOInBill").get(0).getString("IONo");
		list.findViewById(R.id.io_in_btn).performClick(); // 入库记录
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "ioInService")) && drawn(list).contains(inNo)));
		drain();
		tapRow(list, inNo, false);
		IOInDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains(inNo) && text(detail).contains("藏青 XL")));
	}

	/** A pending sale of n and an out bill of all of it, through the server's paths; the out bill's reply. */
	static JSONObject outBill(String no, int n) throws Exception {
		JSONObject sale = sale(no, n);
		assertTrue(sale.toString(), sale.getBoolean("IsSuccess"));
		JSONObject io = InventoryTest.shop.find("IOOut", "BusiNo", no);
		return post("online/IO/IOOUTSave", new JSONObject().put("IOId", io.getString("IOId")).put("WarehouseId", WH).put("IOList", new JSONArray()
				.put(new JSONObject().put("id", io.getJSONArray("Lines").getJSONObject(0).getString("Id")).put("iocount", String.valueOf(n)))));
	}

	/** A sold bill can't be voided while an out bill of it stands; the voided out bill puts the stock back. */
	@Test
	public void outBillBlocksVoidOfItsSaleAndItsVoidPutsStockBack() throws Exception {
		mainScreen();
		double before = stockIn(WH);
		JSONObject out = outBill("XS-IO-2", 2);
		String saleId = InventoryTest.shop.find("IOOut", "BusiNo", "XS-IO-2").getString("BusiId");
		assertEquals(before - 2, stockIn(WH), 0);
		assertEquals("该单据已有出入库记录，请先作废出入库单", post("online/Sale/WriteBackSale", new JSONObject().put("SaleId", saleId)).getString("Message"));
		assertTrue(post("online/IO/IOOUTWriteBack", new JSONObject().put("IOId", out.getJSONObject("Data").getJSONObject("OUT").getString("ioid"))).getBoolean("IsSuccess"));
		assertEquals(before, stockIn(WH), 0);
		assertTrue(post("online/Sale/WriteBackSale", new JSONObject().put("SaleId", saleId)).getBoolean("IsSuccess"));
		assertEquals(before, stockIn(WH), 0);
	}

	/** The product's stock movements (the stock query's 库存流水) list the out bill of a sale. */
	@Test
	public void stockMovementsShowTheOutBill() throws Exception {
		MainActivity main = mainScreen();
		outBill("XS-IO-3", 4);
		InventoryQueryListActivity list = fromMenu(main, BaseActivity.stockQueryMenuId, false);
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "storageRequest")) && text(list).contains("库存衬衫")));
		drain();
		tapRow(list, "库存衬衫", false);
		InventoryQueryDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> detail.findViewById(R.id.stock_running).hasOnClickListeners()));
		detail.findViewById(R.id.stock_running).performClick();
		StockRunningListActivity running = open(nextStarted());
		assertTrue(waitFor(() -> text(running).contains("XS-IO-3") && text(running).contains("出库量：4件")));
	}
}
