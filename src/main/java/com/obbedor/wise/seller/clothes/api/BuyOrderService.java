/*
 * Builds JSON bodies for purchase orders (delete, fetch one, change audit state, search and add)
 * and posts each with postAsync to an ApiPaths.passThrough path under a fixed ACT_BuyOrder_ tag.
 * Every body is stamped with UserId, ContactId, BranchId and SOBId, read from the UserSession
 * singleton at the moment the method runs.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderService extends BusinessRequestSender {

	public BuyOrderService(BaseActivity activity) {
		super(activity);
	}
	
	public void deleteBuyOrder(String buyId) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("BuyId", buyId);
		json.put("UserId", UserSession.getInstance().getUserId());
		json.put("ContactId", UserSession.getInstance().getContactId());
		json.put("BranchId", UserSession.getInstance().getBranchId());
		json.put("SOBId", UserSession.getInstance().getSobId());
		postAsync(json,ApiPaths.passThrough(ApiPaths.removeBuyOrder),"ACT_BuyOrder_RemoveBuyOrder");
	}
		
	public void queryBuyOrderById(String buyId,String flagReturn) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("BuyId", buyId);
		json.put("FlagReturn", flagReturn);
		json.put("UserId", UserSession.getInstance().getUserId());
		json.put("ContactId", UserSession.getInstance().getContactId());
		json.put("BranchId", UserSession.getInstance().getBranchId());
		json.put("SOBId", UserSession.getInstance().getSobId());
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryBuyOrderById),"ACT_BuyOrder_QueryBuyOrderById");
	}	
	
	public void updateAuditState(String buyId,String AuditState,String noteContent){
		JSONObject json = new JSONObject();
		
		// Here a JSONException is caught and printed, so unlike the other methods the caller never
		// sees an exception. Because postAsync sits inside the try, nothing is sent when a put
		// fails.
		try {
			json.put("BuyId", buyId);
			json.put("AuditState", AuditState);
			// noteContent goes out under the BuyNo key.
			json.put("BuyNo", noteContent);
			json.put("UserId", UserSession.getInstance().getUserId());
			json.put("ContactId", UserSession.getInstance().getContactId());
			json.put("BranchId", UserSession.getInstance().getBranchId());
			json.put("SOBId", UserSession.getInstance().getSobId());
			
			postAsync(json,ApiPaths.passThrough(ApiPaths.updateBuyOrderAuditState),"ACT_BuyOrder_UpdateBuyOrderAuditState");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}	
	
	public void queryBuyOrderList(String auditState,String selectType,String showWriteBack,String keyWord,String noteStartDate,
			String noteEndDate,String createStartDate,String createEndDate,String byUserId,String crtUserId,
			String writeOffState,int pIndex,int pageSize,String sortName,String sortOrder) throws JSONException{
		JSONObject json = new JSONObject();
		
		json.put("AuditState", auditState);
		json.put("IsSelectBuy", selectType);
		json.put("ShowWriteBack", showWriteBack);
		json.put("SearchKey", keyWord);
		// Parameters map to keys as follows: noteStartDate and noteEndDate fill the SearchCreate
		// date range, and createStartDate and createEndDate fill BuyDateForm and BuyDateTo.
		// byUserId fills SearchCreateUser and crtUserId fills SearchUser.
		json.put("SearchCreateStartDate", noteStartDate);
		json.put("SearchCreateEndDate", noteEndDate);
		json.put("BuyDateForm", createStartDate);
		json.put("BuyDateTo", createEndDate);
		json.put("SearchCreateUser", byUserId);
		json.put("SearchUser", crtUserId);
		json.put("WriteBack", writeOffState);
		json.put("Page", pIndex);
		json.put("rp", pageSize);		
		json.put("SortName", sortName);
		json.put("SortOrder", sortOrder);
		json.put("UserId", UserSession.getInstance().getUserId());
		json.put("ContactId", UserSession.getInstance().getContactId());
		json.put("BranchId", UserSession.getInstance().getBranchId());
		json.put("SOBId", UserSession.getInstance().getSobId());
		postAsync(json,ApiPaths.passThrough(ApiPaths.queryBuyOrderList),"ACT_BuyOrder_QueryBuyOrderList");
	}

	public void addBuyOrder(String buyId,String preWriteOff,String otherCost,String linkMan,String phone,String customerId,String address,String amount,String total,List items,String initialState) throws JSONException{
		JSONObject json = new JSONObject();
		
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		String userId = UserSession.getInstance().getUserId();

		json.put("BuyId", buyId);
		json.put("FAReceAmt", preWriteOff);
		// Keys follow the server's names, not the parameter names: linkMan is sent as BuyNo, phone
		// as BuyDate, address as BuyUser and total as BuyRemark.
		json.put("BuyNo", linkMan);
		json.put("BuyDate", phone);
		json.put("SupplierId", customerId);
		json.put("OtherFee", otherCost);
		json.put("BuyUser", address);
		json.put("CreateUserId", userId);
		json.put("BuyAmt", amount);
		json.put("BuyRemark", total);
		json.put("ContactId", contactId);
		json.put("SOBId", sobId);
		json.put("BranchId",UserSession.getInstance().getBranchId());
		json.put("Type", "1");
		json.put("AuditState",initialState);
		// items is turned into a JSON array by CommonUtil2.listToJsonArray and sent as the order's
		// detail lines.
		json.put("BuyDetailList",CommonUtil2.listToJsonArray(items));
		json.put("UserId", UserSession.getInstance().getUserId());
		// ContactId, SOBId and BranchId were already set above. Because put replaces a key's
		// value, these writes still leave one entry each, holding the same session values.
		json.put("ContactId", UserSession.getInstance().getContactId());
		json.put("BranchId", UserSession.getInstance().getBranchId());
		json.put("SOBId", UserSession.getInstance().getSobId());
		
		postAsync(json,ApiPaths.passThrough(ApiPaths.addBuyOrder),"ACT_BuyOrder_AddBuyOrder");
	}
}
