/*
 * Tests stock transfers between the inventory seed's warehouses WH and WH2: numbering, stock
 * moves, listing, copying, voiding, and the in/out account set, where separate out and in bills
 * move the stock. fillNew fills a transfer form through its three pickers and returns its bill
 * number. save presses 保存 and returns the transfer it added. amountIn finds the count field of a
 * product's row in the product picker. fillNew and save take the form and the account set as
 * arguments, so they serve both account sets used here.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.PRODUCT;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH2;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.stockIn;
import static com.obbedor.wise.seller.clothes.activity.goods.io.IOTest.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.FormEditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutAddActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class TransferTest extends AppTestBase {

	@Before
	public void seedStock() throws Exception {
		// Each test starts from InventoryTest's seed, which holds the warehouses, the product and
		// its stock.
		InventoryTest.seed();
	}

	/** A picker's row tapped once it shows. */
	static void tapShown(Activity picker, String row) {
		assertTrue(waitFor(() -> text(picker).contains(row)));
		tap(picker, row);
	}

	/** The count field of the list row that shows the product. */
	static EditText amountIn(View v, String product) {
		// Matches only a view whose parent is a ListView, that is, a list row, and whose visible
		// text contains the product. That row's amount field is returned.
		if (v.getParent() instanceof ListView && visibleText(v).contains(product))
			return v.findViewById(R.id.amount);
		// Otherwise searches the children depth first and returns the first match. It returns null
		// when no row shows the product, or when the matching row has no amount field.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = amountIn(((ViewGroup) v).getChildAt(i), product);
			if (e != null)
				return e;
		}
		return null;
	}

	/** From a transfer's form: 保存, the transfer it adds to an account set, once the form closes. */
	public static JSONObject save(Store.Sob sob, TransferAddActivity add) {
		// Counting before and after shows exactly one transfer was added. The new one is then the
		// first in the list.
		int before = sob.list("Transfer").size();
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals(before + 1, sob.list("Transfer").size());
		return sob.list("Transfer").get(0);
	}

	/** A new transfer's form filled through its pickers: out of one warehouse into another, 1 of a product; its number. */
	public static String fillNew(TransferAddActivity add, String from, String to, String product) throws Exception {
		// Both the number and the answered request are awaited before any picker opens.
		assertTrue(waitFor(() -> ((FormEditText) add.findViewById(R.id.BillNo)).getText().length() > 0 // the new transfer's number
				&& answered(ReflectionHelpers.getField(add, "request")))); // and its defaults
		add.findViewById(R.id.warehouse_out).performClick();
		pick(add, picker -> tapShown(picker, from));
		add.findViewById(R.id.warehouse_in).performClick();
		pick(add, picker -> tapShown(picker, to));
		add.findViewById(R.id.add_product).performClick();
		pick(add, picker -> {
			assertTrue(listShows((MerchandiseTransferSelectListActivity) picker, product)); // scrolled to its row
			tap(picker, product);
			// The whole picker window is searched because the field sits inside the tapped row. A
			// null here means no row shows the product.
			amountIn(picker.getWindow().getDecorView(), product).setText("1"); // its count, in the row the tap opened
			picker.findViewById(R.id.btnSave).performClick(); // 确认选择
		});
		assertTrue(waitFor(() -> add.findViewById(R.id.listView).findViewById(R.id.productName) != null
				&& answered(ReflectionHelpers.getField(add, "request")))); // the defaults of the warehouses picked
		assertEquals(product, ((TextView) add.findViewById(R.id.listView).findViewById(R.id.productName)).getText().toString());
		return ((FormEditText) add.findViewById(R.id.BillNo)).getText();
	}

	@Test
	public void newTransferGetsItsNumberMovesStockListsWithoutIOStateAndIsCopied() throws Exception {
		// Both warehouses are read before the transfer: 1 unit moves out of WH and into WH2.
		double out = stockIn(WH), in = stockIn(WH2);
		TransferListActivity list = fromMenu(mainScreen(), BaseActivity.transferMenuId, false);
		// The add button is used only after both of the list's requests have answered.
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(list, "commonBusiness")) && answered(ReflectionHelpers.getField(list, "transferRequest")))); // the list's rows
		list.findViewById(R.id.btnRightFirst).performClick();
		TransferAddActivity add = open(nextStarted());
		String no = fillNew(add, "盘点仓", "调入仓", "库存衬衫");
		// Transfer numbers begin with DB.
		assertTrue(no.startsWith("DB"));
		JSONObject saved = save(InventoryTest.shop, add);
		assertEquals(no, saved.getString("TranNo"));
		assertEquals(out - 1, stockIn(WH), 0);
		assertEquals(in + 1, stockIn(WH2), 0);
		assertTrue(listShows(list, no));
		assertFalse(text(list).contains("部分出库") || text(list).contains("部分入库")); // in/out bills are off
		tapRow(list, no, false);
		TransferDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("库存衬衫") && answered(ReflectionHelpers.getField(detail, "commonBusiness")))); // the account set's state, which a copy checks
		drain();
		// The copy holds the same line of 1, so saving it moves another unit out, leaving out - 2.
		detail.findViewById(R.id.btnRightFirst).performClick(); // 复制新增
		TransferAddActivity copy = open(nextStarted());
		assertTrue(waitFor(() -> copy.findViewById(R.id.listView).findViewById(R.id.productName) != null)); // the copy holds its line
		save(InventoryTest.shop, copy);
		assertEquals(out - 2, stockIn(WH), 0);
	}

	/** With in/out bills on (the in/out account set), a transfer moves no stock itself: its out bill takes it out of one warehouse,
	 *  then its in bill puts it into the other. */
	@Test
	public void transferWaitsForItsOutThenItsInBill() throws Exception {
		MainActivity main = IOTest.ioMainScreen();
		Store.Sob io = IOTest.ioSob();
		TransferAddActivity add = fromMenu(main, BaseActivity.transferMenuId, true); // a long press adds one
		String no = fillNew(add, "盘点仓", "调入仓", "库存衬衫");
		save(io, add);
		// Worked: saving only records the transfer, so WH still has 10. The out bill for 1 unit
		// brings WH to 9 while WH2 stays at 0. Only the in bill brings WH2 to 1.
		assertEquals(10, IOTest.stockOf(io, PRODUCT, WH), 0);
		IOOutAddActivity out = IOTest.outAdd(fromMenu(main, BaseActivity.outMenuId, false), no, 1);
		out.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> IOTest.stockOf(io, PRODUCT, WH) == 9));
		assertEquals(0, IOTest.stockOf(io, PRODUCT, WH2), 0);
		IOInAddActivity in = IOTest.inAdd(fromMenu(main, BaseActivity.inMenuId, false), no, 1);
		in.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> IOTest.stockOf(io, PRODUCT, WH2) == 1));
	}

	@Test
	public void voidedTransferMovesStockBack() throws Exception {
		MainActivity main = mainScreen();
		// A transfer of 2 units from WH to WH2 is posted straight to Transfer/SaveTransfer,
		// without the form.
		JSONObject t = new JSONObject().put("OutWarehouseId", WH).put("InWarehouseId", WH2).put("TranNo", "DB-T2").put("TranDate", "2024-05-01 10:00").put("TranUser", "user-shop-admin")
				.put("TranRemark", "").put("OtherFee", "0").put("AccountId", "").put("InvDetailList", new org.json.JSONArray()
				.put(new JSONObject().put("ProductId", PRODUCT).put("ProductName", "库存衬衫").put("TranCount", 2).put("UnitRatio", 1).put("YSId", "").put("CMId", "")));
		assertTrue(IOTest.post("Transfer/SaveTransfer", t).getBoolean("IsSuccess"));
		// WH is read after the post, so the void must put the 2 units back on top of this count.
		double out = stockIn(WH);
		TransferListActivity list = fromMenu(main, BaseActivity.transferMenuId, false);
		assertTrue(listShows(list, "DB-T2"));
		tapRow(list, "DB-T2", false);
		TransferDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> answered(ReflectionHelpers.getField(detail, "commonBusiness")) // the account set's state, which a void checks
				&& text(detail).contains("库存衬衫") && detail.findViewById(R.id.delete_tran).isShown()));
		detail.findViewById(R.id.delete_tran).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> stockIn(WH) == out + 2));
	}
}
