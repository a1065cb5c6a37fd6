/*
 * Timer tick for the detail screen's load check; it runs on the Timer's background thread, so it
 * hands the check to the UI thread.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import java.util.TimerTask;

class LoadCheckTimerTask extends TimerTask {
    final CustomSupplierDetailActivity activity;

    LoadCheckTimerTask(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new LoadCheckRunnable(this));
    }
}
