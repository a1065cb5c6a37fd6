/*
 * Base for Robolectric tests that walk the app the way a user does. It starts and resets the stub
 * server once per class, gives each test a connected WIFI network, and offers helpers that log in,
 * open the screens intents name, tap shown text or list rows, answer dialogs and run pickers.
 * Requests run on other threads, so every wait goes through waitFor, which steps the main looper
 * and polls real time for up to 20 s. Started screens queue up in the shadow application:
 * nextStarted takes one, drain empties the queue, and open clears the sender's repeat record
 * before each screen.
 */
package com.obbedor.wise.seller.clothes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.activity.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Shared setup of the start-path tests and of Start: the stand-in server, the looper wait, the way between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The shop admin's login, used by mainScreen; it must match an account in the server's seed.
	 */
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
		// Written by reflection so that getTypeName() returns "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper (its clock 10 ms a turn) until done holds, then handles what was posted by then (a reply posted
	 *  as its sender went idle): replies come from the request pool's threads; false after 20 s. */
	protected static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Advances the looper clock by 10 ms and runs what fell due, so delayed posts on the
			// main thread also fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				// One more idle runs tasks posted just as done became true, such as the follow-up
				// of a reply.
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
			if (System.currentTimeMillis() > end) return false;
			// The real sleep gives pool threads time to post; an interrupt ends the wait as a
			// failure.
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}

	/** The next screen any activity starts, once one is started (null after 20 s). */
	protected static Intent nextStarted() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Peeking leaves the intent queued, and getNextStartedActivity then removes it, so each
		// started screen is returned once.
		waitFor(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	/** Opens the screen an intent names, as the manifest resolves its action. A user's step to a new screen takes longer
	 *  than the sender's guard against a listed action repeated within 1.5 s: the requests sent before it are forgotten. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// Cleared before every screen so that a listed action the new screen sends is not taken
		// for a repeat of one the last screen sent.
		if (BusinessRequestSender.lastRequestTimes != null)
			BusinessRequestSender.lastRequestTimes.clear();
		// An explicit component wins; otherwise the action is resolved through the package manager
		// like an implicit start.
		String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (cls == null) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (ri == null) throw new AssertionError("no activity for " + intent.getAction());
			cls = ri.activityInfo.name;
		}
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views can be clicked at once.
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

	/** The shop's account set in the stand-in store. */
	public static Store.Sob shop() {
		// Linear search of the seeded account sets by SOBId.
		for (Store.Sob s : Store.sobs) if ("sob-shop".equals(s.a.optString("SOBId"))) return s;
		throw new AssertionError("no shop account set");
	}

	/** The main screen after the shop admin's login, the starts of the way there taken off. */
	public static MainActivity mainScreen() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		// The first screen started after login is taken as the main screen.
		MainActivity main = open(nextStarted());
		drain();
		return main;
	}

	/** Forgets the screens started so far, so that nextStarted() gives the next one. */
	public static void drain() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
	}

	/** A tap (or, to add, a long press) on a menu entry of the main screen's shown tab: the screen it starts. */
	public static <T extends Activity> T fromMenu(MainActivity main, String menuId, boolean add) throws Exception {
		GridView grid = main.findViewById(R.id.GridView);
		int pos = 0;
		while (!menuId.equals(grid.getAdapter().getItem(pos))) pos++;
		// A long press calls the long-click listener directly, with a row view freshly built by
		// the adapter.
		if (add) grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(pos, null, grid), pos, 0);
		else grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		return open(nextStarted());
	}

	/** Logs in as the shop admin, turns to the main screen's tab of a bottom button and taps a menu entry: the screen it starts. */
	public static <T extends Activity> T fromMenu(int tab, String menuId) throws Exception {
		MainActivity main = mainScreen();
		// tab is the view id of a bottom button, clicked before the grid is searched.
		main.findViewById(tab).performClick();
		return fromMenu(main, menuId, false);
	}

	/** Clicks the nearest clickable view around the shown text. */
	public static void tap(Activity screen, String text) {
		// Searches depth-first from the window root and takes the first TextView whose whole text
		// equals the given text.
		View v = find(screen.getWindow().getDecorView(), text);
		// The failure message lists all visible text, to show what the screen did display.
		if (v == null) throw new AssertionError("not shown: " + text + "\n" + visibleText(screen.getWindow().getDecorView()));
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners()) v.performClick();
		else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			// The position comes from the list, so the item click carries the matching row and id.
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
	}

	private static View find(View v, String text) {
		// Matches the whole text only, so a partial match is not found.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Reloads a list screen and scrolls to the row holding the text (other tests' rows share the store): true once it shows. */
	public static boolean listShows(BaseListActivity list, String text) {
		list.reloadData();
		// First waits for the loaded data to contain the text, and returns false if it never does.
		if (!waitFor(() -> list.dataList.toString().contains(text))) return false;
		int pos = 0;
		while (!list.dataList.get(pos).toString().contains(text)) pos++;
		// Header views take list positions before the data rows, so their count is added.
		list.listView.setSelection(pos + list.listView.getHeaderViewsCount());
		// Then waits until the row is drawn in view.
		return waitFor(() -> visibleText(list.getWindow().getDecorView()).contains(text));
	}

	/** Runs the picker an activity started for a result and hands its result back. */
	public static void pick(Activity from, java.util.function.Consumer<Activity> choose) throws Exception {
		// Takes the intent the screen started for a result, along with its request code.
		ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
		drain(); // the picker's start, taken here, is no later screen
		// A copy of the request intent, so changes the picker makes stay off the recorded one.
		Activity picker = open(new Intent(req.intent));
		choose.accept(picker);
		// The picker must finish within 20 s; its result code and data are read afterwards.
		assertTrue(waitFor(picker::isFinishing));
		// Hands the picker's result back to from as its activity result.
		shadowOf(from).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Presses 确定 of the app's message dialog once one shows; its message. */
	public static String confirmDialog() {
		// Waits until the newest matching shown dialog has the app's alert_content view.
		assertTrue(waitFor(() -> shown(d -> d.findViewById(R.id.alert_content) != null) != null));
		Dialog d = shown(m -> m.findViewById(R.id.alert_content) != null);
		String msg = ((TextView) d.findViewById(R.id.alert_content)).getText().toString();
		// The message is read before the button press, since the press may close the dialog.
		d.findViewById(R.id.alert_btn_yes).performClick();
		return msg;
	}

	/** Taps (or long-presses) the row of the shown list whose data holds the text. */
	public static void tapRow(Activity screen, String text, boolean longPress) {
		// The first shown, non-empty ListView found depth-first.
		ListView rows = shownList(screen.getWindow().getDecorView());
		int pos = 0;
		while (!String.valueOf(rows.getAdapter().getItem(pos)).contains(text)) pos++;
		// A long press passes a null view together with the position.
		if (longPress) rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, 0);
		else rows.performItemClick(rows.getChildAt(pos - rows.getFirstVisiblePosition()), pos, 0);
	}

	/** The position of the first row of a list whose data holds the text, section heads skipped. */
	public static int rowOf(ListView lv, String text) {
		int pos = 0;
		while (!String.valueOf(lv.getAdapter().getItem(pos)).contains(text) || String.valueOf(lv.getAdapter().getItem(pos)).contains("ShowHead")) pos++;
		return pos;
	}

	/** Whether a shown dialog comes to show the text (false after 20 s). */
	public static boolean dialogShows(String text) {
		return dialogWith(text) != null;
	}

	/** The dialog that comes to show the text (null after 20 s). */
	public static Dialog dialogWith(String text) {
		Predicate<Dialog> has = d -> visibleText(d.getWindow().getDecorView()).contains(text);
		// The dialog is looked up again after the wait, which returns the same newest match.
		return waitFor(() -> shown(has) != null) ? shown(has) : null;
	}

	/** The latest dialog still showing that matches: a dialog shown after it (a screen's progress dialog, say) is not always the one a test wants. */
	private static Dialog shown(Predicate<Dialog> match) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Walks from the newest, so a later matching dialog wins over an earlier one.
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).isShowing() && match.test(all.get(i))) return all.get(i);
		return null;
	}

	private static ListView shownList(View v) {
		// Hidden or empty lists are skipped.
		if (v instanceof ListView && v.isShown() && ((ListView) v).getCount() > 0) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = shownList(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	/**
	 * The view at id must be a FormEditText, or the cast fails.
	 */
	public static void fill(Activity a, int id, String text) {
		((FormEditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a) {
		return visibleText(a.getWindow().getDecorView());
	}

	/** The text a user sees in a view tree: shown TextViews on screen (hints of empty fields), one a line. */
	protected static String visibleText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Children of a hidden or off-screen group are never visited.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return; // hidden, or scrolled or clipped out
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An EditText with no text gives its hint instead; other TextViews always give their
			// text.
			CharSequence s = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText() : t.getHint();
			// Blank text is left out; each entry is trimmed and ends with a newline.
			if (s != null && s.toString().trim().length() > 0) sb.append(s.toString().trim()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
