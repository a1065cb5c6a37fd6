// Stand-in for the SlidingMenu library: a frame holding the activity's content and a side menu shown over it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_WINDOW = 0;

	public interface OnClosedListener {
		void onClosed();
	}

	private View content;
	private View menu;
	private int mode = LEFT;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	/**
	 * Ignored here, so no swipe opens the menu; in SlidingMenu it sets which touches on the
	 * content start a drag.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeMenu();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** Moves the window's whole view tree into this frame, so the content keeps whatever setContentView puts in it. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		menu.setVisibility(GONE);
		menu.setClickable(true);
		addView(menu);
		placeMenu();
	}

	public View getMenu() {
		return menu;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	/**
	 * The menu appears at once with no slide animation, unlike SlidingMenu, which slides the
	 * content aside.
	 */
	public void showMenu() {
		if (menu == null || isMenuShowing())
			return;
		menu.setVisibility(VISIBLE);
		menu.bringToFront();
		if (fadeEnabled && content != null)
			content.setAlpha(1f - fadeDegree);
	}

	public void toggle() {
		if (!isMenuShowing()) {
			showMenu();
			return;
		}
		menu.setVisibility(GONE);
		if (content != null)
			content.setAlpha(1f);
		if (closedListener != null)
			closedListener.onClosed();
	}

	private void placeMenu() {
		if (menu == null)
			return;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		if (mode == RIGHT)
			lp.leftMargin = behindOffset;
		else
			lp.rightMargin = behindOffset;
		menu.setLayoutParams(lp);
	}
}
