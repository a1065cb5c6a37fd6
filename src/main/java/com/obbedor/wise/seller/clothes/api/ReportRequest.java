/*
 * Builds the request bodies for the report screens and hands each one to the inherited postAsync,
 * along with a report path wrapped by ApiPaths.passThrough and a per-report action string. Every
 * method follows the same path. It starts a fresh JSONObject, copies the caller's filters into
 * fixed keys and fills ContactId from the UserSession singleton. It falls back to the session SOB
 * id when the caller passes a blank one, and for most reports it sets AllowView from the
 * typeSeparator6 function permission. No instance state is read or written between calls, so the
 * methods can be called in any order.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds no instance fields; each public method is one request that ends in a call to the inherited
 * postAsync.
 */
public class ReportRequest extends BusinessRequestSender{

	/**
	 * Static and not final, so one value is shared by all instances and any code that can see the
	 * class may reassign it.
	 */
	public static String productClassListAction = "ACT_ProductClassSetting_QueryProductClassList";

    public ReportRequest(BaseActivity activity) {
        super(activity);
   	}

    /**
     * Paged inventory detail query: nowPage and pageSize go out unchanged. Any string argument
     * passed as null disappears from the body, because org.json's put removes a key when given a
     * null value, whereas an empty string is sent as an empty value.
     */
    public void queryInventoryDetail(int nowPage, int pageSize,String startDate,
    		String endDate, String productId,String searchKey,String branchId,String sobId,String WarehouseId) throws JSONException{
    	JSONObject postData = new JSONObject();
    	postData.put("ContactId", UserSession.getInstance().getContactId());
		// When sobId is blank the session's SOB id is used instead, so callers can pass null or an
		// empty string to mean the session's SOB; every method in this class repeats this
		// fallback.
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
    	postData.put("SOBId", sobId);
    	postData.put("NowPage", nowPage);
    	postData.put("PageSize", pageSize);
    	postData.put("ProductId", productId);
    	postData.put("StartDate",startDate);
    	postData.put("EndDate",endDate);
    	postData.put("SearchKey", searchKey);
    	postData.put("BranchId", branchId);
    	postData.put("WarehouseId", WarehouseId);
    	
    	postData.put("UserId", UserSession.getInstance().getUserId());
    	postAsync(postData, ApiPaths.passThrough("Report/InventoryDetail"), "ACT_InventoryDetail");
    }

