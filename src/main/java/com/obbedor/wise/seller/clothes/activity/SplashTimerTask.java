/*
 * Forwards each timer tick to the UI thread, where SplashCheckRunnable decides whether to leave.
 */
package com.obbedor.wise.seller.clothes.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

  final Splash splash;

  SplashTimerTask(Splash spl) {
    splash = spl;
  }

  @Override
  public void run() {
    splash.runOnUiThread(new SplashCheckRunnable(this)); 
  }
}
