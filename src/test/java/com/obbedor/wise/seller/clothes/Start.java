/*
 * Walks the app from its launcher intent through help (only when the launch asks for it), login
 * and the main screen, printing each screen's visible text and drawing it to a PNG file. The phone
 * and password come from system properties, falling back to the seed admin; if login starts
 * nothing, the login screen is drawn as it stands and the run fails. The shot counter numbers the
 * screens drawn, so the files sort in visiting order.
 */
package com.obbedor.wise.seller.clothes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The program's start: launcher, help on a first run, login (-Dphone= -Dpassword=), main screen; prints and draws each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
	private int shot;

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obbedor.wise.seller.clothes");
		show(open(launcher));
		Intent next = nextStarted();
		if (ActivityNames.helpActivity.equals(next.getAction())) {
			Activity help = show(open(next));
			((ViewPager) help.findViewById(R.id.helpPager)).setCurrentItem(3, false);
			waitFor(() -> help.findViewById(R.id.iv_start) != null);
			show(help).findViewById(R.id.iv_start).performClick();
			next = nextStarted();
		}
		LoginActivity login = show(open(next));
		login(login, System.getProperty("phone", ADMIN), System.getProperty("password", ADMIN_PASSWORD));
		next = nextStarted();
		// A null next intent means the login screen stayed open; drawing it first keeps its
		// message in the output.
		if (next == null) {
			show(login);
			throw new AssertionError("login did not reach the main screen");
		}
		Activity main = open(next);
		// Gives the main screen three seconds of wall-clock time to load before it is drawn, with
		// waitFor polling the clock.
		long until = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > until);
		show(main);
	}

	/** Prints the screen's visible text and writes it to target/screens/NN-Name.png. */
	private <T extends Activity> T show(T screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
		// Measures and lays out the decor view at exactly the display size, so it has a size to be
		// drawn at.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		// For example, the third screen drawn, a LoginActivity, becomes 03-LoginActivity.
		String name = String.format("%02d-%s", ++shot, screen.getClass().getSimpleName());
		System.out.println("===== " + name + "\n" + visibleText(root));
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// A new ARGB_8888 bitmap is transparent, so white is painted first as the screen's
		// backdrop.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File dir = new File(System.getProperty("basedir", "."), "target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return screen;
	}
}
