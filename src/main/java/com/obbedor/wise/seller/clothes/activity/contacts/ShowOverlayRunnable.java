/*
 * Attaches the list activity's popupView to the window manager as a full-screen application panel,
 * anchored to the bottom, with a semi-transparent content background.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.obbedor.wise.seller.clothes.R;

class ShowOverlayRunnable implements Runnable {
    final CustomSupplierListActivity activity;

    ShowOverlayRunnable(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager windowManager = (WindowManager) this.activity.getSystemService("window");
        // FLAG_NOT_FOCUSABLE leaves focus and key input with the activity window below, and
        // RGBA_8888 gives the panel an alpha channel for the translucent background.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Alpha 140 out of 255 leaves the content background about 55% opaque.
        this.activity.popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
        // popupView must not already be attached, because WindowManager.addView throws when the
        // same view is added twice; it has to be removed before this runs again.
        windowManager.addView(this.activity.popupView, layoutParams);
    }
}
