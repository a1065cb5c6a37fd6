package com.obbedor.wise.seller.clothes.activity.contacts;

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
        // -1 is MATCH_PARENT, 1000 is TYPE_APPLICATION_PANEL, 8 is FLAG_NOT_FOCUSABLE, and format
        // 1 is RGBA_8888.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1, 1000, 8, 1);
        // 80 is Gravity.BOTTOM.
        layoutParams.gravity = 80;
        layoutParams.width = -1;
        // 140 of 255 makes the panel about 55% opaque.
        this.activity.popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
        windowManager.addView(this.activity.popupView, layoutParams);
    }
}
