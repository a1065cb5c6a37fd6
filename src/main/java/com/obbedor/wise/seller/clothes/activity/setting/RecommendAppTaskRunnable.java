/*
 * Runnable that scrolls the recommend screen's banner forward by calling autoScroll, reaching the
 * activity through the timer task that created it.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

class RecommendAppTaskRunnable implements Runnable {
    final RecommendAppTimerTask timerTask;

    RecommendAppTaskRunnable(RecommendAppTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.bannerView.autoScroll();
    }
}
