/*
 * Builds JSON request bodies for customer records and customer classes, and hands each one to the
 * inherited postAsync with a path wrapped by ApiPaths.passThrough and one of this class's action
 * strings. Every method follows the same three steps: create a fresh JSONObject, copy values into
 * fixed keys, then post. Only queryCustomClassByParentClassId reads a value from UserSession;
 * every other body is built from arguments alone. No state is shared between calls beyond the
 * static action strings, so the methods can be called in any order. With org.json, putting a null
 * String removes its key, so a null argument is simply absent from the body.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds no instance fields; it only uses postAsync and the activity-taking constructor from
 * BusinessRequestSender.
 */
public class CustomerRequest extends BusinessRequestSender {
	/**
	 * Action strings are passed as the third postAsync argument, one per kind of request. They are
	 * static but not final, so reassigning one changes the tag on every later request of that
	 * kind.
	 */
	public static String queryCustomAction = "CustomBusiness.QueryCustom";
	public static String queryInitCustom = "CustomBusiness.QueryInitCustom";
	public static String removeCustomAction = "CustomBusiness.removeCustom";
	public static String saveCustomAction = "CustomBusiness.saveCustom";
	public static String queryCustomDetail = "CustomBusiness.QueryCustomDetail";
	public static String queryCustomClassByParentClassId = "CustomBusiness.QueryCustomClassByParentClassId";
	public static String queryCustomType = "CustomBusiness.QueryCustomType";

