package com.obbedor.wise.seller.clothes.activity.print;

import java.util.TimerTask;

/**
 * TimerTask that runs {@link PrintImmediatelyActivity#onSettingResponse()}
 * on the UI thread.
 */
class PrintImmediatelyTimerTask extends TimerTask {

    final PrintImmediatelyActivity activity;

    /**
     * Constructs a timer task linked to the given PrintImmediatelyActivity.
     * @param parentActivity The PrintImmediatelyActivity that owns this task
     */
    PrintImmediatelyTimerTask(PrintImmediatelyActivity parentActivity) {
        super();
        activity = parentActivity;
    }

    @Override
    public void run() {
        // Timer runs tasks on a background thread, so onSettingResponse is posted to the UI
        // thread, where views may be touched.
        activity.runOnUiThread(new PrintImmediatelyTickRunnable(this));
    }
}
