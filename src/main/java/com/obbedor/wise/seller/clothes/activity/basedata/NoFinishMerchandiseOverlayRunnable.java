/*
 * Runnable that attaches the activity's prebuilt dialogView to the window manager as a
 * full-screen, non-focusable application panel anchored to the bottom. Before that, it makes the
 * background of the content panel partly transparent. The layout parameters are built fresh on
 * each run, but the same view is added each time. It must therefore not run again while that view
 * is still attached.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.obbedor.wise.seller.clothes.R;

class NoFinishMerchandiseOverlayRunnable implements Runnable {

    private final NoFinishMerchandiseListActivity activity;

    NoFinishMerchandiseOverlayRunnable(NoFinishMerchandiseListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        // 声明一个管理层的对象WindowManager
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 声明窗体的布局参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, // 窗体的宽度是充满全屏
                LayoutParams.MATCH_PARENT, // 窗体的高度是充满全屏
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                , // 窗体的类型属于应用面板
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // 窗体不需要获取焦点
                PixelFormat.RGBA_8888
        );
        params.gravity = Gravity.BOTTOM; // 处于窗体的底部
        params.width = LayoutParams.MATCH_PARENT; // 宽度充满全屏
        // 获取内容面板的背景，并设置透明度
        View view = activity.dialogView.findViewById(R.id.contentpdpanel);
        Drawable top = view.getBackground();
        // Alpha runs from 0 to 255, so 140 leaves the panel about 55% opaque (140/255 ≈ 0.55).
        top.setAlpha(140);
        // 显示当前所放入的窗体中
        manager.addView(activity.dialogView, params);
    }
}