	public static String queryCustomerClass = "CustomBusiness.QueryCustomerClass";
	public static String saveCustomerClass = "CustomBusiness.SaveCustomerClass";
	public static String removeCustomerClass = "CustomBusiness.RemoveCustomerClass";
	public static String queryClientClassById = "CustomBusiness.QueryClientClassById";
	/**
	 * The activity goes straight to BusinessRequestSender, and nothing else is set up.
	 */
	public CustomerRequest(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * clientId is typed Object, so whatever value the caller passes is stored under ClientId. A
	 * null removes the only key, and an empty object is posted.
	 */
	public void removeCustomer(Object clientId) throws JSONException
	{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClientId", clientId);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.removeCustomer), CustomerRequest.removeCustomAction);
	}
	
	/**
	 * Builds the one-key body {"ClientId": clientId} and posts it to the customer-by-id path under
	 * the queryCustomDetail action.
	 */
	public void queryCustomDetail(String clientId) throws JSONException {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClientId", clientId);
		postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryCustomerById), CustomerRequest.queryCustomDetail);
	}
	
	/**
	 * Example: queryInitCustom("red", 2, 20) posts {"SearchKey":"red","Page":2,"rp":20}. The page
	 * index is sent unchanged, so the caller must supply whatever numbering the server expects.
	 */
	public void queryInitCustom(
			String KeyValue,
			int pageIndex,
			int pageSize
    		) throws JSONException{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("SearchKey", KeyValue);
		jsonParam.put("Page", pageIndex);
		jsonParam.put("rp", pageSize);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryInitCustomer), CustomerRequest.queryInitCustom);
	}

	/**
	 * The sodId argument is sent under the key SOBId. ContactId and CreateUserId come from
	 * arguments rather than UserSession, so the caller alone decides which identity goes out.
	 */
	public void saveCustomerClass(
			String classId,
			String parentClassId,
			String className,
			String ContactId,
			String sodId,
			String branchId,
			String CreateUserId)
			throws JSONException {
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClassId", classId);
		jsonParam.put("ParentClassId", parentClassId);
		jsonParam.put("ClassName", className);
		jsonParam.put("ContactId", ContactId);
		jsonParam.put("SOBId", sodId);
		jsonParam.put("BranchId", branchId);
		jsonParam.put("CreateUserId", CreateUserId);

		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.saveClientClass),CustomerRequest.saveCustomerClass);
	}


	/**
	 * Copies every argument into the body. Unlike the overload below, it also sends
	 * IsClientListPage and PriceType, and SortName and SortOrder come only from the arguments.
	 * Several keys differ from their parameter names (ContactId goes out as contactid,
	 * nowUserBranchId as NowUserBranchId), so keep the key strings exact when editing.
	 */
	public void queryCustom(
		    String FilterBranchId,
            String nowUserBranchId,
            String isSelect,
            String branchId,
            String isShared,
			String SearchType, 
		    String SearchKey,
		    String ClassId,
		    String clientRemark,
		    String ClientCode,
		    String ClientName,
		    String ClientLink,
		    String ClientTel,
		    String ClientClassName,
		    String AreaName,
		    String ContactId,
		    String sobid,
		    int Page,
		    int rp,
		    String RelateId,
			String IsRelate,
		    String ViewType,
		    int IsClientListPage,
			String priceType,
			String clientShowType,
			String SortName,
    		String SortOrder	
    		) throws JSONException{
			JSONObject jsonParam = new JSONObject();
		    jsonParam.put("FilterBranchId", FilterBranchId);
            jsonParam.put("NowUserBranchId", nowUserBranchId);
            jsonParam.put("IsSelect", isSelect);//选填，是否选择客户。0查全部；1只查常用客户；2只查不常用客户
            jsonParam.put("BranchId", branchId);
            jsonParam.put("SearchType", SearchType);
            jsonParam.put("ClientRemark", clientRemark);
            jsonParam.put("IsShared", isShared);
		    jsonParam.put("ClassId", ClassId);
		    jsonParam.put("SearchKey", SearchKey);
		    jsonParam.put("ClientCode", ClientCode);
		    jsonParam.put("ClientName", ClientName);
		    jsonParam.put("ClientLink", ClientLink);
		    jsonParam.put("ClientTel", ClientTel);
		    jsonParam.put("ClientClassName", ClientClassName);
		    jsonParam.put("AreaName", AreaName);
		    jsonParam.put("contactid", ContactId);
		    jsonParam.put("sobid", sobid);//SOBId
		    jsonParam.put("Page", Page);
		    jsonParam.put("rp", rp);
			jsonParam.put("SortName", SortName);
			jsonParam.put("SortOrder", SortOrder);
		    jsonParam.put("IsRelate", IsRelate);
		    jsonParam.put("RelateId", RelateId);
		    jsonParam.put("ViewType", ViewType);//ViewType 查询的界面（仅修改客户调用：SalesOrder-销售订单，SalesReceipt-销售收款单）
		    // IsClientListPage is an int, so the body holds a JSON number here, not a string.
		    jsonParam.put("IsClientListPage", IsClientListPage);//IsClientListPage 是否客户列表界面（1-是，0或空-否）
			jsonParam.put("PriceType",priceType);
			jsonParam.put("ClientShowType",clientShowType);
		    this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryCustomer), CustomerRequest.queryCustomAction);
    }

	/**
	 * Builds the same body as the overload above, minus IsClientListPage and PriceType. The two
	 * overloads differ in arity (27 versus 25 parameters), which is how calls are resolved; adding
	 * or removing parameters could send existing calls to the other one.
	 */
	public void queryCustom(
			String FilterBranchId,
			String nowUserBranchId,
			String isSelect,
			String branchId,
			String isShared,
			String SearchType,
			String SearchKey,
			String ClassId,
			String clientRemark,
			String ClientCode,
			String ClientName,
			String ClientLink,
			String ClientTel,
			String ClientClassName,
			String AreaName,
			String ContactId,
			String sobid,
			int Page,
			int rp,
			String RelateId,
			String IsRelate,
			String ViewType,
			String clientShowType,
			String SortName,
			String SortOrder
	) throws JSONException{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("FilterBranchId", FilterBranchId);
		jsonParam.put("NowUserBranchId", nowUserBranchId);
		jsonParam.put("IsSelect", isSelect);//选填，是否选择客户。0查全部；1只查常用客户；2只查不常用客户
		jsonParam.put("BranchId", branchId);
		jsonParam.put("SearchType", SearchType);
		jsonParam.put("ClientRemark", clientRemark);
		jsonParam.put("IsShared", isShared);
		jsonParam.put("ClassId", ClassId);
		jsonParam.put("SearchKey", SearchKey);
		jsonParam.put("ClientCode", ClientCode);
		jsonParam.put("ClientName", ClientName);
		jsonParam.put("ClientLink", ClientLink);
		jsonParam.put("ClientTel", ClientTel);
		jsonParam.put("ClientClassName", ClientClassName);
		jsonParam.put("AreaName", AreaName);
		jsonParam.put("contactid", ContactId);
		jsonParam.put("sobid", sobid);//SOBId
		jsonParam.put("Page", Page);
		jsonParam.put("rp", rp);
		// These defaults are replaced by the SortName and SortOrder puts further down, because put
		// overwrites an existing key. If either argument is null, that put removes the key instead
		// of keeping CreateDate or desc.
		jsonParam.put("SortName", "CreateDate");
		jsonParam.put("SortOrder", "desc");
		jsonParam.put("IsRelate", IsRelate);
		jsonParam.put("RelateId", RelateId);
		jsonParam.put("ViewType", ViewType);//ViewType 查询的界面（仅修改客户调用：SalesOrder-销售订单，SalesReceipt-销售收款单）
		jsonParam.put("ClientShowType",clientShowType);
		jsonParam.put("SortName", SortName);
		jsonParam.put("SortOrder", SortOrder);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryCustomer), CustomerRequest.queryCustomAction);
	}

	/**
	 * Posts a full customer record with values exactly as given, except priceType. The caller
	 * supplies ContactId, sobid, CreateUserId and BranchId, and nothing is read from UserSession.
	 */
	public void saveCustom(
			String ClientId,
			String ClientName,
			String ClientCode,
			String ClassId,
			String SupplierId,
			String DefaultOption,
			String IsShared,
			String InitReceAmt,
			String CompanyTel,
			String ClientLink,
			String ClientTel,
			String ClientEmail,
			String WxId,
			String ClientQQ,
			String ClientAddress,
			String ClientRemark,
			String ContactId,
			String sobid,
			String CreateUserId,
			String BranchId,
			int priceType
			) throws JSONException{
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("ClientCode", ClientCode);
			jsonParam.put("ClientId", ClientId);
			jsonParam.put("ClientName", ClientName);
			jsonParam.put("ClassId", ClassId);
			jsonParam.put("SupplierId", SupplierId);//SupplierId,客户关联供应商ID
			jsonParam.put("InitReceAmt", InitReceAmt);
			jsonParam.put("CompanyTel", CompanyTel);//客户公司座机(0731-88888888;010-66666666)
			jsonParam.put("DefaultOption", DefaultOption);//默认选项ID,（1，2）使用空格分隔
			jsonParam.put("IsShared", IsShared);//IsShared,1是共享，0是不共享
			
			jsonParam.put("ClientLink", ClientLink);
			jsonParam.put("ClientTel", ClientTel);
			jsonParam.put("ClientEmail", ClientEmail);
			// The key is lowercase contactid here, while saveCustomerClass uses ContactId.
			jsonParam.put("contactid", ContactId);
			jsonParam.put("sobid", sobid);//SOBId
			jsonParam.put("CreateUserId", CreateUserId);
			
			jsonParam.put("WxId", WxId);
			jsonParam.put("ClientQQ", ClientQQ);
			jsonParam.put("ClientAddress", ClientAddress);
			jsonParam.put("BranchId", BranchId);
			jsonParam.put("ClientRemark", ClientRemark);
			// Appending "" turns the int into its decimal string, so 3 is sent as "3" rather than
			// as the JSON number 3.
			jsonParam.put("PriceType", priceType+"");

			this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.saveCustomer), CustomerRequest.saveCustomAction);
	}

	/**
	 * Posts {"ClassId": ClassId} to the remove-class path under the removeCustomerClass action. A
	 * null ClassId leaves the body empty.
	 */
	public void deleteCustomerClass(String ClassId) throws JSONException
	{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClassId", ClassId);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.removeClientClass), CustomerRequest.removeCustomerClass);
	}

	/**
	 * pore is the page size and is sent as rp. Example: ("P1", 1, 50) posts ParentClassId P1, Page
	 * 1, rp 50 and the current branch.
	 */
	public void queryCustomClassByParentClassId(String parentClassId, int pageIndex, int pore) throws JSONException
	{
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ParentClassId", parentClassId);
		jsonParam.put("Page", pageIndex);
		jsonParam.put("rp", pore);
		// BranchId is read from UserSession when the method runs rather than taken from the
		// caller. If the session returns null, the key is left out.
		jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryCustomClassByParentClassId), CustomerRequest.queryCustomClassByParentClassId);
	}
}
