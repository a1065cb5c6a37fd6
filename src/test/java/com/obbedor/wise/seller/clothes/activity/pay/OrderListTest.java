/*
 * Seeds one unpaid purchase record with one item into ClientOrder. It then opens the purchase
 * history through settings, account info and buy record, and checks the list row and the detail's
 * pay status and item end date.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.setting.SettingTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class OrderListTest extends AppTestBase {

	@Test
	public void orderHistoryListsUnpaidOrderAndItsItems() throws Exception {
		// payDatetime is the current time. The item's fields, including its end date, are what the
		// detail screen shows.
		shop().list("ClientOrder").add(new JSONObject().put("payOrderno", "GM-HIST-1")
				.put("payDatetime", System.currentTimeMillis()).put("payMoneyDesc", "365").put("payContentUser", "1用户*1年")
				.put("payStatus", "0").put("payStatusDes", "未支付").put("payType", "")
				.put("items", new JSONArray().put(new JSONObject().put("name", "1用户").put("type", "1年")
						.put("startData", "2030-01-01").put("endDate", "2031-01-01").put("price", "365"))));
		OrderListActivity list = SettingTest.entry(SettingTest.entry(SettingTest.settings(), R.id.account_info), R.id.buy_record);
		assertTrue(waitFor(() -> visibleText(list.getWindow().getDecorView()).contains("GM-HIST-1")));
		tapRow(list, "GM-HIST-1", false);
		OrderDetailActivity detail = open(nextStarted());
		assertEquals("未支付", ((FormEditText) detail.findViewById(R.id.pay_status)).getText());
		// The detail fills in its items after it opens, so the end date is waited for.
		assertTrue(waitFor(() -> visibleText(detail.getWindow().getDecorView()).contains("2031-01-01")));
	}
}
