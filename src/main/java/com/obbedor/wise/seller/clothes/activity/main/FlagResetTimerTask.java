/*
 * Timer callback that moves work from the Timer's background thread to the main activity's UI
 * thread, where FlagResetRunnable reads and changes the activity's fields.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import java.util.TimerTask;

/**
 * 定时任务：在UI线程上执行FlagResetRunnable
 */
class FlagResetTimerTask extends TimerTask {

    final CustomMainActivity activity;

    FlagResetTimerTask(CustomMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FlagResetRunnable(this));
    }

}
