/*
 * Robolectric tests of the login screen built on AppTestBase helpers. Valid admin credentials
 * start MainActivity and finish the login screen, and the saved LastLoginInfo keeps the user name
 * but not the quoted password. The demo button opens MainActivity with Is_show true, while a wrong
 * password or an empty user name keeps the screen open with a message.
 */
package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void seedAdminReachesMainScreen() throws Exception {
		LoginActivity screen = login(ADMIN, ADMIN_PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savedLoginInfoHoldsNoPassword() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The empty-string default makes a missing entry fail the contains check below instead of
		// throwing.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.settingsPrefsName, 0).getString("LastLoginInfo", "");
		assertTrue(saved.contains(ADMIN));
		// Only the password as a quoted value is looked for, so the same digits elsewhere in the
		// text would not fail this check.
		assertFalse(saved.contains('"' + ADMIN_PASSWORD + '"'));
	}

	@Test
	public void demoAccountLogsInAsDemo() throws Exception {
		LoginActivity screen = (LoginActivity) open(new Intent(ActivityNames.loginActivity));
		screen.findViewById(R.id.btn_show).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("Is_show", false));
	}

	@Test
	public void wrongPasswordStaysWithServerMessage() throws Exception {
		LoginActivity screen = login(ADMIN, "999999");
		assertTrue(dialogShows("密码错误"));
		assertFalse(screen.isFinishing());
		// A null next-started activity means the failed login launched no screen at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void emptyPhoneIsRefusedByTheScreen() throws Exception {
		LoginActivity screen = login("", ADMIN_PASSWORD);
		assertEquals("请输入用户名/手机号/邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
