/*
 * Checks static helpers of StringUtil, DateUtils and CommonUtil2 with fixed inputs. The permission
 * and service tests set the shared JSON of UserSession directly, so their results rest only on the
 * keys put there.
 */
package com.obbedor.app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the screens rest on: amounts and counts, the deadline days, menu permissions, the licence check. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

	@Test
	public void amountsAndCountsFormatAndParse() {
		// Static and read by formatNumber, so it must be set first; "1234.5" then gets two
		// decimals.
		BaseActivity.MoneyDecimalDigits = 2;
		assertEquals("1234.50", StringUtil.formatNumber("1234.5"));
		assertEquals("0.00", StringUtil.formatNumber(""));
		assertEquals("¥ 1,234.50", StringUtil.formatYuanWithGrouping("1234.5"));
		assertEquals("12", StringUtil.formatStockQuantity("12.000"));
		assertEquals("0.50", StringUtil.formatPriceText(".5"));
		assertEquals(0.0, StringUtil.parseDoubleSafe("abc"), 0);
		// 3.5 gives 4, so the text is rounded, not truncated.
		assertEquals(4, StringUtil.parseIntSafe("3.5"));
		// Plain double addition gives 0.30000000000000004, while add2 must give exactly 0.3.
		assertEquals(0.3, StringUtil.add2(0.1, 0.2), 0);
	}

	@Test
	public void deadlineDaysCountCalendarDays() {
		Calendar c = Calendar.getInstance();
		// From 23:00 to 01:00 three calendar days later is 50 hours, less than three whole days,
		// yet the count is 3: calendar days are counted, not 24-hour spans.
		c.set(2024, Calendar.JANUARY, 30, 23, 0);
		Date now = c.getTime();
		Date deadLine = DateUtils.addDays(now, 3);
		c.set(2024, Calendar.FEBRUARY, 2, 1, 0);
		assertEquals(3, DateUtils.formatDate(now, c.getTime()));
		assertEquals(3, DateUtils.formatDate(now, deadLine));
		// Reversing the arguments gives a negative count.
		assertEquals(-3, DateUtils.formatDate(deadLine, now));
		assertEquals("2024-02-02", DateUtils.formatDeadLine(deadLine));
	}

	@Test
	public void menuPermissionsComeFromUserPerm() throws Exception {
		UserSession.getInstance().json = new JSONObject().put("IsAdmin", false).put("UserPerm",
				new JSONArray().put(new JSONObject().put("MenuId", "1001").put("PERM_VIEW", "1")));
		// A PERM_VIEW of "1" passes; a missing permission key or an unlisted menu id fails.
		assertTrue(CommonUtil2.hasMenuField("1001", CommonUtil2.permView));
		assertFalse(CommonUtil2.hasMenuField("1001", CommonUtil2.permAdd));
		assertFalse(CommonUtil2.hasMenuField("1002", CommonUtil2.permView));
		// IsAdmin true grants any field of any menu, even one that is not listed.
		UserSession.getInstance().json.put("IsAdmin", true);
		assertTrue(CommonUtil2.hasMenuField("1002", CommonUtil2.permAdd));
	}

	@Test
	public void paymentIsRequiredWhenTheAccountExpired() throws Exception {
		// IsPay true with IsDeadLine false gives false and IsDeadLine true gives true; with IsPay
		// false the result depends on NowBillCount, false at 149 and true at 150.
		JSONObject s = new JSONObject().put("IsPay", true).put("IsDeadLine", false).put("NowBillCount", 0);
		UserSession.getInstance().json = s;
		assertFalse(CommonUtil2.isServiceAvailable());
		s.put("IsDeadLine", true);
		assertTrue(CommonUtil2.isServiceAvailable());
		s.put("IsPay", false).put("NowBillCount", 149);
		assertFalse(CommonUtil2.isServiceAvailable());
		s.put("NowBillCount", 150);
		assertTrue(CommonUtil2.isServiceAvailable());
	}

	@Test
	public void replyKeysAreReadWhateverTheirCase() throws Exception {
		JSONObject row = new JSONObject().put("ProductName", "T恤").put("unitname", "件");
		assertEquals("T恤", CommonUtil2.getJsonStringIgnoreCase(row, "productname"));
		assertEquals("件", CommonUtil2.getJsonStringIgnoreCase(row, "UnitName"));
		// A missing key gives an empty string, not null.
		assertEquals("", CommonUtil2.getJsonStringIgnoreCase(row, "ClassName"));
	}
}
