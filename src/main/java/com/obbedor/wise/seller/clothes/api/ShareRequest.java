/*
 * Asks the server to generate shareable web pages for bills: one method covers receive-pay records
 * over a date range, and four differ only in the endpoint path and action name for sales,
 * purchases and their returns. Each method fills a new JSONObject with the bill id, a fresh random
 * DSId and the SobId, contact and user details read from the UserSession singleton, then posts it
 * through the postAsync inherited from CommonBusinessQuery. The session must be filled before any
 * call, and calls keep no state between them.
 */
package com.obbedor.wise.seller.clothes.api;

import android.content.Context;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest extends CommonBusinessQuery {
	/**
	 * Action names passed to postAsync; each of the five share methods passes one of the
	 * createWebBill names.
	 */
	public static String queryBuyByIdAction = "SaleAndStorageBusiness.queryBuyById";
	public static String createWebBillForPayAction = "ShareBusiness.createWebBillForPay";
	public static String createWebBillForSaleAction = "ShareBusiness.createWebBillForSale";
	public static String createWebBillForBuyAction = "ShareBusiness.createWebBillForBuy";
	public static String createWebBillForBuyReturnAction = "ShareBusiness.createWebBillForBuyReturn";
	public static String createWebBillForSaleReturnAction = "ShareBusiness.createWebBillForSaleReturn";
	/**
	 * Holds the same activity as a Context, set once in the constructor.
	 */
	private Context context = null;

	public ShareRequest(BaseActivity activity) {
		super(activity);
		context = (Context) activity;
	}

	/**
	 * 生成预收付款详情的web页面
	 * 
	 * @throws JSONException
	 */
	public void shareBillForPayWithDate(String billId, int radType,
			String startDate, String endDate) throws JSONException {
		JSONObject params = new JSONObject();
		// A new random UUID per call, so two shares of the same bill carry different DSId values.
		params.put("DSId", UUID.randomUUID());
		params.put("BusiId", billId);
		// The same billId goes out twice, under BusiId and under the lowercase clientid key.
		params.put("clientid", billId);
		// RadType and the two date strings are copied without checks; a null date drops its key,
		// since org.json put removes the mapping for null.
		params.put("RadType", radType);
		params.put("StartDate", startDate);
		// True only when CommonUtil2.getProductType() returns 42, so a type of 42 sends
		// IsManyStore true and any other type sends false.
		params.put("IsManyStore",
				(42 == CommonUtil2.getProductType()));
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());
		params.put("EndDate", endDate);
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		// ContactName and ContactLogo are read from the session at call time, so the values sent
		// are whatever the session holds at that moment; a null one drops its key.
		params.put("ContactName", UserSession.getInstance().getContactName());
		params.put("ContactLogo", UserSession.getInstance().getContactLogo());
		postAsync(params, ApiPaths.passThrough(ApiPaths.receivePayGenBill), createWebBillForPayAction);
	}

	/**
	 * 生成销售单的web页面
	 * 
	 * @throws JSONException
	 */

	public void shareBillForSale(String billId) throws JSONException {
		// Carries the same payload as the pay share minus its clientid, RadType and date fields;
		// only the saleGenBill path and createWebBillForSaleAction set it apart from the buy and
		// return variants.
		JSONObject params = new JSONObject();
		params.put("DSId", UUID.randomUUID());
		params.put("BusiId", billId);
		params.put("IsManyStore",
				(42 == CommonUtil2.getProductType()));
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactName", UserSession.getInstance().getContactName());
		params.put("ContactLogo", UserSession.getInstance().getContactLogo());
		postAsync(params, ApiPaths.passThrough(ApiPaths.saleGenBill), createWebBillForSaleAction);
	}

	/**
	 * 生成采购单的web页面
	 * 
	 * @throws JSONException
	 */

	public void shareBillForBuy(String billId) throws JSONException {
		// Differs from shareBillForSale only in the buyGenBill path and createWebBillForBuyAction.
		JSONObject params = new JSONObject();
		params.put("DSId", UUID.randomUUID());
		params.put("BusiId", billId);
		params.put("IsManyStore",
				(42 == CommonUtil2.getProductType()));
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactName", UserSession.getInstance().getContactName());
		params.put("ContactLogo", UserSession.getInstance().getContactLogo());
		postAsync(params, ApiPaths.passThrough(ApiPaths.buyGenBill), createWebBillForBuyAction);
	}

	/**
	 * 生成采购退单的web页面
	 * 
	 * @throws JSONException
	 */

	public void shareBillForBuyReturn(String billId) throws JSONException {
		// Differs only in the buyReturnGenBill path and createWebBillForBuyReturnAction; DSId is
		// again new per call.
		JSONObject params = new JSONObject();
		params.put("DSId", UUID.randomUUID());
		params.put("BusiId", billId);
		params.put("IsManyStore",
				(42 == CommonUtil2.getProductType()));
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactName", UserSession.getInstance().getContactName());
		params.put("ContactLogo", UserSession.getInstance().getContactLogo());
		postAsync(params, ApiPaths.passThrough(ApiPaths.buyReturnGenBill),
				createWebBillForBuyReturnAction);
	}

	/**
	 * 生成销售退货单的web页面
	 * 
	 * @throws JSONException
	 */

	public void shareBillForSaleReturn(String billId) throws JSONException {
		// Differs only in the saleReturnGenBill path and createWebBillForSaleReturnAction.
		JSONObject params = new JSONObject();
		params.put("DSId", UUID.randomUUID());
		params.put("BusiId", billId);
		params.put("IsManyStore",
				(42 == CommonUtil2.getProductType()));
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactName", UserSession.getInstance().getContactName());
		params.put("ContactLogo", UserSession.getInstance().getContactLogo());
		postAsync(params, ApiPaths.passThrough(ApiPaths.saleReturnGenBill),
				createWebBillForSaleReturnAction);
	}

}
