package com.obbedor.wise.seller.clothes.activity.dd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class DDTest extends AppTestBase {

	/** 智能店铺助手 from the main screen's top bar (its first opening also starts the introduction). */
	static DDMainActivity assistant() throws Exception {
		mainScreen().findViewById(R.id.ll_dd).performClick();
		DDMainActivity dd = open(nextStarted());
		drain();
		return dd;
	}

	static boolean button(DDMainActivity dd, String label) {
		return waitFor(() -> label.contentEquals(((TextView) dd.findViewById(R.id.btn_go)).getText()));
	}

	@Test
	public void starterTaskFollowsShopRows() throws Exception {
		DDMainActivity dd = assistant();
		assertTrue(button(dd, "新增商品"));
		shop().list("Product").add(new JSONObject().put("ProductId", "dd-p").put("ProductName", "任务商品").put("BuyPrice", 20));
		dd.requestState();
		assertTrue(button(dd, "立即进货"));
		dd.findViewById(R.id.btn_go).performClick();
		assertEquals(com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rewardListGrantsNoDays() throws Exception {
		Store.Sob shop = shop();
		String deadline = Store.DAY.format(shop.deadLine);
		RewardListActivity rewards = open(assistantStarts(R.id.btnRightFirst));
		assertTrue(waitFor(() -> text(rewards).contains("体验移动端")));
		assertEquals("0", ((TextView) rewards.findViewById(R.id.tv_task_day)).getText().toString());
		assertTrue(text(rewards).contains("您的软件将于" + deadline + "到期"));
		assertEquals(deadline, Store.DAY.format(shop.deadLine));
		assertFalse(shop.a.optBoolean("IsPay"));
	}

	@Test
	public void shopCheckReportsArrearsAndIsRemembered() throws Exception {
		for (String kind : new String[]{"Product", "Buy", "Sale"}) shop().list(kind).add(new JSONObject().put("BuyPrice", 1));
		shop().list("Customer").add(new JSONObject().put("ClientId", "dd-c").put("ClientName", "欠款客户").put("Balance", 50));
		DDMainActivity dd = assistant();
		assertTrue(button(dd, "开始"));
		dd.findViewById(R.id.btn_go).performClick();
		CheckStateActivity check = open(nextStarted());
		CheckResultActivity result = open(nextStarted());
		assertTrue(check.isFinishing());
		assertTrue(text(result), text(result).contains("位客户欠款未收") && text(result).contains("90分"));
		dd.requestState();
		assertTrue(button(dd, "重新检测"));
		assertTrue(text(dd).contains("上次检测发现1个问题"));
	}

	static android.content.Intent assistantStarts(int id) throws Exception {
		assistant().findViewById(id).performClick();
		return nextStarted();
	}
}
