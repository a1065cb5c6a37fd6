/*
 * Adds the activity's popupView as a full-screen, non-focusable application panel anchored at the
 * bottom, after making its content panel's background partly transparent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectMaskRunnable implements Runnable {
    final UnitSelectActivity activity;
    UnitSelectMaskRunnable(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        android.view.WindowManager windowManager = (android.view.WindowManager)this.activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the activity window, and RGBA_8888 gives the
        // panel an alpha channel so the translucent background blends over what is behind.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.RGBA_8888);
        // Anchors the panel to the bottom edge.
        params.gravity = android.view.Gravity.BOTTOM;
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        // Semi-transparent background behind the popup panel
        this.activity.popupView.findViewById(com.obbedor.wise.seller.clothes.R.id.contentpdpanel).getBackground().setAlpha(140);
        // The background alpha of 140 out of 255 leaves it about 55 percent opaque when the panel
        // is added.
        windowManager.addView(this.activity.popupView, params);
    }
}
