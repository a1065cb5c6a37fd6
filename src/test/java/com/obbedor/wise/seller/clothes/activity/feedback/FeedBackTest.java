/*
 * Submits feedback from the settings' about screen. A filled title and content are stored as the
 * newest row of the shared FeedBack list under the signed-in user's name, and the screen closes
 * with a toast. An empty form is refused with a toast and stays open.
 */
package com.obbedor.wise.seller.clothes.activity.feedback;

import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.entry;
import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class FeedBackTest extends AppTestBase {

	@Test
	public void feedbackIsStoredAndScreenCloses() throws Exception {
		// Settings, then its about entry, then the feedback entry.
		FeedBackActivity screen = entry(entry(settings(), R.id.about_ll), R.id.yijian_ll);
		((FormEditText) screen.findViewById(R.id.title)).setText("打印问题");
		((FormRemarkEditText) screen.findViewById(R.id.content)).setText("小票打印不全");
		screen.findViewById(R.id.submit).performClick();
		assertTrue(waitFor(screen::isFinishing));
		assertEquals("提交反馈意见成功", ShadowToast.getTextOfLatestToast());
		// The newest row is the last one in Store.common's FeedBack list.
		JSONObject row = Store.common.list("FeedBack").get(Store.common.list("FeedBack").size() - 1);
		assertEquals("小票打印不全", row.optString("content"));
		assertEquals("管理员", row.optString("username"));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		FeedBackActivity screen = entry(entry(settings(), R.id.about_ll), R.id.yijian_ll);
		// Nothing is typed, so the title and content are both empty.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("请填写主题或内容", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
