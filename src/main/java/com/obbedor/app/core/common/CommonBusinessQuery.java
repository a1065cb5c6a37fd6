/*
 * Builds JSON request bodies for employee, customer, supplier, bill-number, bill-search,
 * account-period, product-detail and share-config requests. Each method posts its body through the
 * inherited postAsync, together with an endpoint from ApiPaths and one of the action strings
 * below. Most endpoints are wrapped in ApiPaths.passThrough; queryIoState, updateLastLookDate and
 * queryShareConfig post to their path directly. Some bodies read the user, branch and admin flags
 * from the UserSession singleton at call time, so they reflect whoever is logged in when the
 * method runs. Every method is void and only sends.
 */
package com.obbedor.app.core.common;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.c.BusinessRequestSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共的业务请求
 *
 */
public class CommonBusinessQuery extends BusinessRequestSender {

    /**
     * Action tags passed to postAsync with each request. The four employee-list methods all pass
     * queryEmployeeAction. queryShopGuideList posts to the same endpoint but with its own
     * queryShopGuideAction.
     */
    public static String storeReserveSobStateAction = "ACT_StoreReserve_GetSOBState";
    public static String queryBillNoAction = "CommonBusiness.QueryBillNoByType";
    public static String searchListAction = "CommonBusiness.searchList";
    public static String queryCustomerListAction = "CommonBusiness.ACT_QueryCustomerList";
    public static String queryEmployeeAction = "CommonBusiness.ACT_QueryEmployee";
    public static String queryShopGuideAction = "CommonBusiness.ACT_QueryShopGuide";
    public static String querySupplierAction = "CommonBusiness.ACT_QuerySupplier";
    public static String queryBuyUsersAction = "CommonBusiness.ACT_QueryBuyUsers";
    public static String openSobAction = "CommonBusiness.ACT_SOB_OpenSOB";
    public static String queryIoStateAction = "CommonBusiness.queryIOState";
    public static String updateLastLookDateAction = "CommonBusiness.updateLastLookDate";
    public static String overallSearchProductDetailAction = "CommonBusiness.ACT_OverallsearchProductDetail";

    /**
     * Type codes are held as decimal strings rather than ints, e.g. typeCodeTwelve holds "12".
     */
    public static String typeCodeThree = "3";
    public static String typeCodeFour = "4";
    public static String typeCodeSeven = "7";
    public static String typeCodeTwelve = "12";
    public static String typeCodeThirteen = "13";
    public static String typeCodeFifteen = "15";
    public static String typeCodeSixteen = "16";
    public static String typeCodeSeventeen = "17";
    public static String typeCodeEighteen = "18";
    public static String typeCodeNineteen = "19";
    public static String typeCodeEight = "8";
    public static String typeCodeTwentyOne = "21";
    public static String typeCodeTwenty = "20";
    /**
     * Action tag used by queryShareConfig.
     */
    public static String getCsShareConfigAction = "CommonBusiness.GetCSIsShareConfig";


    /**
     * Passes the activity to BusinessRequestSender; every request method here relies on the
     * inherited postAsync, so an instance is tied to that activity.
     */
    public CommonBusinessQuery(BaseActivity act){
        super(act);
    }

