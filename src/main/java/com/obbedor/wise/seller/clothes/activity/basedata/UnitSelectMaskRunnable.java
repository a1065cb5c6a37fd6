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
        // -1 is MATCH_PARENT for both sizes. 1000 is TYPE_APPLICATION_PANEL and flag 8 is
        // FLAG_NOT_FOCUSABLE.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(-1, -1, 1000, 8, 1);
        // 80 is Gravity.BOTTOM, which anchors the panel to the bottom edge.
        params.gravity = 80;
        params.width = -1;
        // Semi-transparent background behind the popup panel
        this.activity.popupView.findViewById(com.obbedor.wise.seller.clothes.R.id.contentpdpanel).getBackground().setAlpha(140);
        windowManager.addView(this.activity.popupView, params);
    }
}
