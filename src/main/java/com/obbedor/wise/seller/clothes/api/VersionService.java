/*
 * Sends three app-level queries: a version check, a splash screen and a menu activity. Each
 * carries the key from CommonUtil2.getPriceConfigKey() and the caller's version string, and goes
 * to an ApiPaths.passThrough path under a CheckVersionBusiness tag.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionService extends BusinessRequestSender {

	public VersionService(BaseActivity activity) {
		super(activity);
	}
	
	public void containsAction(String appVersion) throws JSONException{
		JSONObject json = new JSONObject();
		
		// This body names the key APPid, while the two methods below use AppId. JSON keys are
		// case-sensitive, so each spelling must stay as its endpoint reads it.
		json.put("APPid", CommonUtil2.getPriceConfigKey());
		json.put("AppVers", appVersion); // 当前版本号
		
		postAsync(json,ApiPaths.passThrough(ApiPaths.getMobileVersion),"CheckVersionBusiness.GetMobileVersion");
	}
	
	public void queryActivitySplash(String appVersion) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("AppId", CommonUtil2.getPriceConfigKey());
		json.put("AppVers", appVersion); 
		postAsync(json,ApiPaths.passThrough(ApiPaths.getSplash),"CheckVersionBusiness.GetActivitySplash");
	}
	
	public void queryMenuActivity(String appVersion) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("AppId", CommonUtil2.getPriceConfigKey());
		json.put("AppVers", appVersion); 
		postAsync(json,ApiPaths.passThrough(ApiPaths.getMenuActivity),"CheckVersionBusiness.GetMenuActivity");
	}
	
}
