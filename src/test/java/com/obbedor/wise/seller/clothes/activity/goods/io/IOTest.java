package com.obbedor.wise.seller.clothes.activity.goods.io;

import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.PRODUCT;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.stockIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.StockRunningListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IONotOutDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutListActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubserver.Store;

/** Stock out/in bills with the account set's IsOpenIO on: sales and purchases wait for them to move the stock. */
public class IOTest extends AppTestBase {

	@Before
	public void openIO() throws Exception {
		InventoryTest.seed();
		InventoryTest.shop.config.put("IsOpenIO", "1");
	}

	/** A request of the logged-in shop admin to the stand-in server, as the app's other screens send it. */
	static JSONObject post(String path, JSONObject body) throws Exception {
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

	@Test
	public void saleWaitsForItsOutBillWhichMovesTheStock() throws Exception {
		IONotOutDetailActivity.itemViews = null;
		IOOutListActivity list = fromMenu(mainScreen(), BaseActivity.outMenuId, false);
		double before = stockIn(WH);
		assertTrue(sale("XS-IO-1", 3).getBoolean("IsSuccess"));
		assertEquals(before, stockIn(WH), 0);
		list.findViewById(R.id.no_io_out_btn).performClick();
		waitFor(() -> text(list).contains("XS-IO-1"));
		assertTrue(waitFor(() -> text(list).contains("XS-IO-1")));
		tapRow(list, "XS-IO-1", false);
		IONotOutDetailActivity pending = open(nextStarted());
		pending.findViewById(R.id.not_in_btn).performClick();
		assertTrue(waitFor(() -> IONotOutDetailActivity.itemViews != null && IONotOutDetailActivity.itemViews.size() == 1));
		View page = pending.findViewById(R.id.selectAllBtn);
		page.performClick();
		pending.findViewById(R.id.ioInBtn).performClick();
		IOOutAddActivity add = open(nextStarted());
		assertEquals("库存衬衫", ((TextView) add.findViewById(R.id.productName)).getText().toString());
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> stockIn(WH) == before - 3));
		assertEquals("2", InventoryTest.shop.find("IOOut", "BusiNo", "XS-IO-1").optString("IOState"));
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

	/** The product's stock movements list the out bill of a sale. */
	@Test
	public void stockMovementsShowTheOutBill() throws Exception {
		mainScreen();
		outBill("XS-IO-3", 4);
		StockRunningListActivity running = open(new Intent(ActivityNames.stockRunningListActivity).putExtra("ProductId", PRODUCT).putExtra("WarehouseId", "")
				.putExtra("BranchId", "").putExtra("startTime", "").putExtra("endTime", "").putExtra("YsId", "").putExtra("CmId", ""));
		assertTrue(waitFor(() -> text(running).contains("XS-IO-3") && text(running).contains("出库量：4件")));
	}
}
