package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.WH2;
import static com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest.stockIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obbedor.app.core.views.FormEditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryTest;

import org.junit.Before;
import org.junit.Test;

public class TransferTest extends AppTestBase {

	@Before
	public void seedStock() throws Exception {
		InventoryTest.seed();
	}

	@Test
	public void transferMovesStockBetweenWarehouses() throws Exception {
		double out = stockIn(WH), in = stockIn(WH2);
		TransferListActivity list = fromMenu(mainScreen(), BaseActivity.transferMenuId, false);
		list.findViewById(R.id.btnRightFirst).performClick();
		TransferAddActivity add = open(nextStarted());
		assertTrue(waitFor(() -> visibleText(add.getWindow().getDecorView()).contains("新增调拨")));
		pick(add, R.id.warehouse_out, "Id", WH, "Name", "盘点仓", "BranchId", "branch-shop", "BranchName", "总店");
		pick(add, R.id.warehouse_in, "Id", WH2, "Name", "调入仓", "BranchId", "branch-shop", "BranchName", "总店");
		pick(add, R.id.code_btn, "SCAN_RESULT", "KC01");
		assertTrue(waitFor(() -> add.findViewById(R.id.listView).findViewById(R.id.productName) != null));
		assertEquals("库存衬衫", ((TextView) add.findViewById(R.id.listView).findViewById(R.id.productName)).getText().toString());
		((FormEditText) add.findViewById(R.id.BillNo)).setText("DB-T1");
		add.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(() -> add.isFinishing()));
		assertEquals(out - 1, stockIn(WH), 0);
		assertEquals(in + 1, stockIn(WH2), 0);
	}

	@Test
	public void voidedTransferMovesStockBack() throws Exception {
		transferMovesStockBetweenWarehouses();
		double out = stockIn(WH);
		drain();
		TransferListActivity list = fromMenu(mainScreen(), BaseActivity.transferMenuId, false);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("DB-T1")));
		list.onItemClick(null, null, 0, 0);
		TransferDetailActivity detail = open(nextStarted());
		assertTrue(waitFor(() -> detail.findViewById(R.id.delete_tran).isShown()));
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("库存衬衫")));
		detail.findViewById(R.id.delete_tran).performClick();
		confirmDialog();
		assertTrue(waitFor(() -> stockIn(WH) == out + 1));
	}
}
