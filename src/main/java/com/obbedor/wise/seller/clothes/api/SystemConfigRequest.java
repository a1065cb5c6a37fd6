/*
 * Sends system configuration, recommendation, password, logo and push-registration requests
 * through the postAsync inherited from BusinessRequestSender, each with an ApiPaths pass-through
 * path and a fixed action string. Some methods take ContactId or UserId from the caller while
 * others read them from the UserSession singleton, so the caller chooses the contact or user only
 * where that parameter exists. Config reads and writes share the sysConfig and saveSysConfig paths
 * and differ in action string and ConfigCode.
 */
package com.obbedor.wise.seller.clothes.api;


import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigRequest extends BusinessRequestSender {

	public SystemConfigRequest(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Reads the IsAllowNegativeInventory setting for the contact passed in, not the session's
	 * contact.
	 */
	public void containsAction(String ContactId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", ContactId);
		params.put("ConfigCode", "IsAllowNegativeInventory");
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.sysConfig), "SystemConfig.SysConfig");
	}
	
	/**
	 * Writes the same ConfigCode that containsAction reads, with a fixed display name and the
	 * caller's value as a string.
	 */
	public void saveNegativeInventorySetting(String ContactId, String ConfigValue) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", ContactId);
		params.put("ConfigValue", ConfigValue);
		params.put("ConfigName", "是否允许负库存");
		params.put("ConfigCode", "IsAllowNegativeInventory");
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.saveSysConfig), "SystemConfig.SaveSysConfig");
	}
	
	public void recordRecommendAppClick(String AppVers, String RecActId, String logType) throws JSONException {
		JSONObject params = new JSONObject();
		
		// AppId comes from CommonUtil2.getPriceConfigKey(), the same source that
		// queryRecommendAppList and queryActivityList use.
		params.put("AppId", CommonUtil2.getPriceConfigKey());
		params.put("LogType", logType);
		params.put("AppVers", AppVers);
		params.put("RecActId", RecActId);
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.recommendAppClickRecord), "SystemConfig.RecommendAppClickRecord");
	}
	
	public void queryIsRoot() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("UserId", UserSession.getInstance().getUserId());
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.isRoot), "SystemConfig.IsRoot");
	}
	
	public void queryRecommendAppList(String AppVers) throws JSONException {
		JSONObject params = new JSONObject();
		
		params.put("AppId", CommonUtil2.getPriceConfigKey());
		params.put("AppVers", AppVers);
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.recommendAppList), "SystemConfig.GetRecommendAppList");
	}

	
	public void saveSysConfig(String ConfigCode, String ConfigValue) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("ConfigValue", ConfigValue);
		params.put("ConfigCode", ConfigCode);
		// ConfigName is added only for IsQuickPrintForMobile, and other codes are saved without
		// one. ConfigCode must not be null: put drops a null value, but the equals call then
		// throws NullPointerException.
		if(ConfigCode.equals("IsQuickPrintForMobile")){
			params.put("ConfigName", "快速打印");
		}
		postAsync(params, ApiPaths.passThrough(ApiPaths.saveSysConfig), "SystemConfig.SaveSysConfig");
	}
	
	public void updatePassword(String UserId,String UserPassword,String NewUserPassword) throws JSONException {
		JSONObject params = new JSONObject();
		// Both passwords are passed through as given, together with a UserId taken from the caller
		// rather than from the session.
		params.put("UserId", UserId);
		params.put("UserPassword", UserPassword);
		params.put("NewUserPassword", NewUserPassword);
		postAsync(params, ApiPaths.passThrough(ApiPaths.updatePassword), "User.UpdatePassword");
	}
	
	public void queryActivityList(String AppVers) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("AppId", CommonUtil2.getPriceConfigKey());
		params.put("AppVers", AppVers);
		postAsync(params, ApiPaths.passThrough(ApiPaths.getActivityList), "SystemConfig.GetActivityList");
	}
	
	public void uploadContactLogo(String ContactId,String strImgBase64) throws JSONException {
		JSONObject params = new JSONObject();
		// The image arrives already Base64-encoded as a string; nothing here encodes or resizes
		// it.
		params.put("ContactId", ContactId);
		params.put("StrImgBase64", strImgBase64);
		postAsync(params, ApiPaths.passThrough(ApiPaths.uploadContactLogo), "SystemConfig.UploadContactLogo");
	}
	
	public void querySysConfigValue(String ConfigCode){
		JSONObject params = new JSONObject();
		// Unlike the other methods, this one declares no JSONException: a failed put is only
		// printed, and the request is still posted with whatever keys were added before the
		// failure.
		try {
			params.put("ContactId", UserSession.getInstance().getContactId());
			params.put("ConfigCode", ConfigCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postAsync(params, ApiPaths.passThrough(ApiPaths.sysConfig), "SystemConfig.SysConfigValue");
	}
	
	public void querySaleReceAmtAutoComplete(String ConfigCode) throws JSONException{
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("ConfigCode", ConfigCode);
		
		// Posts a ConfigCode given by the caller, with the session contact, to the
		// autoCompleteSaleReceAmt path.
		postAsync(params, ApiPaths.passThrough(ApiPaths.autoCompleteSaleReceAmt), "SystemConfig.SysConfigValueAutoCompleteSaleReceAmt");
	}
	
	public void updateUserPush(String isdel) throws JSONException {
		JSONObject params = new JSONObject();
		// The inherited activity is the context for the device id. DeviceType goes out as a
		// number, while isdel and userid use lowercase keys.
		params.put("PushChannelId",CommonUtil.getDeviceId(activity));
		params.put("DeviceType", 3);
		params.put("isdel", isdel);
		params.put("userid",UserSession.getInstance().getUserId());  
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.updateUser), "SystemConfig.updateuserPush");
	}
	
}
