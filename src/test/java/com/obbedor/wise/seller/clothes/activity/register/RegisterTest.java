/*
 * Walks a new shop through registration, starting from the login screen. The first step takes the
 * shop name, a contact and the password twice. The phone step takes a verification code that is
 * read back from the stub server's common store. The registered shop then logs in, finds the
 * opening-books entry on the main screen's fourth tab, opens its books through InitMenuActivity
 * and sees the entry gone from the reloaded menu. A second test shows that mismatched passwords
 * keep the first step open.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.init.InitMenuActivity;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

public class RegisterTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 注册 on the login screen, the first step filled with the given passwords. */
	static RegisterActivity firstStep(String password, String rePassword) throws Exception {
		LoginActivity login = open(new Intent(ActivityNames.loginActivity));
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity screen = open(nextStarted());
		type(screen, R.id.shop_name, "新开服装店");
		type(screen, R.id.link_man, "张三");
		type(screen, R.id.password, password);
		type(screen, R.id.re_password, rePassword);
		// Tapping next checks the two passwords: with matching ones the phone step is started,
		// with mismatched ones a dialog is shown and no screen is started.
		screen.findViewById(R.id.btnRightFirst).performClick();
		return screen;
	}

	/** The labels of the main screen's menu grid, as its adapter makes the cells. */
	static String menuLabels(MainActivity main) {
		GridView grid = main.findViewById(R.id.GridView);
		StringBuilder sb = new StringBuilder();
		// Each cell is built by getView with no recycled view, so every adapter item is read, not
		// only the cells laid out on screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			sb.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.report_label)).getText()).append('\n');
		return sb.toString();
	}

	/** A shop registered by phone logs in with its books in their opening state: 期初建账 opens them, and is gone after. */
	@Test
	public void phoneRegistrationOpensAnAccountThatLogsInAndOpensItsBooks() throws Exception {
		String phone = "13700000077";
		firstStep("pass1234", "pass1234");
		RegisterPhoneActivity screen = open(nextStarted());
		type(screen, R.id.phone_num, phone);
		screen.findViewById(R.id.get_veri_code_btn).performClick();
		// The get-code button turns disabled once the request goes out; the test waits for that
		// before searching the stub store's VerifyCode records for this phone.
		assertTrue(waitFor(() -> !screen.findViewById(R.id.get_veri_code_btn).isEnabled()));
		String code = null;
		// The code of the last VerifyCode record addressed to this phone is the one used.
		for (JSONObject r : Store.common.list("VerifyCode")) if (phone.equals(r.optString("To"))) code = r.optString("Code");
		type(screen, R.id.veri_code, code);
		screen.findViewById(R.id.btnRightFirst).performClick();
		// Finishing registration starts the login screen, and login then signs in with the new
		// phone and password.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login(phone, "pass1234");
		Intent toMain = nextStarted();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = open(toMain);
		drain();
		main.findViewById(R.id.bottom_btn_4).performClick(); // 基础资料
		assertTrue(menuLabels(main).contains("期初建账"));
		InitMenuActivity init = fromMenu(main, BaseActivity.init_menu_id, false);
		init.findViewById(R.id.open_sob).performClick(); // 开账
		assertTrue(confirmDialog().contains("确定开账吗"));
		assertTrue(dialogShows("恭喜您完成了开账"));
		// The newest sob in the stub store is the one just registered; its SOBState must be 1 once
		// its books are opened.
		assertEquals(1, Store.sobs.get(Store.sobs.size() - 1).a.optInt("SOBState"));
		main.findViewById(R.id.bottom_btn_4).performClick(); // the menu loaded again
		// After the books are opened the entry is no longer in the grid.
		assertFalse(menuLabels(main).contains("期初建账"));
	}

	@Test
	public void passwordMismatchStaysOnFirstStep() throws Exception {
		firstStep("pass1234", "pass9999");
		assertTrue(dialogShows("确认密码与密码不一致"));
		// No activity was started, so the first step stays on screen.
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
