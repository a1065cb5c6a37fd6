/*
 * UI-thread body posted by PrintImmediatelyTimerTask; reaches the activity through the task and
 * calls its onSettingResponse.
 */
package com.obbedor.wise.seller.clothes.activity.print;

class PrintImmediatelyTickRunnable implements Runnable {

    final PrintImmediatelyTimerTask timerTask;

    PrintImmediatelyTickRunnable(PrintImmediatelyTimerTask task) {
        timerTask = task;
    }

    @Override
    public void run() {
        timerTask.activity.onSettingResponse();
    }
}
