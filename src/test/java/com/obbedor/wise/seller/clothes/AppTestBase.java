package com.obbedor.wise.seller.clothes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Shared setup of the start-path tests and of Start: the stand-in server, the looper wait, the way between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String ADMIN = "13900000000", ADMIN_PASSWORD = "888888";

	@BeforeClass
	public static void startServer() throws Exception {
		// each test class starts from the seed: a fresh store
		stubserver.StubServer.start();
		stubserver.StubServer.reset();
		// a device has /data/data/<pkg>; the app opens its SQLite files under data/data/<pkg>/files of the working directory
		new File("data/data/com.obbedor.wise.seller.clothes").mkdirs();
	}

	/** The device is on a connected WIFI network, named as a device names it. */
	@Before
	public void connectWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper (its clock 10 ms a turn) until done holds: replies come from the request pool's threads; false after 20 s. */
	protected static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}

	/** The next screen any activity starts, once one is started (null after 20 s). */
	protected static Intent nextStarted() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	/** Opens the screen an intent names, as the manifest resolves its action. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (cls == null) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (ri == null) throw new AssertionError("no activity for " + intent.getAction());
			cls = ri.activityInfo.name;
		}
		return Robolectric.buildActivity((Class<T>) Class.forName(cls), intent).setup().get();
	}

	/** Fills the login form of a login screen and presses 登录. */
	protected static LoginActivity login(LoginActivity screen, String phone, String password) {
		((EditText) screen.findViewById(R.id.phoneNum)).setText(phone);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		return screen;
	}

	protected static LoginActivity login(String phone, String password) throws ClassNotFoundException {
		return login((LoginActivity) open(new Intent(ActivityNames.loginActivity)), phone, password);
	}

	/** The text a user sees in a view tree: shown TextViews on screen (hints of empty fields), one a line. */
	protected static String visibleText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return; // hidden, or scrolled or clipped out
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText() : t.getHint();
			if (s != null && s.toString().trim().length() > 0) sb.append(s.toString().trim()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
