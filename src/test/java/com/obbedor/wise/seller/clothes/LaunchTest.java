/*
 * Drives the launch flow twice in one test: the first Splash opens the help pages, whose start
 * button leads to login, and a second Splash goes straight to login, so the first run's passage
 * through help must be remembered between the two launches.
 */
package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.activity.Splash;
import com.obbedor.wise.seller.clothes.activity.help.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunShowsHelpThenLoginNextRunGoesToLogin() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		Intent next = nextStarted();
		assertEquals(ActivityNames.helpActivity, next.getAction());
		HelpActivity help = open(next);
		((ViewPager) help.findViewById(R.id.helpPager)).setCurrentItem(3, false);
		waitFor(() -> help.findViewById(R.id.iv_start) != null);
		help.findViewById(R.id.iv_start).performClick();
		assertEquals(ActivityNames.loginActivity, nextStarted().getAction());

		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(ActivityNames.loginActivity, nextStarted().getAction());
	}
}
