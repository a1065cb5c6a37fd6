/*
 * Sends sale-order operations by building a JSONObject and passing it to the inherited postAsync,
 * together with an ApiPaths constant wrapped by passThrough and an action string. Unlike
 * ReportRequest, every method here takes UserId, ContactId, BranchId and SOBId from the
 * UserSession singleton rather than from arguments. Each request therefore follows whatever user,
 * branch and SOB the session holds at the moment of the call. Nothing is stored between calls, so
 * the methods need no particular order.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderRequest extends BusinessRequestSender{

	public SaleOrderRequest(BaseActivity activity) {
        super(activity);
    }

	/*查询销售订单关联的销售单明细*/
	public void containsAction(String orderId) throws JSONException{
        // Only the order id comes from the caller; the rest of the body is session context.
        JSONObject postData = new JSONObject();
        postData.put("OrderId", orderId);
        postData.put("UserId", UserSession.getInstance().getUserId());
        postData.put("ContactId", UserSession.getInstance().getContactId());
        postData.put("BranchId", UserSession.getInstance().getBranchId());
        postData.put("SOBId", UserSession.getInstance().getSobId());
        
        postAsync(postData, ApiPaths.passThrough(ApiPaths.queryRelateSaleDetail), "ACT__SaleOrder_queryRelateSaleDetail");
	}
	
	/*销售单回写到销售订单*/
	public void writeBackSaleOrder(String saleId,String orderNo) throws JSONException{
        JSONObject postData = new JSONObject();
        postData.put("SaleId", saleId);
        postData.put("UserId", UserSession.getInstance().getUserId());
        postData.put("ContactId", UserSession.getInstance().getContactId());
        postData.put("BranchId", UserSession.getInstance().getBranchId());
        postData.put("SOBId", UserSession.getInstance().getSobId());
        // orderNo is sent under the SaleNo key, alongside SaleId.
        postData.put("SaleNo", orderNo);
        
        postAsync(postData, ApiPaths.passThrough(ApiPaths.writeBackSaleOrder), "ACT_SaleOrder_WriteBackSaleOrder");

	}
	
	/*查询商品明细*/
	public void querySaleOrderProductDetail(String saleId,String productId,String billDetailId) throws JSONException{
        JSONObject postData = new JSONObject();
        postData.put("SaleId", saleId);
        postData.put("ProductId", productId);
        postData.put("BillDetailId", billDetailId);
        postData.put("UserId", UserSession.getInstance().getUserId());
        postData.put("ContactId", UserSession.getInstance().getContactId());
        postData.put("BranchId", UserSession.getInstance().getBranchId());
        postData.put("SOBId", UserSession.getInstance().getSobId());
        
        postAsync(postData, ApiPaths.passThrough(ApiPaths.querySaleOrderProductDetail), "ACT_SaleOrder_querySaleOrderProductDetail");
	}
	
	/*保存销售订单*/
	public void saveSaleOrder(String saleId,String auditState,String saleNo,String clientId,String saleDate,String saleAmt,String discountRate,String disCountAmt,
			String saleRemark,String saleUser,int billType,int discountType,String DisAmt,String OtherFee, String FAReceAmt,List saleOrderDetailList, 
			String receDate,String AddClientInfo,String ClientLink,String ClientTel,String ClientAddress,String accountId, String cashAmt, String cardAmt, String receAmt,String payWay
			) throws JSONException{
			
		JSONObject postData = new JSONObject();
		
		// Session values are read once into locals, and LoginUserId feeds CreateUserId. The UserId
		// and LoginUserId keys below read the same session user id again, so all three keys carry
		// one value.
		String LoginUserId = UserSession.getInstance().getUserId();
		String contactId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		String branchId = UserSession.getInstance().getBranchId();
		
		// A blank saleId leaves the SaleId key out entirely instead of sending an empty value.
		if(StringUtil.isNotBlank(saleId))
			postData.put("SaleId", saleId);
		
		postData.put("AuditState", auditState);
		postData.put("BranchId",branchId);
		postData.put("ContactId", contactId);
		postData.put("SOBId", sobId);		
		postData.put("SaleNo", saleNo);		
		// Type is fixed to "1" on every save; billType and discountType are sent separately.
		postData.put("Type", "1");
		postData.put("ClientId", clientId);		
		postData.put("CreateUserId", LoginUserId);		
		postData.put("SaleDate", saleDate);		
		postData.put("SaleAmt", saleAmt);		
		postData.put("DiscountRate", discountRate);		
		postData.put("DisCountAmt", disCountAmt);		
		postData.put("SaleRemark", saleRemark);		
		postData.put("SaleUser", saleUser);
		postData.put("ReceDate", receDate); 
		postData.put("AddClientInfo",AddClientInfo);
		postData.put("ClientLink", ClientLink);
		postData.put("ClientTel", ClientTel);
		postData.put("ClientAddress", ClientAddress);
		// The static MoneyDecimalDigits and the int billType and discountType are turned into
		// strings with +"", so the server receives text; for example, billType 2 becomes "2".
		postData.put("MoneyDecimalDigits", BaseActivity.MoneyDecimalDigits+"");
		postData.put("BillType", billType+"");
		postData.put("DiscountType", discountType+"");
		postData.put("DisAmt",DisAmt);
		postData.put("OtherFee",OtherFee);
		postData.put("FAReceAmt",FAReceAmt);
	  
	    //用户的id
        postData.put("UserId", UserSession.getInstance().getUserId());
        
        // The detail rows are converted with CommonUtil2.listToJsonArray and nested under
        // SaleDetailList.
        postData.put("SaleDetailList",CommonUtil2.listToJsonArray(saleOrderDetailList));
        //用户的id
        postData.put("LoginUserId", UserSession.getInstance().getUserId());
        // Payment fields are attached only when receAmt parses to more than zero. A receAmt of
        // "50" adds AccountId, CashAmt, CardAmt, ReceAmt and PayWay, while "0" leaves all five out
        // even if cashAmt or cardAmt hold amounts.
        if(StringUtil.parseDoubleSafe(receAmt)>0){
            postData.put("AccountId", accountId);
            postData.put("CashAmt", cashAmt);
            postData.put("CardAmt", cardAmt);
            postData.put("ReceAmt", receAmt);
            postData.put("PayWay", payWay); 
        }
        postAsync(postData, ApiPaths.passThrough(ApiPaths.saveSaleOrder), "ACT__SaleOrder_SaveSaleOrder");
	}
	
	/* 查询销售订单列表 */
	public void querySaleOrderList(String AuditState,String ClientId,String NowPage,String SearchType,String Remark,
			String PODate,String ShowWriteBack,String SaleOrderCode, String SearchCreateStartDate,String SearchCreateEndDate,String SaleDateForm,String SaleDateTo,String SearchCreateUser,String SearchUser,String WriteBack,int pageIndex,int pageSize,String sortCol,String sortDir) throws JSONException{
		JSONObject postData = new JSONObject();
 
		postData.put("AuditState", AuditState);
		postData.put("ClientId", ClientId);
		postData.put("SearchType", SearchType);
		postData.put("Remark", Remark);
		postData.put("ShowWriteBack", ShowWriteBack);
		// The order code filter is sent under SearchKey.
		postData.put("SearchKey", SaleOrderCode);
		postData.put("SearchCreateStartDate", SearchCreateStartDate);
		postData.put("SearchCreateEndDate", SearchCreateEndDate);
		postData.put("SaleDateForm", SaleDateForm);
		postData.put("SaleDateTo", SaleDateTo);
		postData.put("SearchCreateUser", SearchCreateUser);
		postData.put("SearchUser", SearchUser);
		postData.put("WriteBack", WriteBack);
		//分页使用
		postData.put("Page", pageIndex);
	    // pageSize goes out as rp next to Page, and sortCol and sortDir become SortName and
	    // SortOrder; ReportRequest uses NowPage and PageSize instead.
	    postData.put("rp", pageSize);
	    postData.put("SortName", sortCol);
	    postData.put("SortOrder", sortDir);
	    
		//用户的id
        postData.put("UserId", UserSession.getInstance().getUserId());
        
        postData.put("ContactId", UserSession.getInstance().getContactId());
        postData.put("BranchId",UserSession.getInstance().getBranchId());
        postData.put("SOBId", UserSession.getInstance().getSobId());
     
        postData.put("LoginUserId", UserSession.getInstance().getUserId());
        postAsync(postData, ApiPaths.passThrough(ApiPaths.querySaleOrderList), "ACT_SaleOrder_QuerySaleOrderList");

	}
	
	/* 设置销售审核状态 */
	public void setSaleAuditState(String SaleId,String AuditState,String SaleNo ){
		JSONObject postData = new JSONObject();
		// JSONException is caught here instead of declared, so callers need no try block. If any
		// put throws, the stack trace is printed and postAsync is never reached, so no request is
		// sent.
		try {
			postData.put("SaleId", SaleId);
			postData.put("AuditState", AuditState);
			postData.put("SaleNo", SaleNo);
			
			postData.put("UserId", UserSession.getInstance().getUserId());
		    postData.put("ContactId", UserSession.getInstance().getContactId());
		    postData.put("BranchId",UserSession.getInstance().getBranchId());
		    postData.put("SOBId", UserSession.getInstance().getSobId());
			
			postAsync(postData, ApiPaths.passThrough(ApiPaths.setSaleAuditState), "ACT__SaleOrder_SetSaleAuditState");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads one order by SaleId. FlagReturn is included only when not blank, while Print is always
	 * put, so a null Print simply drops that key.
	 */
	public void querySaleOrderById(String SaleId,String FlagReturn,String Print) throws JSONException{
		JSONObject postData = new JSONObject();
		postData.put("SaleId", SaleId);
		if(StringUtil.isNotBlank(FlagReturn))
			postData.put("FlagReturn", FlagReturn);
		postData.put("Print", Print);
		
		postData.put("UserId", UserSession.getInstance().getUserId());
	    postData.put("ContactId", UserSession.getInstance().getContactId());
	    postData.put("BranchId",UserSession.getInstance().getBranchId());
	    postData.put("SOBId", UserSession.getInstance().getSobId());
		
		postAsync(postData, ApiPaths.passThrough(ApiPaths.querySaleOrderById), "ACT_SaleOrder_QuerySaleOrderById");
	}
	
}
