/*
 * Sends a WeChat Pay signing request. requestWeixinPay copies the order fields and appType into a
 * JSON body, adds TransId wxPaySignLogic, and posts it to the URL the caller supplies, tagged with
 * weixinPayAction.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayBusiness extends BusinessRequestSender {
    
    public static String weixinPayAction = "ACT_WeixinPay";

    public WeixinPayBusiness(BaseActivity activity) {
		super(activity);
	}
    
    public void requestWeixinPay(String url,String clientUserId,String tradeNo,String subject,String body,
    		String amount,String appType) throws JSONException
    {
        JSONObject headerObj = new JSONObject();
        
        headerObj.put("clientUserId", clientUserId);
        // The tradeNo parameter is sent under key outTradeNo, the same key the Alipay request
        // uses; amount goes under totalFee as the given string.
        headerObj.put("outTradeNo", tradeNo);
        headerObj.put("subject", subject);
        headerObj.put("body", body);
        headerObj.put("totalFee", amount);
        headerObj.put("appType", appType);
        headerObj.put("TransId", "wxPaySignLogic");
        
        postAsync(headerObj,url, weixinPayAction);
    }
}
