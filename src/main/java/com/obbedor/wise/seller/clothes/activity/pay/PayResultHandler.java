/*
 * Turns the payment result Message into an alert. For what 1 it closes the progress bar and
 * searches the raw result text for the literal substring resultStatus={9000}. A match shows the
 * success alert, whose button clears the saved login and logs out; any other text shows a failure
 * alert with no detail.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;

class PayResultHandler extends Handler {
    final ProductPayActivity activity;

    PayResultHandler(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            String payResult = (String) message.obj;
            switch (message.what) {
                case 1:
                    BaseActivity.baseAct.sendMessageToActivity("",ResultCode.CLOSE_PROGRESS_BAR);
                    try{
                        // Plain substring test with no parsing; a null result throws here and
                        // lands in the catch, which shows the same failure alert.
                        if(payResult.contains("resultStatus={9000}"))
                        {
                            activity.alert("支付缴费成功，请重新登录",new PayLogoutListener(this));
                        }else
                            activity.alert("支付失败。" + "");
                    }catch (Exception e){
                        e.printStackTrace();
                        activity.alert("支付失败。" + "");
                    }

                default:
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
