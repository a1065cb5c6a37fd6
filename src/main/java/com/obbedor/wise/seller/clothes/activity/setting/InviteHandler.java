/*
 * Handler that maps message codes to actions on the invite screen. Code 1 hides the gray backdrop
 * and dismisses the share popup, 2 calls showPop, 3 finishes the activity and 4 moves the webview
 * back one page. Any other code is ignored.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InviteHandler extends Handler {
    final InviteActivity activity;

    InviteHandler(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.gray_bg.setVisibility(View.GONE);
            activity.sharePopWindow.dismiss();
        } else if (msg.what == 2) {
            activity.showPop();
        } else if (msg.what == 3) {
            activity.finish();
        } else if (msg.what == 4) {
            activity.webview.goBack();
        }
    }
}