    public void queryProfitReport(String BranchId,String StartDate,String EndDate,String SOBId) throws JSONException{
    	JSONObject postData = new JSONObject();
		postData.put("ContactId",UserSession.getInstance().getContactId());
		// With the typeSeparator6 permission the body carries AllowView "1" and no UserId key at
		// all; without it, UserId is the session user and AllowView is "0". This is the only
		// method here where the presence of the UserId key depends on the permission.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			postData.put("AllowView","1");																															
		}else{
			postData.put("UserId",UserSession.getInstance().getUserId());
			postData.put("AllowView","0");
		}		
		postData.put("BranchId",BranchId);
		postData.put("StartDate",StartDate);
		postData.put("EndDate", EndDate);
		if(StringUtil.isBlank(SOBId))
			SOBId= UserSession.getInstance().getSobId();
		postData.put("SOBId", SOBId);
        postAsync(postData, ApiPaths.passThrough("Report/ProfitReport"), "ACT_queryProfitReportData");
    }

    /**
	 * @param type 1.经营状况销售 2.毛利利润 3.库存 4.财务 5.销售排行客户 6.员工 7.总概况
	 */
	public void queryBusiStateReport(String branchId,String startDate,String endDate,String sobId,int type) throws JSONException{
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		postData.put("BranchId", branchId);
		postData.put("StartDate", startDate);
		postData.put("EndDate",endDate);
		// WarehouseId is fixed to an empty string, and the method has no warehouse parameter, so
		// callers cannot narrow these summary reports by warehouse.
		postData.put("WarehouseId", "");
		postData.put("UserId", UserSession.getInstance().getUserId());
	    if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		// AllowView starts at "1" and drops to "0" only when the typeSeparator6 check fails; most
		// methods below repeat this pattern.
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
        // type selects both the ManagementReport endpoint and the action string; for example, type
        // 3 posts to ManagementReport/Stock with ACT_queryBusiStateStockData. A type outside 1 to
        // 7 matches no case, so the body is built but nothing is posted and no error is raised.
        switch (type) {
		case 1:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/Sale"), "ACT_queryBusiStateSaleData");
			break;
		case 2:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/Profit"), "ACT_queryBusiStateProfitData");
			break;
		case 3:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/Stock"), "ACT_queryBusiStateStockData");
			break;
		case 4:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/Money"), "ACT_queryBusiStateMoneyData");
			break;
		case 5:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/ClientSale"), "ACT_queryBusiStateClientSaleData");
			break;
		case 6:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/EmployeeSale"), "ACT_queryBusiStateEmployeeSaleData");
			break;
		case 7:
			postAsync(postData, ApiPaths.passThrough("ManagementReport/Total"), "ACT_queryBusiStateTotalData");
			break;
		}
	}
	
	public void queryEmployeePerformanceReport(String startDate,String endDate,String key,
			String branchId,int nowPage,int pageSize,String sobId) throws JSONException {
		 JSONObject postData = new JSONObject();
		 postData.put("NowPage", nowPage);
		 postData.put("PageSize", pageSize);
		 postData.put("StartDate", startDate);
		 postData.put("EndDate", endDate);
		 postData.put("SearchKey", key);
		 postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		 postData.put("SOBId", sobId);
		 postData.put("BranchId", branchId);
		 
		// Without typeSeparator6, UserId is the session user and AllowView is "0". With it, UserId
		// is sent as an empty string, whereas queryProfitReport leaves the key out.
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
			 postData.put("UserId",UserSession.getInstance().getUserId());
		}else{
			 postData.put("UserId","");
		}
		postData.put("AllowView", allowView);
		postAsync(postData, ApiPaths.passThrough("Report/EmployeePerformanceReport"),
				"ACT_queryEmployeePerformanceReportData");
	}
	
	
	/**
	 * 库存状况
	 */
	public void queryStockStateData(String classId,String key,String warn,String empty,int nowPage,int pageSize,
			String BranchId,String WarehouseId,String SOBId) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("ClassId", classId);
		postData.put("SearchKey", key);
		// warn is sent under the StartDate key and empty under EndDate, so whatever the caller
		// passes in those two positions reaches the server under those names.
		postData.put("StartDate", warn);
		postData.put("EndDate", empty);
		// IsMobile is fixed to "1" and OpenSOBDate comes from the session; no other method in this
		// class sends either key. This method also sends no AllowView.
		postData.put("IsMobile", "1");
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(SOBId))
			SOBId= UserSession.getInstance().getSobId();
		postData.put("SOBId", SOBId);
		postData.put("BranchId", BranchId);
		postData.put("WarehouseId", WarehouseId);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postData.put("OpenSOBDate", UserSession.getInstance().getOpenDate());
		postAsync(postData, ApiPaths.passThrough("Report/Inventory"), "ACT_queryStockStateData");
	}
    
	
	/**
	 * Purchase summary for one branch and warehouse over a date range. It sends the same keys as
	 * queryProductSaleReport but takes sobId before branchId.
	 */
	public void queryProductBuyReport(String startDate,String endDate,String sobId,String branchId,String warehouseId) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", branchId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", warehouseId);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postAsync(postData, ApiPaths.passThrough("Report/ProductBuyReport"),
				"ACT_ProductBuyReport");
	}
	
	public void queryEmployeePerformanceDetailReport(String startDate,String endDate,String key,
			String userId,String branchId,int nowPage,int pageSize,String sobId) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("SearchKey", key);
		// UserId here is the caller's userId, not the session user; no other method in the class
		// puts a caller-supplied value under UserId.
		postData.put("UserId", userId);
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", branchId);
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postAsync(postData, ApiPaths.passThrough("Report/EmployeePerformanceDetailReport"),
				"ACT_EmployeePerformanceDetailReport");
	}
	
	public void queryProductBuyDetailReport(String branchId,String key,String warehouseId,String productId,String clientId,
			int nowPage,int pageSize,String startDate,String endDate,String sobId,String type,String YSId,String CMId) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", warehouseId);	 
		postData.put("Type", type);
		postData.put("ProductId", productId);
		// The clientId argument is sent under SupplierId, whereas queryProductSaleDetailReport
		// sends its clientId under ClientId; apart from that key, the two detail methods send the
		// same set of keys.
		postData.put("SupplierId", clientId);
		postData.put("YSId", YSId);
		postData.put("CMId", CMId);
		postData.put("SearchKey", key);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postData.put("BranchId", branchId);
		postAsync(postData, ApiPaths.passThrough("Report/ProductBuyDetailReport"), " ACT_ProductBuyDetailReport");
	}
	
	
	/**
	 * Takes the same parameters in the same order and sends the same keys as
	 * queryProductSaleListReport; only the endpoint and action string differ.
	 */
	public void queryProductBuyListReport(String classId,String branchId,String WarehouseId,String startDate,
			String endDate,String key,int nowPage,int pageSize,String sobId,String Type) throws JSONException{
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", branchId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", WarehouseId);
		postData.put("Type", Type);
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postData.put("ClassId",classId);
		String AllowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			AllowView = "0";
		}
		postData.put("AllowView", AllowView);
		postData.put("SearchKey", key);
		postAsync(postData, ApiPaths.passThrough("Report/ProductBuyListReport"), "ACT_queryBuyReportListData");
	}
	
	
	/**
	 * Chart data for one product. YSId and CMId are forwarded as given and, like the other string
	 * filters, are dropped from the body when null.
	 */
	public void queryProductSaleChartReport(String productId,String startDate,String endDate,String wareHouseId,
			String branchId,String sobId,String YSId,String CMId) throws JSONException{
		JSONObject postData = new JSONObject();
		postData.put("ProductId", productId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", branchId);
    	postData.put("YSId", YSId);
    	postData.put("CMId", CMId);
		postData.put("WarehouseId", wareHouseId);
		postData.put("UserId", UserSession.getInstance().getUserId());
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postAsync(postData, ApiPaths.passThrough("Report/ProductSaleChartReport"), "ACT_ProductSaleChartReport");
	}
	
	/**
	 * Sales summary with the same keys as queryProductBuyReport, but this method takes BranchId
	 * before sobId, so positional calls cannot be copied between the two unchanged.
	 */
	public void queryProductSaleReport(String startDate,String endDate,String BranchId,String sobId,String wareHouseId) throws JSONException{
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId() );
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", BranchId);
		postData.put("StartDate",startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", wareHouseId);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postAsync(postData, ApiPaths.passThrough("Report/ProductSaleReport"), "ACT_ProductSaleReport");

	}
	
	/**
	 * Takes key before branchId, the reverse of queryProductBuyDetailReport, so argument lists
	 * must be reordered when switching between the two.
	 */
	public void queryProductSaleDetailReport(String key,String branchId,String warehouseId,String productId,String clientId,
			int nowPage,int pageSize,String startDate,String endDate,String SOBId,String type,String YSId,String CMId) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(SOBId))
			SOBId= UserSession.getInstance().getSobId();
		postData.put("SOBId", SOBId);
		postData.put("BranchId", branchId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", warehouseId);
		postData.put("Type", type);
		postData.put("ProductId", productId);
		postData.put("ClientId", clientId);
		postData.put("YSId", YSId);
		postData.put("CMId", CMId);
		postData.put("SearchKey", key);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postAsync(postData, ApiPaths.passThrough("Report/ProductSaleDetailReport"), "ACT_ProductSaleDetailReport");
	}
	
	/**
	 * Paging goes out as NowPage and PageSize, like the other paged reports here, whereas
	 * SaleOrderRequest.querySaleOrderList pages with Page and rp.
	 */
	public void queryProductSaleListReport(String classId,String branchId,String WarehouseId,
			String startDate,String endDate,String key,int nowPage,int pageSize,String sobId,String Type) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("ContactId", UserSession.getInstance().getContactId());
		if(StringUtil.isBlank(sobId))
			sobId= UserSession.getInstance().getSobId();
		postData.put("SOBId", sobId);
		postData.put("BranchId", branchId);
		postData.put("StartDate", startDate);
		postData.put("EndDate", endDate);
		postData.put("WarehouseId", WarehouseId);
		postData.put("Type", Type);
		postData.put("NowPage", nowPage);
		postData.put("PageSize", pageSize);
		postData.put("UserId", UserSession.getInstance().getUserId());
		postData.put("ClassId",classId);
		String allowView = "1";
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)){
			allowView = "0";
		}
		postData.put("AllowView", allowView);
		postData.put("SearchKey", key);
		postAsync(postData, ApiPaths.passThrough("Report/ProductSaleListReport"), "ACT_ProductSaleListReport");
	}
	
}
