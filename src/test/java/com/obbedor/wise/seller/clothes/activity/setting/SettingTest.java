/*
 * Drives the settings screens reached from the main screen's top bar against the Store's shop
 * data: password change, logout, version check, account info, common settings, logo upload,
 * licence purchase and recommended apps. The static helpers settings, entry and admin are public
 * so that other tests can reach the same screens and records. entry clicks a view and opens
 * whatever activity that click started, so calls nest to walk several screens deep. Tests that
 * change seed data, such as the admin's password or the negative-stock flag, put it back in
 * finally blocks so that later tests still start from the seed.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.pay.ProductPayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class SettingTest extends AppTestBase {

	/** Logs the seed admin in and opens 系统设置 from the main screen's top bar. */
	public static SettingActivity settings() throws Exception {
		return entry(mainScreen(), R.id.ll_first);
	}

	/**
	 * T is inferred from the caller's variable, so this one helper serves every settings entry
	 * whatever screen it leads to.
	 */
	public static <T extends Activity> T entry(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return open(nextStarted());
	}

	public static JSONObject admin() {
		// The first user in the shop's Users array is treated as the logged-in admin. optJSONArray
		// gives null when Users is missing, which would surface as a NullPointerException on this
		// line.
		return shop().a.optJSONArray("Users").optJSONObject(0);
	}

	@Test
	public void changePasswordIsSavedAndLogsOut() throws Exception {
		ModPasswordActivity screen = entry(settings(), R.id.mod_password);
		fill(screen, R.id.oldPassword, ADMIN_PASSWORD);
		fill(screen, R.id.newPassword, "654321");
		fill(screen, R.id.newPasswordConfirm, "654321");
		try {
			screen.findViewById(R.id.btnRightFirst).performClick();
			// Polled rather than checked at once, because the save finishes after the click has
			// returned; a successful change then sends the user back to login.
			assertTrue(waitFor(() -> "654321".equals(admin().optString("Password"))));
			assertEquals(ActivityNames.loginActivity, nextStarted().getAction());
		} finally {
			// Restores the seed password even when an assertion failed, because the other tests
			// log in with ADMIN_PASSWORD.
			admin().put("Password", ADMIN_PASSWORD);
		}
	}

	@Test
	public void changePasswordRefusesMismatchAndWrongOldPassword() throws Exception {
		ModPasswordActivity screen = entry(settings(), R.id.mod_password);
		fill(screen, R.id.oldPassword, "000000");
		fill(screen, R.id.newPassword, "654321");
		fill(screen, R.id.newPasswordConfirm, "654322");
		screen.findViewById(R.id.btnRightFirst).performClick();
		// The mismatch (654321 against 654322) is caught on the screen with a toast. Once the
		// confirmation matches, the wrong old password 000000 is refused in a dialog, and the
		// stored password must stay unchanged.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		fill(screen, R.id.newPasswordConfirm, "654321");
		screen.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(dialogShows("原密码错误"));
		assertEquals(ADMIN_PASSWORD, admin().optString("Password"));
	}

	/** 注销登录 turns the user's push messages off and goes back to the login screen. */
	@Test
	public void logoutStopsPushAndReturnsToLogin() throws Exception {
		settings().findViewById(R.id.btnRightFirst).performClick();
		assertEquals(ActivityNames.loginActivity, nextStarted().getAction());
		// optBoolean defaults to true, so a missing IsAcceptPush counts as push still on, and the
		// wait ends only once logout has stored false.
		assertTrue(waitFor(() -> !admin().optBoolean("IsAcceptPush", true)));
	}

	@Test
	public void versionCheckFromAboutAnswersLatest() throws Exception {
		entry(settings(), R.id.about_ll).findViewById(R.id.update_version).performClick();
		assertTrue(waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void accountInfoShowsShopDeadlineAndUsers() throws Exception {
		AccountInfoActivity screen = entry(settings(), R.id.account_info);
		String text = visibleText(screen.getWindow().getDecorView());
		assertTrue(text, text.contains("示例服装店"));
		// The shown end time must equal the shop's deadLine formatted with Store.DAY.
		assertEquals(Store.DAY.format(shop().deadLine), ((TextView) screen.findViewById(R.id.end_time)).getText().toString());
		assertEquals("3", ((TextView) screen.findViewById(R.id.user_count)).getText().toString());
		assertEquals("购买", ((TextView) screen.findViewById(R.id.tv_buy_now_label)).getText().toString());
	}

	/** 通用's 允许负库存 switch (shown to admins) turns the shop's negative stock off; its update way is tapped in its picker. */
	@Test
	public void commonSettingsSaveNegativeStockAndUpdateWay() throws Exception {
		CommonSettingActivity screen = entry(settings(), R.id.common_setting);
		screen.findViewById(R.id.app_update_set).performClick();
		pick(screen, way -> tap(way, "提示安装更新"));
		assertEquals("提示安装更新", ((TextView) screen.findViewById(R.id.app_update_set_result)).getText().toString());
		ImageView state = screen.findViewById(R.id.State_img);
		// The tap must wait until the switch shows its loaded state, which is the able drawable;
		// tapping earlier could act on a screen whose config has not yet arrived.
		assertTrue(waitFor(() -> state.getDrawable() != null && shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.able));
		try {
			state.performClick();
			assertTrue(waitFor(() -> "0".equals(shop().config.optString("IsAllowNegativeInventory"))));
			assertTrue(waitFor(() -> shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.unable));
		} finally {
			// Puts the flag back to "1", the value the test expects to find at its start, even if
			// an assertion failed.
			shop().config.put("IsAllowNegativeInventory", "1");
		}
	}

	/** The shop logo: 从相册选取 in the logo's menu; the gallery and the crop screen (outside apps, not run here) answer
	 *  with a picture, which is uploaded. */
	@Test
	public void logoPickedAndCroppedIsUploaded() throws Exception {
		AccountInfoActivity info = entry(settings(), R.id.account_info);
		info.findViewById(R.id.enterprise_icon).performClick();
		assertTrue(waitFor(() -> info.photoDialogView != null && info.photoDialogView.isAttachedToWindow()));
		com.obbedor.wise.seller.clothes.activity.basedata.ProductTest.click(info.photoDialogView, "从相册选取");
		// The gallery request is caught as a started-for-result intent and answered with a content
		// Uri. The app then starts a crop intent whose EXTRA_OUTPUT names the file it will read.
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(cut)) {
			// A 300×195 JPEG at 75 quality is written to that path as the crop's output. The
			// result Intent sent next carries nothing, so the upload can only come from this file.
			Bitmap.createBitmap(300, 195, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
		}
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(waitFor(() -> shop().a.optString("ContactLogoImage").length() > 0));
	}

	@Test
	public void licencePurchaseAnswersUnpaid() throws Exception {
		Store.Sob shop = shop();
		// An unpaid order (payStatus "0") is added under the same number the page script passes as
		// order_No below, so the app's payment calls refer to an order that exists.
		JSONObject order = new JSONObject().put("payOrderno", "GM-TEST-1").put("payStatus", "0").put("items", new JSONArray());
		shop.list("ClientOrder").add(order);
		ProductPayActivity pay = entry(entry(settings(), R.id.account_info), R.id.buy_now);
		// the web shop page (it can't run here) makes the order on the licence server and its script hands the app the
		// package the user chose
		pay.new SysClientJsImpl().selectPayType(new JSONObject().put("userName", "示例服装店").put("proYears", "1")
				.put("proSum", "365").put("userNum", "1").put("order_No", "GM-TEST-1").put("endtime", "2030-01-01")
				.put("CmbUrl", "").toString());
		// SysClientJsImpl is an inner class, hence pay.new, and it is called directly as the
		// page's script would call it. Choosing Alipay records 支付宝 as payType on the order, but
		// with no payment made the result is 支付失败, and both the order and the shop's IsPay stay
		// unpaid.
		pick(pay, type -> type.findViewById(R.id.ali_pay_btn).performClick());
		assertTrue(dialogShows("支付失败"));
		assertEquals("支付宝", order.optString("payType"));
		assertEquals("0", order.optString("payStatus"));
		assertFalse(shop.a.optBoolean("IsPay"));
	}

	@Test
	public void recommendedAppsListedFromAboutAndDownloadTapRecorded() throws Exception {
		Store.common.list("RecommendApp").add(new JSONObject().put("RecAppId", "t-rec-1").put("RecAppName", "测试推荐应用")
				.put("RecAppDesc", "进销存助手").put("RecAppSize", "3M").put("RecAppPackageName", "t.rec.none").put("RecAppUrl", "http://127.0.0.1/t-rec"));
		RecommendAppActivity apps = entry(entry(settings(), R.id.about_ll), R.id.recommend_app);
		assertTrue(waitFor(() -> text(apps).contains("测试推荐应用") && text(apps).contains("进销存助手")));
		tap(apps, "下载");
		assertTrue(waitFor(() -> !Store.common.list("RecommendAppClick").isEmpty()));
		// The download tap is recorded in RecommendAppClick under RecActId, carrying the row's
		// RecAppId.
		assertEquals("t-rec-1", Store.common.list("RecommendAppClick").get(0).getString("RecActId"));
	}
}
