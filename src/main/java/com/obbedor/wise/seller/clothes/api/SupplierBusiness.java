/*
 * Builds JSON request bodies for supplier and supplier-class operations and posts each through
 * postAsync to an ApiPaths.passThrough URL under an action-name string. Each method only copies
 * its arguments into header keys, sometimes under different names, and sends them; nothing is
 * checked or returned. With Android's org.json, put with a null value removes the key, so null
 * string arguments are left out of the request rather than sent as null.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierBusiness extends BusinessRequestSender {

    /**
     * These strings are passed verbatim as action names to postAsync. Several carry a
     * CustomBusiness prefix instead of SupplierBusiness.
     */
    public static String querySupplierAction = "SupplierBusiness.querySupplier";
    public static String queryInitSupplierAction = "SupplierBusiness.queryInitSupplier";
    public static String removeSupplierAction = "SupplierBusiness.removeSupplier";
    public static String editSupplierAction = "SupplierBusiness.editSupplier";
    public static String saveSupplierAction = "SupplierBusiness.saveSupplier";
    public static String querySupplierClassAction = "CustomBusiness.QuerySupplierClass";
    public static String querySupplierClassByParentAction = "SupplierBusiness.QuerySupplierClassByParentClassId=";
    public static String saveSupplierClassAction = "CustomBusiness.SaveSupplierClass";
    public static String removeSupplierClassAction = "CustomBusiness.RemoveSupplierClass";
    public static String querySupplierClassByIdAction = "CustomBusiness.QuerySupplierClassById";
    public SupplierBusiness(BaseActivity activity) {
		super(activity);
	}
    
    /**
     * Accepts any object as the id. put stores it as given, so a null removes the key, and the id
     * is also written to the debug log.
     */
    public void removeSupplier(Object supplierId) throws JSONException
    {
        JSONObject headerObj = new JSONObject();

        headerObj.put("SupplierId", supplierId);
        LogUtil.logDebug("TAG","supplierId"+supplierId);

        postAsync(headerObj,ApiPaths.passThrough(ApiPaths.removeSupplier), removeSupplierAction);
    }
    
    //删除类别
    public void deleteSupplierClass(String classId) throws JSONException
    {
    	JSONObject headerObj = new JSONObject();

    	headerObj.put("ClassId", classId);
    	postAsync(headerObj,ApiPaths.passThrough(ApiPaths.removeSupplierClass), removeSupplierClassAction);
    }
    
    /**
     * Sends the search key together with the Page and rp ints to the queryInitSupplier path. The
     * ints are always present, while a null searchKey is dropped.
     */
    public void queryInitSupplier(String searchKey,int page,int rp)throws JSONException
    {
    	JSONObject headerObj = new JSONObject();

    	headerObj.put("SearchKey", searchKey);
        headerObj.put("Page", page);
        headerObj.put("rp", rp);
    	
    	postAsync(headerObj,ApiPaths.passThrough(ApiPaths.queryInitSupplier), queryInitSupplierAction);
    }
    
    /**
     * Every argument is sent as a string. Here the keys ContactId and SOBId use mixed case, unlike
     * the lowercase contactid and sobid keys in saveSupplier and querySupplier.
     */
    public void saveSupplierClass(String classId,String parentClassId,
			String className,String contactId,String sobId,String branchId,String createUserId) throws JSONException
    {
        JSONObject headerObj = new JSONObject();
        
        headerObj.put("ClassId", classId);
        headerObj.put("ParentClassId", parentClassId);
        headerObj.put("ClassName", className);
        headerObj.put("ContactId", contactId);
        headerObj.put("SOBId", sobId);
        headerObj.put("BranchId", branchId);
        headerObj.put("CreateUserId", createUserId);
        
        postAsync(headerObj,ApiPaths.passThrough(ApiPaths.saveSupplierClass), saveSupplierClassAction);
    }
    
    /**
     * Several parameters map to differently named keys: payAmt to InitPayAmt, linkName to
     * SupplierLink, linkTel to SupplierTel, email to SupplierEmail, qq to SupplierQQ, address to
     * SupplierAddress and remark to SupplierRemark. contactId and sobId go in lowercase as
     * contactid and sobid. The amount arrives as text, and an empty supplierId is still sent,
     * while a null one is dropped.
     */
    public void saveSupplier(String supplierId, String supplierName,
			 String supplierCode, String classId,
			String clientId, String defaultOption, String isShared,
			 String payAmt, String companyTel, String linkName,
			String linkTel, String email, String wxId, String qq,
			String address, String remark, String contactId,
			String sobId,String createUserId,String branchId) throws JSONException {
		JSONObject headerObj = new JSONObject();
		
		headerObj.put("SupplierCode", supplierCode);
        headerObj.put("SupplierId", supplierId);
		headerObj.put("SupplierName", supplierName);
        headerObj.put("ClassId", classId);
        headerObj.put("ClientId", clientId);
        headerObj.put("InitPayAmt", payAmt);
        headerObj.put("CompanyTel", companyTel);
        headerObj.put("DefaultOption", defaultOption);
        headerObj.put("SupplierLink", linkName);
        headerObj.put("SupplierTel", linkTel);
        headerObj.put("IsShared", isShared);
        headerObj.put("SupplierEmail", email);
        headerObj.put("contactid", contactId);
        headerObj.put("sobid", sobId);
        headerObj.put("CreateUserId", createUserId);
        headerObj.put("WxId", wxId);
        headerObj.put("SupplierQQ", qq);
        headerObj.put("SupplierAddress", address);
        headerObj.put("BranchId", branchId);
        headerObj.put("SupplierRemark", remark);

		postAsync(headerObj,ApiPaths.passThrough(ApiPaths.saveSupplier), saveSupplierAction);

	}
    
    /**
     * Each of the 22 arguments maps onto one header key. remark, linkName and linkTel become
     * SupplierRemark, SupplierLink and SupplierTel, and contactId and sobId use lowercase keys.
     * page and rp are ints and so are always present, while any null string argument is omitted by
     * put.
     */
    public void querySupplier(String filterBranchId,String nowUserBranchId,String isSelect,String branchId,String isShared,String searchType,String searchKey,
			String classId,String remark,String supplierCode,String supplierName,String linkName,String linkTel,
			String contactId,String sobId,int page,int rp,String relateId,String isRelate,String viewType,
			String sortName,String sortOrder) throws JSONException
    {
       	JSONObject headerObj = new JSONObject();

        headerObj.put("FilterBranchId", filterBranchId);
        headerObj.put("NowUserBranchId", nowUserBranchId);
        headerObj.put("IsSelect", isSelect);
        headerObj.put("BranchId", branchId);
        headerObj.put("IsShared", isShared);

        headerObj.put("SearchKey", searchKey);
        headerObj.put("SearchType", searchType);
        headerObj.put("SupplierRemark", remark);
        headerObj.put("ClassId", classId);
        headerObj.put("SupplierCode", supplierCode);
        
        headerObj.put("SupplierName", supplierName);
        headerObj.put("SupplierLink", linkName);
        headerObj.put("SupplierTel", linkTel);
        headerObj.put("contactid", contactId);
        headerObj.put("sobid", sobId);
        headerObj.put("Page", page);   
        headerObj.put("SortName", sortName);
        headerObj.put("SortOrder", sortOrder);
        headerObj.put("rp", rp);
        
        headerObj.put("IsRelate", isRelate);
        headerObj.put("ViewType", viewType);
        headerObj.put("RelateId", relateId);
        
        postAsync(headerObj,ApiPaths.passThrough(ApiPaths.querySupplier), querySupplierAction);
    }
    
    /**
     * Posts only the id, logged as in removeSupplier, to the querySupplierById path, tagged
     * editSupplierAction; nothing is changed by this request itself.
     */
    public void editSupplier(Object supplierId) throws JSONException
    {
        JSONObject headerObj = new JSONObject();

        headerObj.put("SupplierId", supplierId);
        LogUtil.logDebug("TAG","supplierId"+supplierId);

        postAsync(headerObj,ApiPaths.passThrough(ApiPaths.querySupplierById), editSupplierAction);
    }
    
    /**
     * BranchId is read from the UserSession singleton at call time rather than taken as an
     * argument, so the request uses whatever branch the session holds then.
     */
    public void querySupplierClassesByParent(String parentClassId,int page,int rp) throws JSONException {
		JSONObject headerObj = new JSONObject();

		headerObj.put("ParentClassId", parentClassId);
		headerObj.put("Page", page);
        headerObj.put("rp", rp);
		headerObj.put("BranchId", UserSession.getInstance().getBranchId());

		postAsync(headerObj,ApiPaths.passThrough(ApiPaths.querySupplierClassByParentClassId), querySupplierClassByParentAction);
	}
    
}
