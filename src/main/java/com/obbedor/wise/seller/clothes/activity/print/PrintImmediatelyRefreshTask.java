package com.obbedor.wise.seller.clothes.activity.print;

import java.util.TimerTask;

/**
 * TimerTask that runs {@link PrintImmediatelyActivity#onModelLoaded()}
 * on the UI thread.
 */
class PrintImmediatelyRefreshTask extends TimerTask {

    final PrintImmediatelyActivity activity;

    /**
     * Constructs a refresh timer task linked to the given PrintImmediatelyActivity.
     *
     * @param parentActivity The PrintImmediatelyActivity that owns this task
     */
    PrintImmediatelyRefreshTask(PrintImmediatelyActivity parentActivity) {
        super();
        activity = parentActivity;
    }

    @Override
    public void run() {
        // Timer threads may not touch views, so this task does no work itself and hands
        // onModelLoaded to the UI thread.
        activity.runOnUiThread(new PrintImmediatelyRefreshRunnable(this));
    }
}
