/*
 * Runs one payment through the Alipay PayTask and posts the returned result string to the pay
 * activity's mHandler as a Message with what 1, the code the result handlers here switch on.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obbedor.app.core.activity.BaseActivity;

class PayRunnable implements Runnable {
    final ProductPayActivity activity;
    final String payInfo;

    PayRunnable(ProductPayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    public void run() {
        PayTask alipay = new PayTask(BaseActivity.baseAct);
        // pay returns the result synchronously; the Message carries it to mHandler's thread, where
        // the alerts are shown.
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.mHandler.sendMessage(msg);
    }
}
