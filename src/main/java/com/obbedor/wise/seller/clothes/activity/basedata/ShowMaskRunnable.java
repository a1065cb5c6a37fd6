package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.obbedor.wise.seller.clothes.R;

class ShowMaskRunnable implements Runnable {
    final ColorSizeTabListActivity activity;

    ShowMaskRunnable(ColorSizeTabListActivity activityParam) {
        activity = activityParam;
    }

    /**
     * popupView must not already be attached, because the window manager rejects adding the same
     * view twice.
     */
    public void run() {
        WindowManager W = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The arguments are width, height, window type, flags and pixel format, and -1 is
        // MATCH_PARENT.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 1000, 8, 1);
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        // An alpha of 140 out of 255 makes the panel background about 55% opaque.
        activity.popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
        W.addView(activity.popupView, params);
    }
}
