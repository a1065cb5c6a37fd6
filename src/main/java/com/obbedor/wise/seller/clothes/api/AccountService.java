/*
 * Builds JSON request bodies for cash and bank accounts and their transfer records, and passes
 * each one to the inherited postAsync. Each call also gets an ApiPaths.passThrough path and a
 * string that tags the request. Every method only assembles and sends a body and returns nothing,
 * so any reply depends on what the BusinessRequestSender base does with the tag. Some bodies take
 * identity fields from the UserSession singleton and others take them from the caller.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountService extends BusinessRequestSender {
	/**
	 * 加载账户列表action
	 */
	public static String queryAccountListAction="LoadBusiness.QueryAccountList";
	/**
	 * These request tags are passed as the third argument of postAsync. They are public, static
	 * and not final, so reassigning one changes the tag for every instance and for every later
	 * call.
	 */
	public static String queryInitAccountListAction="LoadBusiness.QueryInitAccountList";
	public static String accountListAction="LoadBusiness.AccountLis";
	public static String queryAccountByIdAction="LoadBusiness.QueryAccountById";
	public static String saveAccountAction="LoadBusiness.SaveAccount";
	public static String queryAccountCountAction="LoadBusiness.QueryAccountCount";
	public static String removeAccountAction="LoadBusiness.RemoveAccount";
	public static String queryAccountTranListAction="LoadBusiness.QueryAccountTranList";
	public static String saveAccountTranAction="LoadBusiness.SaveAccountTran";
	public static String queryAccountTranAction="LoadBusiness.QueryAccountTran";
	public static String removeAccountTranAction="LoadBusiness.RemoveAccountTran";

	public AccountService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 加载账户列表
	 * @param page 第几页开始
	 * @param rp 一页几条
	 * @throws org.json.JSONException
	 */
	public void loadAccountList(int page,int rp,String areaId,int isSearch,boolean isSale) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Page", page);
		json.put("rp", rp);

		json.put("BranchId", areaId);
		json.put("IsSearch",isSearch);
		// IsSale goes out as a string flag, so true becomes "1" and false becomes "0". IsSearch
		// above is sent as the caller's int, unchanged.
		json.put("IsSale",isSale ? "1" : "0");
		// The three list loaders post to this same path with the same accountListAction tag, so
		// the tag alone cannot tell their replies apart. They differ only in which filter fields
		// the body carries.
		postAsync(json,ApiPaths.passThrough(ApiPaths.accountList),accountListAction);
	}

	public void loadTransferAccountList(int page,int rp,String outAreaId,String inAreaId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Page", page);
		json.put("rp", rp);

		// Transfer lists filter by an outgoing and an incoming branch instead of a single
		// BranchId, and they send no IsSale flag.
		json.put("OutBranchId", outAreaId);
		json.put("InBranchId", inAreaId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.accountList),accountListAction);
	}

	public void loadSaleAccountList(int page,int rp,String areaId,boolean isSale) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("Page", page);
		json.put("rp", rp);

		json.put("BranchId", areaId);
		json.put("IsSale",isSale ? "1" : "0");
		postAsync(json,ApiPaths.passThrough(ApiPaths.accountList),accountListAction);
	}
	public void containsAction(String newsId) throws JSONException{
		JSONObject json = new JSONObject();
		// Fetches one transfer record: newsId is sent as TranId to the queryAccountTran path.
		json.put("TranId", newsId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryAccountTran),queryAccountTranAction);
	}
	
	public void queryInitAccountList(String key,int pageIdx,int pageSize) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("SearchKey", key);
		json.put("Page", pageIdx);
		json.put("rp", pageSize);
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryInitAccountList),queryInitAccountListAction);
	}
	
	/**
	 * 根据key,区域，分页搜索账户
	 * @param key 关键字
	 * @throws JSONException
	 */
	public void queryAccountList(String key,String areaId,int pageIdx,int pageSize) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("SearchKey", key);
		json.put("BranchId", areaId);
		json.put("Page", pageIdx);
		json.put("rp", pageSize);
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryAccountList),queryAccountListAction);
	}
	
	public void queryAccountTranList(String searchKey,String inAccountId,String outAccountId,int pageIdx,int pageSize) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("SearchKey", searchKey);
		json.put("ContactId", inAccountId);
		json.put("SOBId", outAccountId);
		json.put("Page", pageIdx);
		json.put("rp", pageSize);
		// The user id is read from the session when the method runs, not taken from the caller.
		json.put("UserId", UserSession.getInstance().getUserId());
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryAccountTranList),queryAccountTranListAction);
	}
	
	/**
	 * 保存转账流水
	 * @throws JSONException
	 */
	public void saveAccountTran(String areaId,String outAccountId,String inAccountId,String tranAmt,String contactId,String sobId,String feeType,String feeAmt,String tranRemark,String outDate,String inDate,String tranUser,String createUserId) throws JSONException{
		JSONObject json = new JSONObject();
		// Amounts, fee and both dates are sent as the caller's strings without parsing. contactId
		// and sobId also come from the caller here, whereas saveAccount takes them from the
		// session.
		json.put("OutAccountId",outAccountId);
		json.put("InAccountId", inAccountId);
		json.put("TranAmt", tranAmt);
		json.put("SOBId", sobId);
		json.put("ContactId",contactId);
		json.put("FeeType",feeType);
		json.put("FeeAmt",feeAmt);
		json.put("TranRemark",tranRemark);
		json.put("OutDate",outDate);
		json.put("CreateUserId", createUserId);
		json.put("InDate", inDate);
		json.put("TranUser", tranUser);
		json.put("BranchId", areaId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.saveAccountTran),saveAccountTranAction);
	}
	
	public void queryAccountCount() throws JSONException {
		// Sends an empty body, so the server has only the path to go on.
		postAsync(new JSONObject(),ApiPaths.passThrough(ApiPaths.queryAccountCount),queryAccountCountAction);
	}
	
	public void queryAccountById(String accountId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("AccountId", accountId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryAccountById),queryAccountByIdAction);
	}
	/** 保存现金银行账户: the form's account fields plus the session's contact, account set and user. */
	public void saveAccount(JSONObject account) throws JSONException{
		// The caller's object is changed in place. These three session values are added to it,
		// replacing any keys of the same name, and they stay in it after the call.
		account.put("ContactId", UserSession.getInstance().getContactId());
		account.put("SOBId", UserSession.getInstance().getSobId());
		account.put("CreateUserId", UserSession.getInstance().getUserId());
		postAsync(account,ApiPaths.passThrough(ApiPaths.saveAccount),saveAccountAction);
	}
	public void removeAccount(String accountId) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("AccountId", accountId);
		postAsync(json,ApiPaths.passThrough(ApiPaths.removeAccount),removeAccountAction);
	}
	
	public void removeAccountTran(String AccountTran) throws JSONException{
		JSONObject json = new JSONObject();
		// The transfer id is sent as TranId, the same key containsAction uses to fetch a single
		// transfer.
		json.put("TranId", AccountTran);
		postAsync(json,ApiPaths.passThrough(ApiPaths.removeAccountTran),removeAccountTranAction);
	}
}
