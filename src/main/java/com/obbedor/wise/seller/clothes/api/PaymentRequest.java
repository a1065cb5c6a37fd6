/*
 * Builds payment-related JSON requests and sends each through the postAsync inherited from
 * BusinessRequestSender, passing the caller's loading tip and one of the action constants below.
 * Every method reads ContactId and SOBId from the UserSession singleton at call time, so the
 * session must be filled before any call, and every request names its server logic in a TransId
 * field. Methods return nothing and keep no state of their own beyond the shared action names.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends BusinessRequestSender {

	/**
	 * Action names passed as the third postAsync argument: signTordeRel uses the card sale pay
	 * name, signYouzanPay the code sale pay name, and the bind, bound-query and two bill-state
	 * calls use the remaining four.
	 */
	public static String cardSalePayAction = "ACT_CardSalePay";
	public static String codeSalePayAction = "ACT_CodeSalePay";
	public static String queryBillStateAction = "ACT_QueryBillStateByBillId";
	public static String bindIBoxAction = "ACT_BindIBox";
	public static String queryIsBindIBoxAction = "ACT_QueryIsBindIBox";
	public static String queryBillStateForWriteBackAction = "ACT_QueryBillStateByBillIdForWriteBack";

	public PaymentRequest(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Asks whether an account is already bound, with PayType fixed to "1" and TransId
	 * queryBindAccountLogic, under queryIsBindIBoxAction.
	 */
	public void containsAction(String showLoadingTip) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("PayType", "1");
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("TransId", "queryBindAccountLogic");
		params.put("SOBId", UserSession.getInstance().getSobId());

		postAsync(params, showLoadingTip, queryIsBindIBoxAction);
	}

	/**
	 * Sends the same keys and TransId as queryBillStateForWriteBack; the two differ only in the
	 * action constant handed to postAsync.
	 */
	public void queryBillStateByBusinessId(String showLoadingTip,
			String BusinessId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BusinessId", BusinessId);
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("SOBId", UserSession.getInstance().getSobId());
		
		params.put("TransId", "queryOrderStateByBussinessIdLogic");

		postAsync(params, showLoadingTip, queryBillStateAction);
	}

	/**
	 * Sends the merchant number and MD5Key as given, together with the session's user and contact;
	 * a null argument drops its key, since org.json put removes the mapping for a null value.
	 */
	public void bindIBox(String showLoadingTip, String MerchantNo, String MD5Key)
			throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("MerchantNo", MerchantNo);
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("MD5Key", MD5Key);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("TransId", "tordeRelBindAccountLogic");
		params.put("SOBId", UserSession.getInstance().getSobId());

		postAsync(params, showLoadingTip, bindIBoxAction);
	}

	/**
	 * Posts under cardSalePayAction with TransId tordeRelSignLogic; Amount and PayType are passed
	 * through as strings without any check here.
	 */
	public void signTordeRel(String showLoadingTip, String Amount,
			String PayType, String BusinessId) throws JSONException {

		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("Amount", Amount);
		params.put("PayType", PayType);
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("BusinessId", BusinessId);
		params.put("TransId", "tordeRelSignLogic");

		postAsync(params, showLoadingTip, cardSalePayAction);
	}

	/**
	 * 有赞收款签约
	 * 
	 * @throws JSONException
	 */
	public void signYouzanPay(String showLoadingTip, String Amount,
			String PayType, String BusinessId, String AccessToken)
			throws JSONException {
		// Unlike signTordeRel, this adds AccessToken and posts under codeSalePayAction. A null
		// token leaves the key out.
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("Amount", Amount);
		params.put("PayType", PayType);
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("BusinessId", BusinessId);
		params.put("TransId", "youzanSignLogic");
		params.put("AccessToken", AccessToken);
		params.put("SOBId", UserSession.getInstance().getSobId());
		postAsync(params, showLoadingTip, codeSalePayAction);
	}
	
	
	// 写单回跳的完成状态查询专用
	public void queryBillStateForWriteBack(String showLoadingTip,
			String BusinessId) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BusinessId", BusinessId);
		params.put("ProductVersion", CommonUtil2.getProductType());
		params.put("SOBId", UserSession.getInstance().getSobId());
		
		params.put("TransId", "queryOrderStateByBussinessIdLogic");

		postAsync(params, showLoadingTip, queryBillStateForWriteBackAction);
	}
}
