/*
 * Receives the payment result string in a Message and turns it into an alert. For what 1 it closes
 * the progress bar, then rewrites the key={value};key={value} text into JSON and reads
 * resultStatus and memo. Status 9000 shows the success alert, whose button clears the saved login
 * and logs out. Any other status, or a parse failure, shows a failure alert ending with the memo.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;

import org.json.JSONObject;

class OrderPayResultHandler extends Handler {
    final ProductOrderActivity activity;

    OrderPayResultHandler(ProductOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            String payResult = (String) message.obj;
            LogUtil.logError("ProductOrderActivity",payResult);
            switch (message.what) {
                case 1:
                    BaseActivity.baseAct.sendMessageToActivity("",ResultCode.CLOSE_PROGRESS_BAR);
                    // Declared outside the try so the catch can still append a memo read before a
                    // later failure; it stays empty if parsing fails first.
                    String memo = "";
                    try{
                        // turn the "key={value};key={value}" pay result into a JSON object
                        payResult = "{"+payResult.replace("\"", "'").replace("{", "\"")
                                .replace(";", ",").replace("}", "\"") + "}";
                        // Example: resultStatus={9000};memo={ok} becomes
                        // {resultStatus="9000",memo="ok"}, which org.json reads with unquoted keys
                        // and = as separator; double quotes in values become single quotes so they
                        // cannot end a JSON string.
                        JSONObject resultObject = new JSONObject(payResult);
                        String resultStatus = resultObject.getString("resultStatus");
                        memo = resultObject.getString("memo");
                        Log.d("TAG", "DD:"+resultObject.toString());
                        if (resultStatus.equals("9000"))
                        {
                            activity.alert("支付缴费成功，请重新登录",new OrderLogoutListener(this));
                        }else{
                            activity.alert("支付失败。" + memo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        activity.alert("支付失败。" + memo);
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
