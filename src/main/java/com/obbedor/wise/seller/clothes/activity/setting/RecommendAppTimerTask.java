/*
 * Timer task that, each time it runs on the Timer thread, posts RecommendAppTaskRunnable to the
 * activity's UI thread so the banner scroll touches views there.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import java.util.TimerTask;

class RecommendAppTimerTask extends TimerTask {
    final RecommendAppActivity activity;

    RecommendAppTimerTask(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new RecommendAppTaskRunnable(this));
    }
}
