/*
 * Builds and posts requests for labels and properties. Each method fills a JSONObject and sends it
 * with postAsync, tagged by a plain string action. addLabel and addLabelChild also stamp the
 * branch, contact, set-of-books and creating user ids from the current UserSession onto the object
 * the caller passed in, so that object is changed.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyLabelBusiness extends BusinessRequestSender {
    public PropertyLabelBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * Lists the child entries under one label group, given by its FZId.
     */
    public void queryLabelChildList(String FZId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("FZId", FZId);
        
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryLabelChildList), "queryLabelChildList");
    }

    /**
     * The caller's object is changed in place; any BranchId, ContactId, SOBId or CreateUserId it
     * already held is replaced by the session values.
     */
    public void addLabel(JSONObject params) throws JSONException {
        params.put("BranchId", UserSession.getInstance().getBranchId());
        params.put("ContactId", UserSession.getInstance().getContactId());
        params.put("SOBId", UserSession.getInstance().getSobId());
        params.put("CreateUserId", UserSession.getInstance().getUserId());

        postAsync(params, ApiPaths.passThrough(ApiPaths.addLabel), "addLabel");
    }

    public void addLabelChild(JSONObject params) throws JSONException {

        // The four fields are read without regard to case and written back under fixed names. Only
        // then are the lowercase keys removed: for example {"ycid":"7"} becomes {"YCId":"7"}.
        // JSONObject keys are case-sensitive, so removing "ycid" does not touch "YCId".
        params.put("YCId", CommonUtil2.getJsonStringIgnoreCase(params,"ycid"));//YCID
        params.put("YCName", CommonUtil2.getJsonStringIgnoreCase(params,"ycname"));//YCNAME
        params.put("FZId", CommonUtil2.getJsonStringIgnoreCase(params,"fzid"));//FZID
        params.put("FZName", CommonUtil2.getJsonStringIgnoreCase(params,"fzname"));//FZNAME
        params.remove("ycid");
        params.remove("ycname");
        params.remove("fzid");
        params.remove("fzname");

        params.put("BranchId", UserSession.getInstance().getBranchId());
        params.put("ContactId", UserSession.getInstance().getContactId());
        params.put("SOBId", UserSession.getInstance().getSobId());
        params.put("CreateUserId", UserSession.getInstance().getUserId());
        postAsync(params, ApiPaths.passThrough(ApiPaths.addLabelChild), "addLabelChild");
    }




    //查询所有标签数据
    public void queryAllLabels(int fzType) throws JSONException {
        // FZType selects which kind of label data the server returns.
        JSONObject params = new JSONObject();
        params.put("FZType", fzType);
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryAllLabelData), "queryAllLabelData");
    }

    /**
     * 删除标签
     */
    public void deleteLabel(String Id,int FZType) {
        JSONObject params = new JSONObject();
        // If put throws, the error is only printed and the request is still sent with whatever
        // keys were already added. The same pattern appears in the methods below.
        try {
            params.put("FZId", Id);
            params.put("FZType", FZType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postAsync(params, ApiPaths.passThrough(ApiPaths.deleteLabel), "deleteLabel");
    }

    /**
     *  查看名称是否可删除
     * @param CMId
     * @param YCName
     * @param FZType
     */
    public void queryYcCanDelete(String CMId,String YCName,String FZType) {
        JSONObject params = new JSONObject();
        try {
            // The argument names do not match the keys: CMId is sent as ProductId and the value
            // passed as YCName is sent as YCId.
            params.put("ProductId", CMId);
            params.put("YCId", YCName);
            params.put("Type", FZType);
            params.put("ClientType", CommonUtil2.getClientType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryYcCanDel), "queryYCCanDel");
    }

    /**
     * 查询所有类目的属性列表
     */
    public void queryCommonYCList() {
        JSONObject params = new JSONObject();
        // The body is an empty JSON object.
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryCommonYcList), "queryCommonYCList");
    }

    /**
     * 查询属性列表
     * @param fztype
     */
    public void queryLabelList(int fztype) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("FZType", fztype);
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryLabelList), "queryLabelList");
    }

    /**
     * 删除属性(标签)
     * @param Id
     */
    public void deleteProperty(String Id) {
        JSONObject params = new JSONObject();
        try {
            params.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postAsync(params, ApiPaths.passThrough(ApiPaths.deleteProperty), "deleteProperty");
    }

    /**
     * 属性选择列表
     * @param ycKey
     * @param ycType
     */
    public void queryProductYCList(String ycKey, String ycType,String ProductId) {
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", ProductId);
            params.put("YCType", ycType);
            // ycType "1" sends ycKey as CMId and "2" sends it as YSId; any other value sends
            // neither. A null ycType throws NullPointerException, which this catch does not
            // handle.
            if(ycType.equals("1")){
                params.put("CMId", ycKey);
            }else if(ycType.equals("2")){
                params.put("YSId", ycKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryProductYcList), "queryProductYCList");
    }

    //查询属性列表
    public void queryYCListByProductId(String ProductId) {
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", ProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the property list for one product; the next method asks a different endpoint for
        // the property values.
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryYcListByProductId), "queryYCListByProductId");
    }

    //属性值
    public void queryYCDetailListByProductId(String ProductId) {
        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", ProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postAsync(params, ApiPaths.passThrough(ApiPaths.queryYcDetailListByProductId),
                "queryYCDetailListByProductId");
    }

}
