/*
 * Builds report and receive-pay query requests and posts each through the postAsync inherited from
 * CommonBusinessQuery, passing a pass-through path built by ApiPaths.passThrough and one of the
 * action names declared here. Each method copies its arguments into a new JSONObject under fixed
 * keys, adds the session user id where the endpoint takes one, and returns nothing to the caller.
 * Methods share no state beyond these static names, so the order of calls does not matter to this
 * class.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest2 extends CommonBusinessQuery {

	/**
	 * Action names handed to postAsync as its third argument; the five methods here pass
	 * queryInventoryStockDetailAction, queryReceivePayAddAction, queryReceivePayCountAction,
	 * queryMerchandiseStockDetailAction and receiveAndPayDetailAction.
	 */
	public static String updateProductStockAction = "SalesProfitBusiness.updateProductStock";
	public static String queryProductStockAction = "SalesProfitBusiness.queryProductStock";
	public static String querySaleProfitsAction = "tenementBusiness.querySaleProfits";
	public static String queryIncomeStatisticsAction = "tenementBusiness.queryIncomeStatistics";
	public static String queryPayOutStatisticsAction = "tenementBusiness.queryPayOutStatictis";
	
	public static String querySaleProfitsReportAction = "tenementBusiness.querySaleProfitsforReport";
	public static String queryIncomeStatisticsReportAction = "tenementBusiness.queryIncomeStatisticsforReport";
	public static String queryPayOutStatisticsReportAction = "tenementBusiness.queryPayOutStatictisforReport";
	
	public static String queryMerchandiseStatisticsReportAction = "tenementBusiness.queryMerchandiseStatictisforReport";
	public static String queryMerchandiseStatisticsTotalReportAction = "tenementBusiness.queryMerchandiseStatictisTotalforReport";
	public static String queryMerchandiseDetailStatisticsReportAction = "tenementBusiness.queryMerchandiseDetailStatictisforReport";
	
	public static String queryMerchandiseSaleStatisticsReportAction = "tenementBusiness.queryMerchandiseSaleStatictisforReport";
	public static String queryMerchandiseSaleDetailStatisticsReportAction = "tenementBusiness.queryMerchandiseSaleDetailStatictisforReport";
	public static String queryMerchandiseStockStatisticsReportAction = "tenementBusiness.queryMerchandiseStockStatictisforReport";
	public static String queryMerchandiseStockDetailStatisticsReportAction = "tenementBusiness.queryMerchandiseStockDetailStatictisforReport";
	
	public static String queryMerchandiseStockDetailAction = "tenementBusiness.queryMerchandiseStockDetail"; //商品库存分布
	public static String queryInventoryStockDetailAction = "tenementBusiness.InventoryStockDetail"; //库存表
	public static String reportProfitListAction = "SalesProfitBusiness.ReportProfit_List";
	//收付款
	public static String receiveAndPayListAction = "SalesProfitBusiness.ReceiveAndPay_List"; //收付款列表
	public static String receiveAndPayDetailAction = "SalesProfitBusiness.ReceiveAndPay_Detail"; //收付款明细
	public static String queryReceivePayCountAction = "SalesProfitBusiness.queryReceivePayCount";
	public static String queryReceivePayAddAction = "SalesProfitBusiness.queryReceivePayAdd";
	
	public static String reportEmployeesSaleAmountIndexAction = "SalesProfitBusiness.ReportEmployeesSaleAmount_Index";
	public static String reportClientSaleRankAction = "SalesProfitBusiness.ReportClientSaleRank";
	public static String reportProductSaleRankAction = "SalesProfitBusiness.ReportProductSaleRank";
	
	public static String userSaleAmtTotalQueryListAction = "SalesProfitBusiness.UserSaleAmtTotalQueryList";
	public static String queryWarehouseProductCountAndAmtDetailAction = "SalesProfitBusiness.QueryWarehouseProductCountAndAmtDetail";
	
	public ReportRequest2(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 库存表
	 * @throws JSONException 
	 */
	public void queryProductStockDetail(String StartDate, String EndDate, String BranchId, String WarehouseId,
			String ProductId, String YSId, String CMId) throws JSONException {
		// Sends the date range, branch, warehouse, product and the YSId and CMId filters as given,
		// to the queryDpStockDistribution path under queryInventoryStockDetailAction; a null
		// filter drops its key because org.json put removes the mapping for null.
		JSONObject params = new JSONObject();
		params.put("StartDate", StartDate);
		params.put("EndDate", EndDate);
		params.put("BranchId", BranchId);
		params.put("WarehouseId", WarehouseId);
		params.put("ProductId", ProductId);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("BranchId", BranchId);
		params.put("YSId", YSId);
		params.put("CMId", CMId);
		params.put("UserId", UserSession.getInstance().getUserId());
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.queryDpStockDistribution), queryInventoryStockDetailAction);
	}
	
	/**
	 * 预收预付查询
	 */
	public void queryReceivePayPage(String SearchType, String SearchKey, String Type, String ClientType, String ClientId,
			String CreateDateFrom, String CreateDateTo, String BusiDateFrom, String BusiDateTo, String BusiUser, String CreateUser,
			String Remark, String WriteBack, int Page, int rp) throws JSONException {
		// All the string filters are copied as given, with no date parsing; a null one is left out
		// of the payload rather than sent as null.
		JSONObject params = new JSONObject();
		params.put("ClientType", ClientType);
		params.put("SearchType", SearchType);
		params.put("SearchKey", SearchKey);
		params.put("ClientId", ClientId);
		
		params.put("Type", Type);
		params.put("CreateDateFrom", CreateDateFrom);
		params.put("CreateDateTo", CreateDateTo);
		params.put("BusiDateFrom", BusiDateFrom);
		params.put("BusiDateTo", BusiDateTo);
		params.put("BusiUser", BusiUser);
		params.put("CreateUser", CreateUser);
		
		params.put("Remark", Remark);
		params.put("WriteBack", WriteBack);
		// The UserId value depends on the session's admin flag, read at call time: an admin sends
		// an empty string, anyone else sends their own user id.
		if(UserSession.getInstance().isAdmin()){
			params.put("UserId", "");
		}else{
			params.put("UserId", UserSession.getInstance().getUserId());
		}
		// Page and rp go out as JSON numbers, not strings, and are not range-checked here, so a
		// caller passing 0 or a negative page sends it unchanged.
		params.put("Page", Page);
		params.put("rp", rp);
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.queryReceivePayAdd), queryReceivePayAddAction);
	}
	
	public void queryOffsetAmt(String ClientType, String ClientId) throws JSONException {
		// Sends only the client type and id, with no session fields, to the queryReceivePayCount
		// path under queryReceivePayCountAction.
		JSONObject params = new JSONObject();
		params.put("ClientType", ClientType);
		params.put("ClientId", ClientId);
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.queryReceivePayCount), queryReceivePayCountAction);
	}
	
	/**
	 * 商品库存分布
	 * @throws JSONException
	 */
	public void queryMerchandiseStockDetail(String ProductId, String BranchId, String WarehouseId) throws JSONException {
		// The session user id is added beside the product, branch and warehouse, and the request
		// goes to queryProductStockSpreadList under queryMerchandiseStockDetailAction.
		JSONObject params = new JSONObject();
		params.put("ProductId", ProductId);
		params.put("BranchId", BranchId);
		params.put("WarehouseId", WarehouseId);
		params.put("UserId", UserSession.getInstance().getUserId());
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.queryProductStockSpreadList), queryMerchandiseStockDetailAction);
	}
	
	/**
	 * 收付款明细查询
	 * @throws JSONException
	 */
	public void queryReceiveAndPayDetail(String GetOffset, String ClientType, String ClientId) throws JSONException{
		// GetOffset is passed as a string exactly as the caller gives it; as in queryOffsetAmt, no
		// session fields are added.
		JSONObject params = new JSONObject();
		params.put("GetOffset", GetOffset);
		params.put("ClientType", ClientType);
		params.put("ClientId", ClientId);
		
		postAsync(params, ApiPaths.passThrough(ApiPaths.receivePayDetail), receiveAndPayDetailAction);
	}
    
	
}
