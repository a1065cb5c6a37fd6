package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void seedAdminReachesMainScreen() throws Exception {
		LoginActivity screen = login(ADMIN, ADMIN_PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongPasswordStaysWithServerMessage() throws Exception {
		LoginActivity screen = login(ADMIN, "999999");
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误")));
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void emptyPhoneIsRefusedByTheScreen() throws Exception {
		LoginActivity screen = login("", ADMIN_PASSWORD);
		assertEquals("请输入用户名/手机号/邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
