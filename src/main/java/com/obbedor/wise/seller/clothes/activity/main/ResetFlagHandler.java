/*
 * Clears the owning activity's exitPending flag whenever any message arrives, whatever its what
 * value or payload.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.os.Handler;
import android.os.Message;

class ResetFlagHandler extends Handler {

    final CustomMainActivity activity;

    ResetFlagHandler(CustomMainActivity customActivity) {
        super();
        activity = customActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Written on the thread of the Handler's looper, which the no-argument constructor takes
        // from the creating thread.
        activity.exitPending = false;
    }
}
