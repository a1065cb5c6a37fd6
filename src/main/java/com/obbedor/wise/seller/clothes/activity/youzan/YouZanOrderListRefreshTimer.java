package com.obbedor.wise.seller.clothes.activity.youzan;

import android.os.Message;

/**
 * Sleeps in a loop until interrupted, so it must not run on the UI thread. Every 60000 ms it posts what=1
 * to handler3, and an interrupt ends the loop.
 */
class YouZanOrderListRefreshTimer implements Runnable {
    final YouZanOrderListActivity activity;

   YouZanOrderListRefreshTimer(YouZanOrderListActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // Notifies the list screen once a minute
      while (true) {
         try {
            Thread.sleep(60000);
            Message message = new Message();
            message.what = 1;
            activity.handler3.sendMessage(message);
         } catch (InterruptedException e) {
            e.printStackTrace();
            return;
         }
      }
   }
}
