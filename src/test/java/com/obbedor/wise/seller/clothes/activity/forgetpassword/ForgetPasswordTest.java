/*
 * Runs the forgotten-password flow from the login screen against the stub server. requestCode
 * fills in the phone and both password fields and asks for a code. sentCode then reads that code
 * back from the common store's VerifyCode records, so it only works after requestCode. The tests
 * either submit the real code and expect the stored password to change, or submit a different code
 * and expect a refusal.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import static com.obbedor.wise.seller.clothes.activity.setting.SettingTest.admin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Store;

public class ForgetPasswordTest extends AppTestBase {

	/** From the login screen's 忘记密码: asks the server to send a code to the phone and fills the form. */
	static ForgetPasswordActivity requestCode(String newPassword) throws Exception {
		LoginActivity login = open(new Intent(ActivityNames.loginActivity));
		login.findViewById(R.id.btn_forget).performClick();
		ForgetPasswordActivity screen = open(nextStarted());
		((CustomEditText) screen.findViewById(R.id.phone_num)).setText(ADMIN);
		screen.findViewById(R.id.get_veri_code_btn).performClick();
		// The code button turning disabled is taken as proof the request was sent, so sentCode
		// will find its record.
		assertTrue(waitFor(() -> !screen.findViewById(R.id.get_veri_code_btn).isEnabled()));
		((CustomEditText) screen.findViewById(R.id.password)).setText(newPassword);
		((CustomEditText) screen.findViewById(R.id.re_password)).setText(newPassword);
		return screen;
	}

	static String sentCode() {
		// Returns the first code addressed to the ADMIN phone; if none was sent, it fails the test
		// instead of returning null.
		for (JSONObject r : Store.common.list("VerifyCode")) if (ADMIN.equals(r.optString("To"))) return r.optString("Code");
		throw new AssertionError("no code sent");
	}

	@Test
	public void codeFromSmsSetsNewPassword() throws Exception {
		ForgetPasswordActivity screen = requestCode("abc12345");
		((EditText) screen.findViewById(R.id.veri_code)).setText(sentCode());
		try {
			screen.findViewById(R.id.btnRightFirst).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals("abc12345", admin().optString("Password"));
		} finally {
			admin().put("Password", ADMIN_PASSWORD);
		}
	}

	@Test
	public void wrongCodeIsRefusedByServer() throws Exception {
		ForgetPasswordActivity screen = requestCode("abc12345");
		// Picks a code certain to differ from the one sent: "000000", or "111111" when the sent
		// code happens to be "000000".
		String wrong = sentCode().equals("000000") ? "111111" : "000000";
		((EditText) screen.findViewById(R.id.veri_code)).setText(wrong);
		screen.findViewById(R.id.btnRightFirst).performClick();
		assertTrue(dialogShows("验证码错误"));
		// A refused code leaves the stored password unchanged.
		assertEquals(ADMIN_PASSWORD, admin().optString("Password"));
	}
}
