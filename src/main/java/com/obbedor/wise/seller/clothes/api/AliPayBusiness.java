/*
 * Sends an Alipay payment signing request. requestPay copies the order fields into a JSON body,
 * adds TransId aliPaySignLogic, and posts it to the URL the caller supplies rather than to an
 * ApiPaths entry, tagged with actionName.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayBusiness extends BusinessRequestSender {
    
    public static String actionName = "ACT_AliPay";

    public AliPayBusiness(BaseActivity activity) {
		super(activity);
	}
    
    public void requestPay(String url,String clientUserId,String outTradeNo,String subject,String body,
    		String amount) throws JSONException
    {
        JSONObject headerObj = new JSONObject();
        headerObj.put("clientUserId", clientUserId);
        headerObj.put("outTradeNo", outTradeNo);
        headerObj.put("subject", subject);
        headerObj.put("body", body);
        // amount is forwarded as the string given, under key totalFee; no conversion or checking
        // happens here.
        headerObj.put("totalFee", amount);
        headerObj.put("TransId", "aliPaySignLogic");
        
        postAsync(headerObj,url, actionName);
    }
}
