/*
 * On the UI thread, checks whether the detail screen's class, share and bill-number loads have all
 * finished, then focuses the name field and cancels the polling timer.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

class LoadCheckRunnable implements Runnable {
    final LoadCheckTimerTask task;

    LoadCheckRunnable(LoadCheckTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs once, after every load flag is set, then stops the timer
        if ((this.task.activity.isClassLoaded) && (this.task.activity.isShareLoaded) && (this.task.activity.isBillNoLoaded) && (!this.task.activity.isTaskDown)) {
            // isTaskDown is set first, so a tick already queued on the UI thread sees it and does
            // not focus the field a second time.
            this.task.activity.isTaskDown = true;
            this.task.activity.nameEdit.focusValueDelayed();
            this.task.activity.timer.cancel();
        }
    }
}
