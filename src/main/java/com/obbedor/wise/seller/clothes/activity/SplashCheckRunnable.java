/*
 * Runs on the UI thread at each timer tick and calls turnNext once BaseActivity.canNext is true
 * and more than 3000 ms have passed since onCreate.
 */
package com.obbedor.wise.seller.clothes.activity;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.Calendar;

class SplashCheckRunnable implements Runnable
{
  final SplashTimerTask timerTask;

  SplashCheckRunnable(SplashTimerTask task)
  {
    timerTask = task;
  }

  @Override
  public void run()
  {
    timerTask.splash.adverShowendTime = Calendar.getInstance().getTimeInMillis();
    boolean canttime = timerTask.splash.adverShowendTime - timerTask.splash.adverShowstartTime > 3000;
    if(BaseActivity.canNext && canttime)
    {
      timerTask.splash.turnNext();
    }
  }
}
