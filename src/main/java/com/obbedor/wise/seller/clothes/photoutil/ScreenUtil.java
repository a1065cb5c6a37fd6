/*
 * Static helpers for display size, density and dp conversion.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size and density for the camera screen.
 */
public class ScreenUtil {

	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * dp to pixels, rounded.
	 */
	public static int scaleToPx(Context context, int dp) {
		// Adding 0.5 before truncation rounds positive values to the nearest pixel, so 25 dp at
		// density 1.5 is 37.5 and gives 38.
		return (int) (dp * getScreenDensity(context) + 0.5f);
	}
}
