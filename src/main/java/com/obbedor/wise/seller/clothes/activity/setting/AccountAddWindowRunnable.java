/*
 * Shows the account screen's photo dialog view as a full-width panel at the bottom of the window,
 * laid over the activity through the window manager, then sets hasPhotoResult. It reads the
 * activity's context and photoDialogView, so both must be set before run is called, and because it
 * adds and changes views it must run on the UI thread.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;

class AccountAddWindowRunnable implements Runnable {
    final AccountInfoActivity activity;

    AccountAddWindowRunnable(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager wm = (WindowManager)activity.context.getSystemService("window");
        // FLAG_NOT_FOCUSABLE keeps the panel from taking key input focus, so key events still
        // reach the window behind it.
        WindowManager.LayoutParams lp =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.RGBA_8888);
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        View contentView = activity.photoDialogView.findViewById(R.id.contentpdpanel);
        Drawable d = contentView.getBackground();
        // An alpha of 140 out of 255 leaves the panel background about 55 percent opaque, so the
        // activity stays partly visible behind it.
        d.setAlpha(140);
        wm.addView(activity.photoDialogView, lp);
        // The flag is set only after addView returns, so if addView throws, hasPhotoResult keeps
        // its old value.
        activity.hasPhotoResult = true;
    }
}
