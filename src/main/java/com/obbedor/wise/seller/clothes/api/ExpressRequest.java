/*
 * Builds and posts the JSON bodies for express records: a paged list, an enabled-only list, a
 * detail lookup, a save and a remove. Each method creates a new JSONObject and mixes caller
 * arguments with values read from the UserSession singleton at call time. It then passes the body
 * to the inherited postAsync with a passThrough path and the matching action string.
 * queryInitExpress is the only method that reads nothing from the session, so its body depends on
 * its arguments alone.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流单请求
 *
 */
public class ExpressRequest extends BusinessRequestSender {

    public ExpressRequest(BaseActivity activity) {
        super(activity);
    }

    /**
     * Action strings, one per method below, sent as the third postAsync argument. They are static
     * but not final.
     */
    public static String queryExpressList = "ACT_QueryExpressList";//物流单分页列表
    public static String queryExpressById = "ACT_QueryExpressById";//物流单详情
    public static String saveExpress = "ACT_SaveExpress";
    public static String removeExpress = "ACT_RemoveExpress";
    public static String queryInitExpress = "ACT_QueryInitExpress";

    /**
     * 查询物流单详情
     * @param expressId 物流单ID
     */
    public void queryExpressById(String expressId) throws JSONException{
        // Sends the session's contact id along with the express id. Unlike the list, save and
        // remove calls, it sends no SOBId.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("ContactId", UserSession.getInstance().getContactId());
        jsonParam.put("ExpressId", expressId);
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryExpressById),ExpressRequest.queryExpressById);
    }

    /**
     * 查询启用物流单
     * @param searchKey 搜索关键字
     * @param pageIndex 当前页
     * @param pageSize 每页数量
     */
    public void queryInitExpress(String searchKey,int pageIndex, int pageSize) throws JSONException{
        // Example: queryInitExpress("sf", 1, 10) posts {"SearchKey":"sf","Page":1,"rp":10}, with
        // no session values.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("SearchKey", searchKey);
        jsonParam.put("Page", pageIndex);
        jsonParam.put("rp", pageSize);
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryInitExpress),ExpressRequest.queryInitExpress);
    }

    /**
     * 查询物流单分页列表
     * @param SearchKey 关键字（名称）
     * @param Page 当前页
     * @param rp 每页数量
     * @param SortName 排序字段
     * @param SortOrder 排序方式
     */
    public void queryExpressList(String SearchKey,
                                   int Page, int rp,String SortName,String SortOrder) throws JSONException{
        JSONObject jsonParam = new JSONObject();

        // Contact and SOB ids come from UserSession, so the list is scoped by whatever the session
        // holds when this runs. SortName and SortOrder pass through untouched, and a null for
        // either drops its key.
        jsonParam.put("ContactId", UserSession.getInstance().getContactId());
        jsonParam.put("SOBId", UserSession.getInstance().getSobId());
        jsonParam.put("SearchKey", SearchKey);
        jsonParam.put("Page", Page);
        jsonParam.put("rp", rp);
        jsonParam.put("SortName", SortName);
        jsonParam.put("SortOrder", SortOrder);

        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryExpressList),ExpressRequest.queryExpressList);
    }

    /**
     * 保存物流单
     * @param ExpressId 物流单ID
     * @param ExpressName 物流单名称
     * @param DeductionRate 货款比例
     * @param DeductionUpper 货款上限
     * @param DeductionLower 货款下限
     * @param InitReceAmt 期初应收款
     * @param LinkMan 联系人
     * @param LinkPhone 联系电话
     * @param LinkAddress 联系地址
     * @param ExpressRemark 备注
     */
    public void saveExpress(String ExpressId,String ExpressName,
                                      String DeductionRate, String DeductionUpper,
                                      String DeductionLower, String InitReceAmt,
                                      String LinkMan, String LinkPhone,
                                      String LinkAddress, String ExpressRemark) throws JSONException
    {
        JSONObject jsonParam = new JSONObject();

        // Four identity values come from UserSession rather than from arguments: ContactId, SOBId,
        // CreateUserId (the session's user id) and BranchId.
        jsonParam.put("ContactId", UserSession.getInstance().getContactId());
        jsonParam.put("SOBId", UserSession.getInstance().getSobId());
        jsonParam.put("CreateUserId", UserSession.getInstance().getUserId());
        jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
        jsonParam.put("ExpressId", ExpressId);
        jsonParam.put("ExpressName", ExpressName);
        // The rate and limit values are Strings and are sent as JSON strings, so any number
        // formatting is left to the caller.
        jsonParam.put("DeductionRate", DeductionRate);
        jsonParam.put("DeductionUpper", DeductionUpper);
        jsonParam.put("DeductionLower", DeductionLower);
        jsonParam.put("InitReceAmt", InitReceAmt);
        jsonParam.put("LinkMan", LinkMan);
        jsonParam.put("LinkPhone", LinkPhone);
        jsonParam.put("LinkAddress", LinkAddress);
        jsonParam.put("ExpressRemark",ExpressRemark);
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.saveExpress),ExpressRequest.saveExpress);
    }

    /**
     * 删除物流单
     * @param expressId 物流单ID
     */
    public void removeExpress(String expressId) throws JSONException{
        JSONObject jsonParam = new JSONObject();

        // A remove carries the session's contact and SOB ids plus the express id. A null expressId
        // drops that key, but the identity keys are still sent.
        jsonParam.put("ContactId", UserSession.getInstance().getContactId());
        jsonParam.put("SOBId", UserSession.getInstance().getSobId());
        jsonParam.put("ExpressId", expressId);
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.removeExpress),ExpressRequest.removeExpress);
    }
}
