/*
 * UI-thread body posted by PrintImmediatelyRefreshTask; reaches the activity through the task and
 * calls its onModelLoaded.
 */
package com.obbedor.wise.seller.clothes.activity.print;

class PrintImmediatelyRefreshRunnable implements Runnable {

    final PrintImmediatelyRefreshTask timerTask;

    PrintImmediatelyRefreshRunnable(PrintImmediatelyRefreshTask task) {
        timerTask = task;
    }

    @Override
    public void run() {
        timerTask.activity.onModelLoaded();
    }
}
