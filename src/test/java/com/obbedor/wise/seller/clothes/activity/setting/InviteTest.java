/*
 * Checks the invite page, which the test opens by its intent action once the main screen is up.
 * With a menu activity seeded in Store.common, the splash saves it to preferences. On the page's
 * share popup, each WeChat row shows the not-installed toast and closes the popup. The
 * business-circle row starts an intent that wraps a send intent whose text is the title followed
 * by the link. Without that seed the page still opens and stays open.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.Splash;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The invite page has no way in from the main screens (see the README): opened by its action after the login. */
public class InviteTest extends AppTestBase {

	@Test
	public void popupSharesToWechatAndBizCircle() throws Exception {
		String link = "http://127.0.0.1/invite";
		// The title and link put here come back joined, with no separator between them, as the
		// shared text checked at the end.
		Store.common.list("MenuActivity").add(new JSONObject().put("ActivityTitle", "邀请好友送现金").put("ActivityUrl", link).put("ActivityShare", "快来试试"));
		// the splash keeps the server's menu activity for the invite page
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Waiting on the saved preference means the menu data is stored before the invite page
		// reads it.
		assertTrue(waitFor(() -> CommonUtil2.getPrefString(splash, "ActivitySlideMenuData").contains("邀请好友送现金")));
		nextStarted(); // the splash moves on
		mainScreen();
		InviteActivity invite = open(new Intent(ActivityNames.inviteActivity));
		// Both WeChat rows run the same check; the toast is reset first so the assertion can't
		// pick up the previous row's toast.
		for (int id : new int[] {R.id.weixin_share_ll, R.id.weixin_circle_share_ll}) {
			ShadowToast.reset();
			invite.showPop();
			invite.sharePopWindow.getContentView().findViewById(id).performClick();
			assertEquals("微信客户端不可用，请先安装微信", ShadowToast.getTextOfLatestToast());
			assertTrue(waitFor(() -> !invite.sharePopWindow.isShowing()));
		}
		invite.showPop();
		invite.sharePopWindow.getContentView().findViewById(R.id.add_to_biz_circle_ll).performClick();
		// The started intent is a wrapper, and the send intent with the text is inside it under
		// EXTRA_INTENT.
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请好友送现金" + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Without a menu activity from the server the page opens blank instead of failing on its web view. */
	@Test
	public void opensWithoutMenuActivity() throws Exception {
		mainScreen();
		InviteActivity invite = open(new Intent(ActivityNames.inviteActivity));
		assertFalse(invite.isFinishing());
	}
}
