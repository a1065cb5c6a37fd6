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
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.FormEditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TransferTest extends AppTestBase {

	@Before
	public void seedStock() throws Exception {
		InventoryTest.seed();
	}

	/** A picker's row tapped once it shows. */
	static void tapShown(Activity picker, String row) {
		assertTrue(waitFor(() -> text(picker).contains(row)));
		tap(picker, row);
	}

	/** From a transfer's form: 保存, the transfer it adds to the store, once the form closes. */
	static JSONObject save(TransferAddActivity add) {
		int before = InventoryTest.shop.list("Transfer").size();
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals(before + 1, InventoryTest.shop.list("Transfer").size());
		return InventoryTest.shop.list("Transfer").get(0);
	}

	@Test
	public void newTransferGetsItsNumberMovesStockListsWithoutIOStateAndIsCopied() throws Exception {
		double out = stockIn(WH), in = stockIn(WH2);
		TransferListActivity list = fromMenu(mainScreen(), BaseActivity.transferMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		TransferAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> ((FormEditText) add.findViewById(R.id.BillNo)).getText().length() > 0)); // the new transfer's number
		String no = ((FormEditText) add.findViewById(R.id.BillNo)).getText();
		assertTrue(no.startsWith("DB"));
		add.findViewById(R.id.warehouse_out).performClick();
		pick(add, picker -> tapShown(picker, "盘点仓"));
		add.findViewById(R.id.warehouse_in).performClick();
		pick(add, picker -> tapShown(picker, "调入仓"));
		add.findViewById(R.id.add_product).performClick();
		pick(add, picker -> {
			tapShown(picker, "库存衬衫");
			((EditText) picker.findViewById(R.id.amount)).setText("1"); // its count, in the row the tap opened
			picker.findViewById(R.id.btnSave).performClick(); // 确认选择
		});
		assertTrue(waitFor(() -> add.findViewById(R.id.listView).findViewById(R.id.productName) != null));
		assertEquals("库存衬衫", ((TextView) add.findViewById(R.id.listView).findViewById(R.id.productName)).getText().toString());
		JSONObject saved = save(add);
		assertEquals(no, saved.getString("TranNo"));
		assertEquals(out - 1, stockIn(WH), 0);
		assertEquals(in + 1, stockIn(WH2), 0);
		assertTrue(listShows(list, no));
		assertFalse(text(list).contains("部分出库") || text(list).contains("部分入库")); // in/out bills are off
		tapRow(list, no, false);
		TransferDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("库存衬衫")));
		drain();
		detail.findViewById(R.id.btnRightFirst).performClick(); // 复制新增
		TransferAddActivity copy = open(nextStarted());
		assertTrue(waitFor(() -> copy.findViewById(R.id.listView).findViewById(R.id.productName) != null)); // the copy holds its line
		save(copy);
		assertEquals(out - 2, stockIn(WH), 0);
	}

	@Test
	public void voidedTransferMovesStockBack() throws Exception {
		MainActivity main = mainScreen();
		JSONObject t = new JSONObject().put("OutWarehouseId", WH).put("InWarehouseId", WH2).put("TranNo", "DB-T2").put("TranDate", "2024-05-01 10:00").put("TranUser", "user-shop-admin")
				.put("TranRemark", "").put("OtherFee", "0").put("AccountId", "").put("InvDetailList", new org.json.JSONArray()
				.put(new JSONObject().put("ProductId", PRODUCT).put("ProductName", "库存衬衫").put("TranCount", 2).put("UnitRatio", 1).put("YSId", "").put("CMId", "")));
		assertTrue(IOTest.post("Transfer/SaveTransfer", t).getBoolean("IsSuccess"));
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
