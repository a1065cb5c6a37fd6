/*
 * Builds the two bodies of the phone-based password reset. The first sends ContactPhone to the
 * find-phone SMS path. The second sends ContactPhone, VerifyCode and NewPassword to the
 * set-password-by-SMS path. Both add AccountType from CommonUtil2.getClientType() and post through
 * the inherited postAsync with the matching action string.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordRequest extends BusinessRequestSender {
	public FindPasswordRequest(BaseActivity activity) {
		super(activity);
	}
	
	public static String sendFindPhoneSms = "FindPassword.FindPhoneSendSms";
	public static String setNewPasswordBySms = "FindPassword.SetNewPasswordBySms";
	
	public void sendFindPhoneSms(final String ContactPhone) throws JSONException{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ContactPhone", ContactPhone);
		jsonParam.put("AccountType", CommonUtil2.getClientType());
        // IsManyStores is read from the product_type string resource through the inherited
        // activity, so its value depends on the app's resources. The reset request does not send
        // it.
        jsonParam.put("IsManyStores", activity.getResources().getString(R.string.product_type));
		postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.findPhoneSendSms),FindPasswordRequest.sendFindPhoneSms);
	}
	
	public void resetPasswordBySms(String ContactPhone,String VerifyCode,String NewPassword)throws JSONException
	{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ContactPhone", ContactPhone);
		jsonParam.put("VerifyCode", VerifyCode);
		jsonParam.put("AccountType", CommonUtil2.getClientType());
		jsonParam.put("NewPassword", NewPassword);
		postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.setNewPasswordBySms),FindPasswordRequest.setNewPasswordBySms);
	}
}
