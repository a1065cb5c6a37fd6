package com.obbedor.wise.seller.clothes.activity.main;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后清除待退出标志
 * Clears the activity's pending-exit flag when a message arrives.
 */
class MainHandler extends Handler {

    /**
     * Any message clears the flag. msg.what and the payload are never read.
     */
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reset the pending-exit flag.
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
