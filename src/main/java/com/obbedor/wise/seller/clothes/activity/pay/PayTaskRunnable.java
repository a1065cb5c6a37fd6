/*
 * Runs an Alipay payment with the prepared order string and posts the result string to the order
 * activity's handler as message 1. PayTask.pay blocks until the payment flow ends, so this belongs
 * on a worker thread.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obbedor.app.core.activity.BaseActivity;

/**
*支付宝支付
*/
class PayTaskRunnable implements Runnable {

 final ProductOrderActivity activity;
 final String payInfo;

 PayTaskRunnable(ProductOrderActivity activity,String info) {
  this.activity = activity;
  payInfo = info;
 }

 @Override
 public void run() {
  // 构造PayTask 对象
  PayTask alipay = new PayTask(BaseActivity.baseAct);
  // 调用支付接口，获取支付结果
  String result = alipay.pay(payInfo);

  Message msg = new Message();
  msg.what = 1;
  msg.obj = result;
  activity.handler.sendMessage(msg);
 }
}
