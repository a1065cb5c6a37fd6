/*
 * Runnable that lays the activity's popupView over the whole window as a panel anchored at the
 * bottom. It reads popupView and the window manager from the activity, so popupView must already
 * be inflated when it runs.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.obbedor.wise.seller.clothes.R;

class ShowMaskRunnable implements Runnable {
    final ColorSizeTabListActivity activity;

    ShowMaskRunnable(ColorSizeTabListActivity activityParam) {
        activity = activityParam;
    }

    public void run() {
        WindowManager W = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // An alpha of 140 out of 255 makes the content panel background about 55% opaque, so the
        // screen beneath shows through.
        activity.popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
        W.addView(activity.popupView, params);
    }
}
