/*
 * Tests the shop assistant screen. Its starter task button follows what the shop holds, its reward
 * list leaves the deadline alone, and its shop check reports arrears and is remembered. assistant
 * opens the screen from the main screen and waits for its state request. button waits for the
 * btn_go label, which is how each test reads the task the assistant chose. After changes made
 * elsewhere, requestState is called again so the label reloads.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.basedata.ProductTest;
import com.obbedor.wise.seller.clothes.activity.contacts.ContactsTest;
import com.obbedor.wise.seller.clothes.activity.goods.io.IOTest;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddTest;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

public class DDTest extends AppTestBase {

	/** 智能店铺助手 from the main screen's top bar (its first opening also starts the introduction). */
	static DDMainActivity assistant() throws Exception {
		mainScreen().findViewById(R.id.ll_dd).performClick();
		DDMainActivity dd = open(nextStarted());
		drain();
		// requestHelper is read by name through reflection, so renaming that field breaks every
		// test here.
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(dd, "requestHelper")))); // its state in
		return dd;
	}

	static boolean button(DDMainActivity dd, String label) {
		// Matches the label exactly, and waits because the label changes when the state comes.
		return waitFor(() -> label.contentEquals(((TextView) dd.findViewById(R.id.btn_go)).getText()));
	}

	/** The first starter task's button opens the product form; with a product saved there the task moves on to purchasing. */
	@Test
	public void starterTaskFollowsTheShopsProducts() throws Exception {
		DDMainActivity dd = assistant();
		assertTrue(button(dd, "新增商品"));
		dd.findViewById(R.id.btn_go).performClick();
		MerchandiseSaveActivity form = open(nextStarted());
		assertTrue(waitFor(() -> SaleAddTest.productFormReady(form)));
		((EditText) form.findViewById(R.id.product_name)).setText("任务商品");
		fill(form, R.id.cost_price, "20");
		ProductTest.newClass(form, "任务分类");
		form.findViewById(R.id.btnRightFirst).performClick();
		// Both the form closing and the product reaching the store are awaited before the state is
		// asked for again.
		assertTrue(waitFor(() -> form.isFinishing() && shop().find("Product", "ProductName", "任务商品") != null));
		drain();
		dd.requestState(); // as on coming back to it
		// With a product saved, the task's button moves on to 立即进货 and opens the purchase form.
		assertTrue(button(dd, "立即进货"));
		dd.findViewById(R.id.btn_go).performClick();
		assertEquals(com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rewardListGrantsNoDays() throws Exception {
		Store.Sob shop = shop();
		// The deadline is formatted before the reward list opens, so the checks below can show it
		// unchanged.
		String deadline = Store.DAY.format(shop.deadLine);
		RewardListActivity rewards = open(assistantStarts(R.id.btnRightFirst));
		assertTrue(waitFor(() -> text(rewards).contains("体验移动端")));
		// The task days shown are "0".
		assertEquals("0", ((TextView) rewards.findViewById(R.id.tv_task_day)).getText().toString());
		assertTrue(text(rewards).contains("您的软件将于" + deadline + "到期"));
		// Opening the list does not move the deadline.
		assertEquals(deadline, Store.DAY.format(shop.deadLine));
		// IsPay is not set; optBoolean also gives false when the key is missing.
		assertFalse(shop.a.optBoolean("IsPay"));
	}

	@Test
	public void shopCheckReportsArrearsAndIsRemembered() throws Exception {
		// the shop has a product, a purchase and a sale (put straight into the store) and a customer who owes
		for (String kind : new String[]{"Product", "Buy", "Sale"}) shop().list(kind).add(new JSONObject().put("BuyPrice", 1));
		MainActivity main = mainScreen();
		ContactsTest.newContact(main, MainActivity.clientMenuId, "欠款客户", "50");
		main.findViewById(R.id.ll_dd).performClick();
		DDMainActivity dd = open(nextStarted());
		drain();
		assertTrue(waitFor(() -> IOTest.answered(ReflectionHelpers.getField(dd, "requestHelper"))) && button(dd, "开始")); // "开始" is also its label before the state comes
		dd.findViewById(R.id.btn_go).performClick();
		// The check screen starts the result screen and finishes itself, so both starts are taken
		// in order.
		CheckStateActivity check = open(nextStarted());
		CheckResultActivity result = open(nextStarted());
		assertTrue(check.isFinishing());
		// The screen's text is the failure message, so a mismatch shows what was reported.
		assertTrue(text(result), text(result).contains("位客户欠款未收") && text(result).contains("90分"));
		dd.requestState();
		assertTrue(button(dd, "重新检测"));
		// The check is remembered with the one problem it found.
		assertTrue(text(dd).contains("上次检测发现1个问题"));
	}

	static android.content.Intent assistantStarts(int id) throws Exception {
		assistant().findViewById(id).performClick();
		return nextStarted();
	}
}
