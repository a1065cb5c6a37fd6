/*
 * Sends the registration requests: asking for a verification code, submitting the registration,
 * and opening a new session. Each method builds a JSON body, adds the product type or config key
 * from CommonUtil2 where needed, and posts it asynchronously tagged with one of the action
 * constants.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBusiness extends BusinessRequestSender {

    public static String YZM_ACTION = "Register.Yzm";

    public static String NEW_SESSION_ACTION = "RegisterBusiness.NewSession";

    public static String SUBMIT_ACTION = "RegisterBusiness.Submit";

    public static String SUBMIT_PHONE_ACTION = "Register.SubmitPhone";

    public RegisterBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 获取验证码
     * @param ContactPhone
     * @throws JSONException
     */
    public void containsAction(String ContactPhone) throws JSONException {
        JSONObject params = new JSONObject();
        // The code is requested for this phone, together with the product version, and tagged with
        // YZM_ACTION.
        params.put("ContactPhone", ContactPhone);
        params.put("ProductVersion", CommonUtil2.getProductType());

        postAsync(params, ApiPaths.passThrough(ApiPaths.registerYzm), YZM_ACTION);
    }

    /**
     * 提交注册
     * @param ContactPhone      手机号
     * @param LoginPassword     密码1
     * @param ReLoginPassword   密码2
     * @param VerifyCode        验证吗
     * @param ContactName       店铺名称
     * @param LinkMan           联系人姓名
     * @param LinkTel           联系人电话
     * @param InviteContactName 推荐人手机号
     * @throws JSONException
     */
    public void submitRegister(String ContactPhone, String LoginPassword,String ReLoginPassword,
                               String VerifyCode, String ContactName, String LinkMan,
                               String LinkTel, String InviteContactName) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("ContactPhone", ContactPhone);
        params.put("LoginPassword", LoginPassword);
        params.put("ReLoginPassword", ReLoginPassword);
        params.put("VerifyCode", VerifyCode);
        params.put("LinkMan", LinkMan);
        params.put("InviteContactName", InviteContactName);

        // ProductVersion, LinkTel and ContactName are added after the first block; key order makes
        // no difference to the object.
        params.put("ProductVersion", CommonUtil2.getProductType());
        params.put("LinkTel", LinkTel);
        params.put("ContactName", ContactName);
        // AccountType is sent as "1" only when the client type is 1; for any other client type the
        // key is left out.
        if(1 == CommonUtil2.getClientType())
            params.put("AccountType", "1");

        // Device details are added to params last, just before the request is posted with
        // SUBMIT_PHONE_ACTION.
        addDeviceInfo(params);
        postAsync(params, ApiPaths.passThrough(ApiPaths.registerSubmitPhone), SUBMIT_PHONE_ACTION);
    }

    /**
     * 新建会话
     * @throws JSONException
     */
    public void queryIndustryList() throws JSONException {
        JSONObject params = new JSONObject();
        // Despite the method name, this posts to the new-session path with the price config key as
        // AppId and is tagged NEW_SESSION_ACTION.
        params.put("AppId", CommonUtil2.getPriceConfigKey());

        postAsync(params, ApiPaths.passThrough(ApiPaths.registerNewSession), NEW_SESSION_ACTION);
    }


}
