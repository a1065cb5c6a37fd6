package com.obbedor.wise.seller.clothes.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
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
		screen.findViewById(R.id.btnRightFirst).performClick();
		return screen;
	}

	@Test
	public void phoneRegistrationOpensAnAccountThatLogsIn() throws Exception {
		String phone = "13700000077";
		firstStep("pass1234", "pass1234");
		RegisterPhoneActivity screen = open(nextStarted());
		type(screen, R.id.phone_num, phone);
		screen.findViewById(R.id.get_veri_code_btn).performClick();
		assertTrue(waitFor(() -> !screen.findViewById(R.id.get_veri_code_btn).isEnabled()));
		String code = null;
		for (JSONObject r : Store.common.list("VerifyCode")) if (phone.equals(r.optString("To"))) code = r.optString("Code");
		type(screen, R.id.veri_code, code);
		screen.findViewById(R.id.btnRightFirst).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login(phone, "pass1234");
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void passwordMismatchStaysOnFirstStep() throws Exception {
		firstStep("pass1234", "pass9999");
		assertTrue(dialogShows("确认密码与密码不一致"));
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
