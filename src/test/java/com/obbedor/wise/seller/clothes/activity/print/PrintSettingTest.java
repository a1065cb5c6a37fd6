package com.obbedor.wise.seller.clothes.activity.print;

import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.entry;
import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PrintSettingTest extends AppTestBase {

	@Test
	public void saleTemplateIsSavedAndPreviewed() throws Exception {
		PrintSettingActivity screen = entry(entry(settings(), R.id.print), R.id.sale);
		assertTrue(waitFor(() -> screen.settingData != null));
		((FormRemarkEditText) screen.findViewById(R.id.header)).setText("示例服装店\n欢迎光临");
		screen.findViewById(R.id.fifty_eight_ll).performClick();
		PrintPreviewModelActivity preview = entry(screen, R.id.preview);
		String text = visibleText(preview.getWindow().getDecorView());
		assertTrue(text, text.contains("欢迎光临"));
		screen.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(waitFor(screen::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject saved = shop().list("PrintSetting").get(shop().list("PrintSetting").size() - 1);
		assertEquals("示例服装店%&&*欢迎光临", saved.optString("toptitle"));
		assertEquals("2", saved.optString("widthtype"));
	}
}
