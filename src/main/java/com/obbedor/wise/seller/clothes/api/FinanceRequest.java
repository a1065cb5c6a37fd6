/*
 * Builds JSON bodies for finance requests and hands each to the inherited postAsync with a
 * passThrough path and an action string. The requests cover income-and-pay entries, projects,
 * receive/pay records, bill numbers, capital listings and warehouse-permission checks. Every call
 * starts from a fresh JSONObject; some fields come from arguments and others from the UserSession
 * singleton at call time. In saveCapital both sources feed the same key, and the later put wins.
 * Null String arguments drop their keys, and a non-finite double given to saveBill makes put throw
 * JSONException.
 */
package com.obbedor.wise.seller.clothes.api;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.c.BusinessRequestSender;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceRequest extends BusinessRequestSender {

	/**
	 * Action strings are sent as the third postAsync argument. saveBill is tagged with
	 * saveReceivePayables rather than with a constant named after itself.
	 */
	public static String queryRunningAccount = "tenementBusiness.runningAccount";//流水账列表
	public static String queryReceivePayReceiveAmt = "tenementBusiness.queryReceivePayReceiveAmt";//获取最新往来账款
	public static String queryIncomeProject = "tenementBusiness.QueryInComeProject";//收入
	public static String queryOutcomeProject = "tenementBusiness.QueryOutComeProject";//支出
	
	public static String queryBillNoByType = "tenementBusiness.QueryBillNoByType";
	public static String  saveIncomeAndPay= "tenementBusiness.SaveIncomeAndPay";
	public static String removeIncomeAndPay = "tenementBusiness.RemoveIncomeAndPay";
	public static String queryIncomeAndPay = "tenementBusiness.QueryIncomeAndPay";
	public static String queryReceive ="tenementBusiness.QueryReceive";
	public static String queryPayables = "tenementBusiness.QueryPayables";
	public static String queryReceivePayables = "tenementBusiness.QueryReceivePayables";
	public static String saveReceivePayables = "tenementBusiness.SaveReceivePayables";
	public static String removeReceivePay = "tenementBusiness.removeReceivePay";
	public static String deleteReceivePayables = "tenementBusiness.DeleteReceivePayables";
	public static String detailReceivePay = "tenementBusiness.detailReceivePay";
	public static String saveReceive = "tenementBusiness.SaveReceive";
	public static String savePayables = "tenementBusiness.SavePayables";
	
	public static String writeBackIncomeAndPay = "tenementBusiness.ACT_IncomeAndPay_WriteBack";
	public static String queryIncomeAndPayById = "tenementBusiness.IncomeAndPay_QueryInComeAndPayById";
	
	public static String queryProject = "FinanacialManagementBusiness.ACT_Project_QueryProject";
	public static String queryProjectById = "FinanacialManagementBusiness.ACT_Project_QueryProjectById";
	public static String removeProject = "FinanacialManagementBusiness.ACT_Project_RemoveProject";
	public static String saveProject = "FinanacialManagementBusiness.ACT_Project_SaveProject";
	public static String queryOperator = "FinanacialManagementBusiness.ACT_QueryOperator";
	public static String queryCapitalDetail = "FinanacialManagementBusiness.ACT_Capital_CapitalDetail";
	public static String queryWarehousePermission =  "FinanacialManagementBusiness.ACT_Capital_GetHasWarehousePerm";
	
	
	public FinanceRequest(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Sends only CapitalId to the write-back path; no session values are added.
	 */
	public void writeBackIncomeAndPay(String CapitalId) throws JSONException {
		JSONObject jsonParam = new JSONObject();
		
		jsonParam.put("CapitalId", CapitalId);
		
		postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.incomeAndPayWriteBack),FinanceRequest.writeBackIncomeAndPay);
	}
	
	public void queryProject(
    		String SearchProjectType,
			int Page,
			int rp			
    		) throws JSONException{
		// Example: queryProject("0", 1, 20) posts SearchProjectType "0", Page 1, rp 20. The type
		// code is a String, so it goes out as "0", not the number 0.
		JSONObject jsonParam = new JSONObject();

		jsonParam.put("SearchProjectType", SearchProjectType);//SearchProjectType查询类型（0-收支项目，1-资金转出项目，2-资金转入项目）
		jsonParam.put("Page", Page);
		jsonParam.put("rp", rp);
		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryProject),FinanceRequest.queryProject);
	}
	
	public void getShouldAmount(
			String ClientName, 
			String ClientType)throws JSONException{
		// The method name differs from its action constant and path, so search for
		// queryReceivePayReceiveAmt when tracing this request.
		JSONObject jsonParam = new JSONObject();

		jsonParam.put("ClientName", ClientName);
		jsonParam.put("ClientType", ClientType);
		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryReceivePayReceiveAmt),FinanceRequest.queryReceivePayReceiveAmt);
	}

	/**
	 * 按类型查询单据编号
	 */
	public void getBillNo(String SetType,String ContactId, String SOBId
			) throws JSONException{
		// SetType, ContactId and SOBId come from the caller, not from UserSession.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("SetType", SetType);
		jsonParam.put("ContactId", ContactId);
		jsonParam.put("SOBId", SOBId);
		// Type is fixed to "1" on every call, whatever the SetType.
		jsonParam.put("Type", "1");
		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryBillNoByType),FinanceRequest.queryBillNoByType);
	}

	/**
	 * 判断该单据是否有权限调整该仓库类型
	 * @throws JSONException
     */
	public void queryWarehousePermission(String BusiType, String BusiId, String BusiNo, String WriteBack) throws JSONException {
		// Sends the business type, id, number and WriteBack flag exactly as given, with no session
		// values.
		JSONObject jsonParam = new JSONObject();

		jsonParam.put("BusiType", BusiType);
		jsonParam.put("BusiId", BusiId);
		jsonParam.put("BusiNo", BusiNo);
		jsonParam.put("WriteBack", WriteBack);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.getHasWarehousePerm),
				FinanceRequest.queryWarehousePermission);
	}
	/**
	 * 保存销售收款单资料
	 * @param BusiDate
	 *            业务日期
	 * @param BusiUser
	 *            操作人
	 * @param ClientType
	 *            往来单位对象(0-客户，1-供应商)
	 * @param ClientId
	 *            往来单位ID
	 * @param TotalMoney
	 *            总金额
	 * @param CashAmt
	 *            现金支付
	 * @param CardAmt
	 *            刷卡支付
	 * @param Payment
	 *            网上支付
	 * @param Remark
	 *            备注
	 * @param BillNo
	 *            单据编号
	 * @param BranchId
	 *            门店ID
	 * @throws JSONException
	 */

	public void saveBill(String BusiDate, String BusiUser,
			String ClientType, String ClientId, double TotalMoney,
			String CashAmt, String CardAmt, String Payment, String Remark,String FavAmt,
			String BillNo, String BranchId) throws JSONException {

		// ContactId, SOBId and CreateUserId come from UserSession, while BranchId is the argument.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("BusiDate", BusiDate);// 业务日期
		jsonParam.put("BusiUser", BusiUser);// 操作人
		jsonParam.put("Type", "1");// Type 类型(1-收款，2-付款)
		jsonParam.put("ClientType", ClientType);// ClientType 往来单位对象(0-客户，1-供应商);
		jsonParam.put("ClientId", ClientId);
		jsonParam.put("ContactId", UserSession.getInstance().getContactId());
		jsonParam.put("SOBId", UserSession.getInstance().getSobId());
		jsonParam.put("BranchId", BranchId);
		jsonParam.put("CreateUserId", UserSession.getInstance().getUserId());// 创建用户
		// TotalMoney is put as a double, so it reaches JSON as a number while the other amounts
		// stay strings. A NaN or infinite value makes put throw JSONException before anything is
		// posted.
		jsonParam.put("TotalMoney", TotalMoney);// TotalMoney 总金额

		jsonParam.put("CashAmt", CashAmt);
		jsonParam.put("CardAmt", CardAmt);
		jsonParam.put("Payment", Payment);
		jsonParam.put("Remark", Remark);
		jsonParam.put("FavAmt",FavAmt);
		jsonParam.put("BillNo", BillNo);
		// Posts to the saveReceivePay path with the saveReceivePayables action, referenced here
		// without the class prefix.
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.saveReceivePay),
				saveReceivePayables);

	}
	
	public void saveProject(
    		String ProjectId,
			String ProjectName,
			String ProjectType,
			String ProjectRemark,
			String CreateUserId,
			String ContactId,
			String SOBId	
    		) throws JSONException{
        // ContactId, SOBId and CreateUserId are caller arguments, but BranchId is always the
        // session's branch, so one body mixes both sources.
        JSONObject jsonParam = new JSONObject();
        
        jsonParam.put("ProjectId", ProjectId);
        jsonParam.put("ProjectName", ProjectName);
        jsonParam.put("ProjectType", ProjectType);
        jsonParam.put("ProjectRemark", ProjectRemark);
        jsonParam.put("ContactId", ContactId);
        jsonParam.put("SOBId", SOBId);
        jsonParam.put("CreateUserId", CreateUserId);
        jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.saveProject),FinanceRequest.saveProject);		
	}

	
	/**
	 * 应收/应付列表
	 * @param reserved
	 *            未使用
	 * @param Code
	 *            版块行业
	 * @param Type
	 *            ClientType 往来单位对象(0-客户，1-供应商)
	 * @throws JSONException
	 */
	public void queryReceivePayables(String ShowDebt, String reserved, String SearchType, String SearchKey,
			String Code, String Type, String Name,int Page,int rp)
			throws JSONException {
		// BranchId comes from UserSession, not from a parameter. Example: ShowDebt "1", Type "0",
		// Page 1, rp 20 posts those values plus the session branch.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("SearchType", SearchType);
		jsonParam.put("SearchKey", SearchKey);
		jsonParam.put("Code", Code);
		jsonParam.put("Type", Type);
		jsonParam.put("Name", Name);
		jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
		jsonParam.put("ShowDebt", ShowDebt);
		jsonParam.put("Page", Page);
		jsonParam.put("rp", rp);
		
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.receivePayListOnline),
				FinanceRequest.queryReceivePayables);
	}
	
    public void queryRunningAccount(
			String NowBranchId,
			String SearchType,
			String SearchTab,
			String ShowWriteBack,
			String SearchKey,
			String BusiDateForm,
			String BusiDateTo,
			String SearchUser,
			String BranchId,
			String AccountId,
			String ProjectType,
			int Page,
			int rp
    		) throws JSONException{
		// NowBranchId is sent from the argument, while BranchId below is always the session's
		// branch. Keys such as BusiDateForm must keep their exact spelling.
		JSONObject jsonParam = new JSONObject();
		
		jsonParam.put("NowBranchId", NowBranchId);
		jsonParam.put("SearchType", SearchType);
		jsonParam.put("SearchTab", SearchTab);
		jsonParam.put("ShowWriteBack", ShowWriteBack);
		jsonParam.put("SearchKey", SearchKey);
		jsonParam.put("BusiDateForm", BusiDateForm);
		jsonParam.put("BusiDateTo", BusiDateTo);
		jsonParam.put("SearchUser", SearchUser);
		jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
		jsonParam.put("AccountId", AccountId);
		jsonParam.put("ProjectType", ProjectType);
		jsonParam.put("Page", Page);
		jsonParam.put("rp", rp);
		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryCapital),FinanceRequest.queryRunningAccount);
	}
    
    
    public void saveCapital(
    		String BranchId,
			String CapitalNo,
			String CapitalAmt,
			String CapitalRemark,
			String BusiDate,
			String ContactId,
			String SOBId,
			String ProjectId,
			String CreateUserId,
			String ProjectType,
			String OperatorId,
			String AccountId
    		) throws JSONException{
        JSONObject jsonParam = new JSONObject();
        
        jsonParam.put("CapitalNo", CapitalNo);
        // This session BranchId is replaced by the BranchId put at the end, because put overwrites
        // an existing key. If that argument is null, the key is removed, and the body carries no
        // BranchId at all.
        jsonParam.put("BranchId", UserSession.getInstance().getBranchId());
        jsonParam.put("CapitalAmt", CapitalAmt);
        jsonParam.put("CapitalRemark", CapitalRemark);
        jsonParam.put("BusiDate", BusiDate);
        jsonParam.put("ContactId", ContactId);
        jsonParam.put("SOBId", SOBId);
        jsonParam.put("ProjectId", ProjectId);
        jsonParam.put("CreateUserId", CreateUserId);
        jsonParam.put("ProjectType", ProjectType);//(0-收支项目，1-资金转出项目，2-资金转入项目)
        jsonParam.put("OperatorId", OperatorId);
        jsonParam.put("AccountId", AccountId);
        jsonParam.put("BranchId", BranchId);
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.saveIncomeAndPay),FinanceRequest.saveIncomeAndPay);	
	}
    
    public void queryIncomeAndPay(
    		 String ShowWriteBack,
			 String Remark,
			 String ProjectId,
			 String BranchId,
			 String AccountId,
			 String OperUserId,
			 String CreateUserId,
			 String BussinessDateFrom,
			 String BussinessDateTo,
			 String ProjectType,
			 String CreateDateFrom,
			 String CreateDateEnd,
			 int Page,
			 int rp
    		) throws JSONException{
        // Every filter and both date ranges are sent as given Strings. Only UserId, below, is
        // derived.
        JSONObject jsonParam = new JSONObject();

        jsonParam.put("ShowWriteBack", ShowWriteBack);
        jsonParam.put("Remark", Remark);
        jsonParam.put("ProjectId", ProjectId);
        jsonParam.put("BranchId", BranchId);
        jsonParam.put("AccountId", AccountId);
        jsonParam.put("OperUserId", OperUserId);
        jsonParam.put("CreateUserId", CreateUserId);
        jsonParam.put("BussinessDateFrom", BussinessDateFrom);
        jsonParam.put("BussinessDateTo", BussinessDateTo);
        jsonParam.put("ProjectType", ProjectType);
        jsonParam.put("CreateDateFrom", CreateDateFrom);
        jsonParam.put("CreateDateEnd", CreateDateEnd);
        jsonParam.put("Page", Page);
        jsonParam.put("rp", rp);
        
        //非管理员默认自己的单据
        if(UserSession.getInstance().isAdmin()){
        	jsonParam.put("UserId", "");
        }else{
        	jsonParam.put("UserId", UserSession.getInstance().getUserId());
        }
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryIncomeAndPay),FinanceRequest.queryIncomeAndPay);	
	}

	public void queryIncomeAndPayById(String CapitalId) throws JSONException
	{
		// Sends only CapitalId to the by-id lookup path.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("CapitalId", CapitalId);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.queryInComeAndPayById),
				FinanceRequest.queryIncomeAndPayById);
	}

	public void deleteIncomeAndPay(String CapitalId) throws JSONException
	{
		// Sends only CapitalId, using the removeIncomeAndPay path and action.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("CapitalId", CapitalId);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.removeIncomeAndPay),
				FinanceRequest.removeIncomeAndPay);
	}
	
	/**
	 * 删掉往来记录
	 * @throws JSONException
	 */
	public void removeReceivePay(String ClientType, String ReceiveId) throws JSONException {

		// The body pairs ClientType with ReceiveId; no session values are added.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClientType", ClientType);
		jsonParam.put("ReceiveId", ReceiveId);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.removeReceivePay),
				FinanceRequest.removeReceivePay);

	}
		
	public void queryProjectById(
			String ProjectId			
    		) throws JSONException{
        // Sends only ProjectId; a null id leaves an empty body.
        JSONObject jsonParam = new JSONObject();
        
        jsonParam.put("ProjectId", ProjectId);
        
        this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.queryProjectById),FinanceRequest.queryProjectById);		
	}

	
	/**
	 * 获取往来记录明细
	 * @param ClientType
	 * 			Type 往来单位对象(0-客户，1-供应商
	 * @throws JSONException
	 */
	public void detailReceivePay(String Id,String ClientType) throws JSONException {
		// The arguments arrive as (Id, ClientType), but key order does not matter in a JSON
		// object.
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("ClientType", ClientType);
		jsonParam.put("Id", Id);
		this.postAsync(jsonParam, ApiPaths.passThrough(ApiPaths.detailReceivePay),
				FinanceRequest.detailReceivePay);

	}
	
	public void queryCapitalDetail(String BusiId) throws JSONException{
		
    	// Sends only BusiId to the capital-detail path.
    	JSONObject jsonParam = new JSONObject();
        
    	jsonParam.put("BusiId", BusiId);
    	
    	this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.capitalDetail),FinanceRequest.queryCapitalDetail);	
    }
	
	public void removeProject(String ProjectId) throws JSONException
	{
		// Sends only ProjectId to the remove-project path.
		JSONObject jsonParam = new JSONObject();

		jsonParam.put("ProjectId", ProjectId);
		
		this.postAsync(jsonParam,ApiPaths.passThrough(ApiPaths.removeProject),FinanceRequest.removeProject);	
	}
}
