/*
 * Robolectric tests that print a sale using a sale template saved with the header 小店. Each test
 * seeds the shop, saves the template once, then drives the sale through its screens to the print
 * preview. They check that the preview, or the text a paired printer receives, shows the saved
 * header and not 示例服装店.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleSettlementActivity;
import com.obbedor.wise.seller.clothes.activity.report.ReportTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


/** Printing a sale with the sale template saved through the settings screen (header "小店", print after saving). */
@Config(qualifiers = "h1600dp")
public class PrintTest extends AppTestBase {

	@Before
	public void seed() throws Exception {
		ReportTest.seedShop();
	}

	static void saveSaleTemplate() throws Exception {
		// The template is saved only while the shop has no PrintSetting, so a second call does not
		// add a duplicate template.
		if (shop().list("PrintSetting").isEmpty())
			PrintSettingTest.save(PrintSettingTest.saleTemplate("小店\n欢迎光临"));
	}

	@Test
	public void savingASaleAsksToPrintItAndPreviewsItWithTheSavedHeader() throws Exception {
		saveSaleTemplate();
		SaleSettlementActivity settle = ReportTest.sale();
		settle.findViewById(R.id.btnRightFirst).performClick();
		// Saving the settlement first asks whether to print the bill now; the preview opens only
		// after that question.
		assertEquals("立即打印该单据吗？", confirmDialog());
		Activity preview = open(nextStarted());
		String no = shop().list("Sale").get(0).getString("SaleNo");
		// Waiting for the sale number shows that the bill has loaded, so the whole preview text
		// read next is complete.
		assertTrue(waitFor(() -> text(preview).contains(no)));
		String shown = text(preview);
		assertTrue(shown, shown.contains("小店\n欢迎光临") && shown.contains("现金: 300.00") && !shown.contains("示例服装店"));
	}

	/** From the sale's detail: its preview, 打印, the paired printer tapped; the printer gets the receipt. */
	@Test
	public void saleIsPrintedOnAPairedPrinter() throws Exception {
		ReportTest.trade();
		saveSaleTemplate();
		String no = shop().list("Sale").get(0).getString("SaleNo");
		BaseListActivity list = fromMenu(mainScreen(), BaseActivity.saleMenuId, false);
		assertTrue(listShows(list, no));
		tapRow(list, no, false);
		Activity detail = open(nextStarted());
		assertTrue(waitFor(() -> text(detail).contains("王女士")));
		detail.findViewById(R.id.btnRightFirst).performClick();
		Activity preview = open(nextStarted());
		assertTrue(waitFor(() -> text(preview).contains("小店")));
		// The printer must be paired before the Bluetooth screen opens, or there is no 小票打印机 row
		// to tap.
		PrintSettingTest.pairedPrinter();
		// the other edition (client type 0) prints through openPrinter: it hands on the bill's class as well
		((PrintPreviewActivity) preview).openPrinter();
		assertEquals(SaleDetailActivity.class.getName(), nextStarted().getStringExtra("classType"));
		preview.findViewById(R.id.btnRightFirst).performClick();
		BluetoothActivity bluetooth = open(nextStarted());
		tap(bluetooth, "小票打印机");
		Activity printing = open(nextStarted());
		// The printing screen finishes once the receipt has been sent, so only then is the
		// received text whole.
		assertTrue(waitFor(printing::isFinishing));
		// printerConnection is private, so it is read by reflection to get what the printer was
		// sent.
		String receipt = PrintSettingTest.received(ReflectionHelpers.getField(printing, "printerConnection"));
		assertTrue(receipt, receipt.contains("小店") && receipt.contains(no) && receipt.contains("衬衫") && receipt.contains("实收金额: 300"));
		assertFalse(receipt.contains("示例服装店"));
		// the printer is let go once the receipt is out
		assertFalse(((BluetoothSocket) ReflectionHelpers.getField(ReflectionHelpers.getField(printing, "printerConnection"), "socket")).isConnected());
	}
}
