/*
 * Sends the phone login request and keeps per-phone login records in private SharedPreferences.
 * login builds a JSON body from its arguments, the product type and device info, then posts it
 * asynchronously tagged with LOGIN_PHONE_ACTION. containsAction and saveValue remove or store an
 * entry keyed by the phone number in the preferences file named by AppConfig.userLoginsPrefsName.
 * The newest instance is published through a static field for other code to reach.
 */
package com.obbedor.wise.seller.clothes.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBusiness extends BusinessRequestSender {

    public static String LOGIN_ACTION = "LoginBusiness.login";

    public static String LOGIN_PHONE_ACTION = "LoginBusiness.LoginPhone";

    public static String LOGIN_PHONE_SIMULATE_ACTION = "LoginBusiness.LoginPhone_Simulate";

    /**
     * Overwritten by each constructor call, so getInstance returns the most recently created
     * LoginBusiness, or null before any exists.
     */
    private static LoginBusiness instance;

    private boolean loggedIn = false;

    public static LoginBusiness getInstance(){
        return instance;
    }

    public LoginBusiness(BaseActivity activity) {
        super(activity);
        instance = this;
    }

    /**
     * Despite its name, this deletes the stored entry for the phone. commit writes to disk
     * synchronously before it returns.
     */
    public void containsAction(String phone){
        SharedPreferences settings = activity.getSharedPreferences(AppConfig.userLoginsPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.remove(phone);
        preferencesEditor.commit();
    }

    /**
     * Stores the whole JSON object as its string form under the phone key, replacing any earlier
     * entry for that phone.
     */
    public void saveValue(String phone,JSONObject obj){
        SharedPreferences settings = activity.getSharedPreferences(AppConfig.userLoginsPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = settings.edit();
        preferencesEditor.putString(phone,obj.toString());
        preferencesEditor.commit();
    }

    public void login(String UserPhone, String pwd, String pic,int LoginType,String PushChannelId)
            throws JSONException{
        JSONObject p = new JSONObject();

        p.put("UserPhone", UserPhone);
        p.put("password", pwd);
        p.put("IsManyStores", CommonUtil2.getProductType());
        p.put("pic",pic);
        p.put("LoginType",LoginType);
        p.put("DeviceType", 3);
        // The push channel id is sent only when CommonUtil reports the flag for this phone;
        // otherwise the key is still present, holding an empty string.
        if(CommonUtil.isUserFlagEnabled(activity, UserPhone)){
            p.put("PushChannelId", PushChannelId);
        }else{
            p.put("PushChannelId", "");
        }

        // Adds device details to the same object p before it is posted.
        addDeviceInfo(p);

        // Logs the stored entry for this phone, which prints null when saveValue has never stored
        // one.
        LogUtil.logDebug("TAG","check:"
                +activity.getSharedPreferences(AppConfig.userLoginsPrefsName, Context.MODE_PRIVATE).
                getString(UserPhone, null)+",UserPhone:"+UserPhone);
        postAsync(p,ApiPaths.passThrough(ApiPaths.loginPhone), LOGIN_PHONE_ACTION);
    }
}
