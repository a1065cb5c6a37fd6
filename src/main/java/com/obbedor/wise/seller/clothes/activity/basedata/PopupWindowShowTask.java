/*
 * Shows pickerView as a full-width panel aligned to the bottom of the screen by adding it straight
 * to the WindowManager, after making the panel's background partly transparent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.Gravity;
import android.view.WindowManager;

import com.obbedor.wise.seller.clothes.R;

class PopupWindowShowTask implements Runnable {
    final MerchandiseSaveActivity activity;

    PopupWindowShowTask(MerchandiseSaveActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager w = (WindowManager) activity.getSystemService("window");
        WindowManager.LayoutParams pa = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 8, 1);
        pa.gravity = Gravity.BOTTOM;// 设置对齐方式
        pa.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置大小
        activity.pickerView.findViewById(R.id.contentpdpanel)
                .getBackground().setAlpha(140);// 设置pickerView的布局背景的透明度（0~255）0是完全透明
        // WindowManager.addView throws if pickerView is already attached, so this task must not
        // run again before the view is removed.
        w.addView(activity.pickerView, pa);
    }
}