    /**
     * 查询客户列表
     * @throws JSONException
     */
    public void containsAction(String BranchId) throws JSONException{
        // The body carries only BranchId, and the request goes out under queryCustomerListAction.
        // org.json drops a key whose value is null, so a null BranchId sends an empty object.
        JSONObject bizObj = new JSONObject();

        bizObj.put("BranchId",BranchId);

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.customerList),CommonBusinessQuery.queryCustomerListAction);
    }

    /**
     * 通过获取下拉列表的所有员工LIST去对应员工是否还存在于下拉列表中
     * @throws JSONException
     */
    public void queryEmployeeList(String queryCreateUser,int page,int rows,String BranchId,String ShowType, boolean isVerifyWarehousePerm) throws JSONException {
        // Paging uses Page for the page number and rp for the row count, the same pair every
        // employee query here sends.
        JSONObject bizObj = new JSONObject();

        bizObj.put("queryCreateUser",queryCreateUser);
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("BranchId",BranchId);
        // VerifyWarehousePerm is sent as "1" when requested and left out otherwise; no method here
        // ever sends "0".
        if(isVerifyWarehousePerm)
            bizObj.put("VerifyWarehousePerm","1");
        bizObj.put("ShowType",ShowType);

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryEmployee),queryEmployeeAction);
    }

    /**
     * 通过获取下拉列表的所有员工LIST去对应员工是否还存在于下拉列表中
     * @throws JSONException
     */
    public void queryEmployeeListWithLock(String queryCreateUser,int page,int rows,String BranchId,String ShowType, boolean isVerifyWarehousePerm,int iShowLock) throws JSONException {
        JSONObject bizObj = new JSONObject();

        bizObj.put("queryCreateUser",queryCreateUser);
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("BranchId",BranchId);
        if(isVerifyWarehousePerm)
            bizObj.put("VerifyWarehousePerm","1");
        bizObj.put("ShowType",ShowType);
        // showLock goes out as text, so iShowLock 1 becomes "1". Apart from that key, the body
        // matches queryEmployeeList.
        bizObj.put("showLock",""+iShowLock);

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryEmployee),queryEmployeeAction);
    }

    public void queryEmployeeListWithOtherBill(String queryCreateUser, int page, int rows, String BranchId, String ShowType, boolean isVerifyWarehousePerm, String CanLookOtherBill, int iShowLock) throws JSONException {
        JSONObject bizObj = new JSONObject();

        bizObj.put("queryCreateUser",queryCreateUser);
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("BranchId",BranchId);
        if(isVerifyWarehousePerm)
            bizObj.put("VerifyWarehousePerm","1");
        bizObj.put("ShowType",ShowType);
        // Adds CanLookOtherBill to the queryEmployeeListWithLock body; the endpoint and action
        // stay the same.
        bizObj.put("CanLookOtherBill",CanLookOtherBill);
        bizObj.put("showLock",""+iShowLock);

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryEmployee),queryEmployeeAction);
    }

    /**
     * 查询出入库状态
     * @throws JSONException
     */
    public void queryIoState(String UserId, String BranchId) throws JSONException {
        JSONObject bizObj = new JSONObject();

        bizObj.put("UserId",UserId);
        bizObj.put("BranchId",BranchId);

        // Posted to ApiPaths.queryIoState as is, not wrapped in passThrough.
        postAsync(bizObj,ApiPaths.queryIoState,queryIoStateAction);
    }


    /**
     * 通过获取下拉列表的所有员工LIST去对应员工是否还存在于下拉列表中
     * @throws JSONException
     */
    public void queryEmployeeListByWarehouse(String WarehouseId,String queryCreateUser,int page,int rows,String BranchId,String ShowType, boolean isVerifyWarehousePerm,String UserType) throws JSONException {
        JSONObject bizObj = new JSONObject();

        // WarehouseId and UserType are added only when not blank, so an empty string leaves the
        // key out instead of sending "". No showLock key is sent here.
        if(StringUtil.isNotBlank(WarehouseId))
            bizObj.put("WarehouseId",WarehouseId);
        bizObj.put("queryCreateUser",queryCreateUser);
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("BranchId",BranchId);
        if(isVerifyWarehousePerm)
            bizObj.put("VerifyWarehousePerm","1");
        if(StringUtil.isNotBlank(UserType))
            bizObj.put("UserType",UserType);
        bizObj.put("ShowType",ShowType);

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryEmployee),queryEmployeeAction);
    }

    public void queryBillNo(String setType, String contactID, String sobId) throws JSONException {
        JSONObject bizObj = new JSONObject();

        bizObj.put("SetType",setType);
        bizObj.put("ContactId",contactID);
        bizObj.put("SOBId",sobId);
        // Type is always "1"; only SetType, ContactId and SOBId vary between calls.
        bizObj.put("Type","1");

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryBillNoByType),queryBillNoAction);
    }

    /**
     * 通过获取下拉列表的所有员工LIST去对应员工是否还存在于下拉列表中
     * @throws JSONException
     */
    public void queryEmployeeListByTransfer(String InWarehouseId,String WarehouseId,String queryCreateUser,int page,int rows,String BranchId,String ShowType, boolean isVerifyWarehousePerm) throws JSONException {
        JSONObject bizObj = new JSONObject();

        // Both warehouse ids are put unconditionally, unlike queryEmployeeListByWarehouse, which
        // skips a blank WarehouseId.
        bizObj.put("InWarehouseId",InWarehouseId);
        bizObj.put("WarehouseId",WarehouseId);
        bizObj.put("queryCreateUser",queryCreateUser);
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("BranchId",BranchId);
        if(isVerifyWarehousePerm)
            bizObj.put("VerifyWarehousePerm","1");
        bizObj.put("ShowType",ShowType);

        postAsync(bizObj, ApiPaths.passThrough(ApiPaths.queryEmployee),queryEmployeeAction);
    }


    /**
     * 搜索单据列表
     * @throws JSONException
     */
    public void searchBillList(String fromScan, String billType, String searchType, String searchKey, int page, int rows) throws JSONException {
        JSONObject bizObj = new JSONObject();
        bizObj.put("FromScan",fromScan);
        bizObj.put("BillType",billType);
        bizObj.put("SearchKey",searchKey);
        bizObj.put("SearchType",searchType);

        //如果是管理员账号 则此参数传空
        if(!UserSession.getInstance().isAdmin()){
            //搜索单据的时候，只针对有权限查看的单据类型数据进行获取
            JSONArray jsonArray = CommonUtil2.getViewPermissionTypes();
            // Joins the permitted codes with commas and no trailing comma, e.g. [3, 7, 12] becomes
            // "3,7,12". An empty array gives "", the same value the admin branch sends.
            StringBuffer typeCodesBuffer = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                if(i != jsonArray.length()-1){
                    typeCodesBuffer.append(jsonArray.get(i) + ",");
                }else{
                    typeCodesBuffer.append(jsonArray.get(i));
                }
            }
            bizObj.put("BillTypeList",typeCodesBuffer.toString());
        }else {
            bizObj.put("BillTypeList","");
        }
        // UserId and BranchId come from the session rather than from parameters, so the search
        // always runs as the logged-in user.
        bizObj.put("UserId",UserSession.getInstance().getUserId());
        bizObj.put("BranchId",UserSession.getInstance().getBranchId());
        bizObj.put("Page",page);
        bizObj.put("rp",rows);
        bizObj.put("UserId",UserSession.getInstance().getUserId());

        postAsync(bizObj, ApiPaths.passThrough(ApiPaths.searchList),searchListAction);
    }

    /**
     * 查询供应商
     * @throws JSONException
     */
    public void querySupplierList() throws JSONException {
        JSONObject bizObj = new JSONObject();

        // Admins and users of the system branch send an empty body; everyone else is limited to
        // their own branch.
        if(!(UserSession.getInstance().isAdmin() || UserSession.getInstance().isSysBranch()))
        {
            bizObj.put("BranchId", UserSession.getInstance().getBranchId());
        }
        postAsync(bizObj, ApiPaths.passThrough(ApiPaths.querySupplierDropDown),
                querySupplierAction);
    }

    /** The suppliers of one branch: the branch a bill is made in. */
    public void querySupplierList(String branchId) throws JSONException {
        // put returns the JSONObject, so the body is built inline. This overload sends the given
        // branch with no admin or system-branch check.
        postAsync(new JSONObject().put("BranchId", branchId), ApiPaths.passThrough(ApiPaths.querySupplierDropDown), querySupplierAction);
    }

    /**
     * 查询导购员
     * @throws JSONException
     */
    public void queryShopGuideList(String BranchId) throws JSONException {
        JSONObject bizObj = new JSONObject();

        bizObj.put("queryCreateUser","");
        bizObj.put("Page",1);
        // Page 1 with rp of Integer.MAX_VALUE asks for every row in a single page.
        bizObj.put("rp",Integer.MAX_VALUE);
        bizObj.put("BranchId",BranchId);
        // UserType, ShowType and showLock are fixed here. The body shape and endpoint are those of
        // queryEmployee, but the action is queryShopGuideAction.
        bizObj.put("UserType","1");
        bizObj.put("ShowType","0");
        bizObj.put("showLock","1");

        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.queryEmployee),queryShopGuideAction);
    }

    public void updateLastLookDate(String UserId,String ViewType) throws JSONException{
        JSONObject bizObj = new JSONObject();
        bizObj.put("UserId",UserId);
        bizObj.put("ViewType",ViewType);

        // Unwrapped path, like queryIoState.
        postAsync(bizObj, ApiPaths.updateLastLookDate,updateLastLookDateAction);
    }

    /**
     * 获取商品相关的批号序列号
     * @param BranchId
     * @param WarehouseId
     * @param ProductId
     * @throws JSONException
     */
    public void queryProductDetail(String BranchId,String WarehouseId,String ProductId) throws JSONException{
        JSONObject bizObj = new JSONObject();
        bizObj.put("BranchId",BranchId);
        bizObj.put("WarehouseId",WarehouseId);
        bizObj.put("ProductId",ProductId);
        // UserId comes from the session, while branch, warehouse and product are supplied by the
        // caller.
        bizObj.put("UserId",UserSession.getInstance().getUserId());

        postAsync(bizObj, ApiPaths.passThrough(ApiPaths.searchProductDetail), CommonBusinessQuery.overallSearchProductDetailAction);
    }

    /**
     *查询启用账期
     */
    public void queryOpenSob(){
        // The body is empty; with no put call, this method has no JSONException to declare.
        JSONObject bizObj = new JSONObject();
        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.openSob),openSobAction);
    }

    /**
     * 查询会计期间状态
     * @throws JSONException
     */
    public void queryStoreReserveSobState(String SobId) throws JSONException{
        JSONObject bizObj = new JSONObject();
        bizObj.put("SOBId",SobId);
        // The key is spelled SOBId, the same spelling queryBillNo uses.
        postAsync(bizObj,ApiPaths.passThrough(ApiPaths.getSobState),storeReserveSobStateAction);
    }

    /**
     * 查询是否共享的配置
     * @throws JSONException
     */
    public void queryShareConfig(String configCode) throws JSONException{
        JSONObject bizObj = new JSONObject();
        bizObj.put("ConfigCode",configCode);
        // Unwrapped path, like queryIoState and updateLastLookDate.
        postAsync(bizObj,ApiPaths.getCsIsShareConfig,getCsShareConfigAction);
    }

}
