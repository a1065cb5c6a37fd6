/*
 * Sends business requests to the server in the background and holds the shared tables that decide
 * how each request is treated. postAsync wraps the parameters, service name and action name in a
 * BusinessRequestTask and queues it on this sender's thread pool. The task uses containsAction on
 * cacheableActions to throttle repeats, checks serviceUrlMap to decide whether to show a progress
 * bar, and records send times in lastRequestTimes. All three of these are static and filled once
 * when the class loads, so every sender and task shares them. addDeviceInfo is separate from this
 * flow: it writes client and device details into a header object the caller supplies.
 */
package com.obbedor.app.core.c;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.FeedBackRequest;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本业务Business
 *
 */

public class BusinessRequestSender {
	/**
	 * Action names that get the 1.5-second repeat guard in BusinessRequestTask, and that are
	 * dropped while BaseActivity.state is 2; lookups go only through containsAction, so entry
	 * order does not matter.
	 */
	private static List<String> cacheableActions = new LinkedList<String>();// 同一action在1.5秒内只发一次请求

	// 地址映射
	static Map<String, String> serviceUrlMap = new HashMap<String, String>();

	/**
	 * The activity that receives every status and result message a task sends, and whose context
	 * supplies the device values in addDeviceInfo.
	 */
	protected BaseActivity activity;
	/**
	 * Shared by all senders: maps an action name to the System.currentTimeMillis() value of its
	 * last accepted send; a task removes the entry once a reply gets past the request-state and
	 * 401 checks.
	 */
	public static Map lastRequestTimes;
	/**
	 * Each sender owns its own pool, so up to five of its requests run at once; tasks from
	 * different senders share the static tables but not threads.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	public BusinessRequestSender(BaseActivity act) {
		activity = act;
	}

	static {
		
		// Runs once at class load, before any task can call containsAction; several actions below
		// are added more than once, which changes nothing because containsAction returns at the
		// first match.
		cacheableActions.add(FeedBackRequest.submitFeedBack);// 投诉

		cacheableActions.add(CustomerRequest.queryCustomAction);// 获取客户档案表所有对象
		cacheableActions.add(CustomerRequest.queryCustomAction);// 获取客户档案列表
		cacheableActions.add(CustomerRequest.saveCustomAction);// 保存客户
		cacheableActions.add(CustomerRequest.removeCustomAction);// 删除客户
													
													
		cacheableActions.add(SupplierBusiness.querySupplierAction);// 获取供应商档案表所有对象
		cacheableActions.add(SupplierBusiness.querySupplierAction);
		cacheableActions.add(SupplierBusiness.saveSupplierAction);
		cacheableActions.add(SupplierBusiness.removeSupplierAction);

		// Plain string literals here must match the action names callers pass exactly, since
		// containsAction compares them with String.equals.
		cacheableActions.add("ACT_SaveMerchandise");// 保存商品
		cacheableActions.add("ACT_RemoveMerchandise");// 删除商品
		cacheableActions.add("ACT_ProductClassSetting_SaveProductClass");// 保存商品分类
		cacheableActions
				.add("ACT_ProductClassSetting_RemoveProductClass");// 删除商品分类
		cacheableActions.add("ACT_UnitSetting_SaveUnit");// 保存单位
		cacheableActions.add("ACT_UnitSetting_RemoveUnit");// 删除单位

		cacheableActions.add(AccountService.saveAccountAction);
		//账户档案列表
		cacheableActions.add(AccountService.queryAccountListAction);

		cacheableActions.add(FinanceRequest.saveReceivePayables);
		cacheableActions.add(FinanceRequest.saveReceivePayables);
		cacheableActions.add(FinanceRequest.saveIncomeAndPay);
		// 编辑其他收入
		cacheableActions.add(FinanceRequest.saveIncomeAndPay);
		// 编辑其他支出
		cacheableActions.add(FinanceRequest.saveIncomeAndPay);
		cacheableActions.add(FinanceRequest.saveIncomeAndPay);

		cacheableActions.add("ACT_StoreReserve_SaveReserve");
		// 期初库存单审核
		cacheableActions.add("ACT_StoreReserve_WriteBack");
		// 编辑期初单
		cacheableActions.add("ACT_StoreReserve_SaveBillOne");
		cacheableActions.add("ACT_StoreReserve_adjustment");
		// 销售新增
		cacheableActions.add("SaleAndStorageBusiness.ACT_Sale_SaveSale");
		// 销售审核
		cacheableActions.add("ACT_Sale_WriteBackSale");
		// 采购新增
		cacheableActions.add("SaleAndStorageBusiness.saveBuyBill");
		// 采购审核
		cacheableActions.add("ACT_Buy_WriteBackBuy");

		cacheableActions.add("ACT_BuyReturn_SaveBuyReturn");

		cacheableActions.add("ACT_BuyReturn_WriteBackBuyReturn");

		cacheableActions.add("ACT_SaleReturn_SaveSaleReturn");

		cacheableActions.add("ACT_SaleReturn_WriteBackSaleReturn");


		cacheableActions.add(StockIOBusiness.ioOutWriteBackAction);
		//审核
		cacheableActions.add(StockIOBusiness.ioinWriteBackAction);
		//新增
		cacheableActions.add(StockIOBusiness.saveIOINAction);
		//编辑
		cacheableActions.add(StockIOBusiness.saveIOOUTAction);

		// BusinessRequestTask consults only the keys of serviceUrlMap: a service name found here
		// runs without the progress bar. Most entries map a path to itself; putting a key again,
		// as happens for several ApiPaths constants below, just overwrites it with the same value.
		serviceUrlMap.put(ApiPaths.saleReportTotal,
				ApiPaths.saleReportTotal);
		serviceUrlMap.put(ApiPaths.getTopNews,
				ApiPaths.getTopNews);
		serviceUrlMap
				.put(ApiPaths.queryIoState,
						ApiPaths.queryIoState);

		// The one entry whose value differs from its key; for the progress-bar check only the key
		// counts.
		serviceUrlMap.put("online/Product/updateProductStock",
				"Product/ProductStock");
		serviceUrlMap.put("Product/ProductStock", "Product/ProductStock");
		serviceUrlMap.put(ApiPaths.querySearchHistoryList,
				ApiPaths.querySearchHistoryList);
		serviceUrlMap
				.put(ApiPaths.querySingleProductStockList,
						ApiPaths.querySingleProductStockList);
		serviceUrlMap.put(ApiPaths.queryInitProduct,
				ApiPaths.queryInitProduct);
		serviceUrlMap.put("online/Branch/QueryBranchList",
				"online/Branch/QueryBranchList");
		serviceUrlMap
				.put(ApiPaths.queryBranchInfo,
						ApiPaths.queryBranchInfo);
		serviceUrlMap.put(ApiPaths.queryEmployee,
				ApiPaths.queryEmployee);

		// 查询仓库列表
		serviceUrlMap.put("online/WareHouse/QueryWareHouseList",
				"online/WareHouse/QueryWareHouseList");

		serviceUrlMap.put("online/WareHouse/QueryWareHouseDropDownList",
				"online/WareHouse/QueryWareHouseDropDownList");

		serviceUrlMap
				.put(ApiPaths.queryDpStockDistribution,
						ApiPaths.queryDpStockDistribution);
		serviceUrlMap.put(ApiPaths.customerList,
				ApiPaths.customerList);
		serviceUrlMap
				.put(ApiPaths.querySupplierDropDown,
						ApiPaths.querySupplierDropDown);
		serviceUrlMap.put("online/Branch/queryBranchDropDownList",
				"online/Branch/queryBranchDropDownList");

		serviceUrlMap
				.put(ApiPaths.accountList,
						ApiPaths.accountList);
		serviceUrlMap
				.put(ApiPaths.queryEmployee,
						ApiPaths.queryEmployee);

		serviceUrlMap.put(ApiPaths.queryProductClassList,
				ApiPaths.queryProductClassList);
		serviceUrlMap.put(ApiPaths.queryUnitList,
				ApiPaths.queryUnitList);
		serviceUrlMap.put(ApiPaths.queryCustomer,
				ApiPaths.queryCustomer);
		serviceUrlMap.put(ApiPaths.querySupplier,
				ApiPaths.querySupplier);

		serviceUrlMap
				.put(ApiPaths.queryAccountList,
						ApiPaths.queryAccountList);

		serviceUrlMap.put(ApiPaths.querySales,
				ApiPaths.querySales);
		serviceUrlMap.put(ApiPaths.queryBuyList,
				ApiPaths.queryBuyList);
		serviceUrlMap.put(ApiPaths.querySaleReturnList,
				ApiPaths.querySaleReturnList);
		serviceUrlMap.put(ApiPaths.queryBuyReturnList,
				ApiPaths.queryBuyReturnList);
		serviceUrlMap.put(ApiPaths.receivePayListOnline,
				ApiPaths.receivePayListOnline);
		serviceUrlMap.put(ApiPaths.receivePayListOnline,
				ApiPaths.receivePayListOnline);
		serviceUrlMap.put(ApiPaths.queryProductIoList,
				ApiPaths.queryProductIoList);

		serviceUrlMap.put("Transfer/QueryTransferList",
				"Transfer/QueryTransferList");
		serviceUrlMap
				.put(ApiPaths.queryTransferDetail,
						ApiPaths.queryTransferDetail);
		serviceUrlMap.put(ApiPaths.queryCustomerById,
				ApiPaths.queryCustomerById);
		serviceUrlMap.put(ApiPaths.queryProductDetailById,
				ApiPaths.queryProductDetailById);
		serviceUrlMap.put(ApiPaths.querySaleReport,
				ApiPaths.querySaleReport);
		serviceUrlMap.put(ApiPaths.queryBuyReport,
				ApiPaths.queryBuyReport);
		serviceUrlMap.put("Report/ProductBuyDetailReport",
				"Report/ProductBuyDetailReport");
		serviceUrlMap.put("Report/EmployeePerformanceDetailReport",
				"Report/EmployeePerformanceDetailReport");
		serviceUrlMap.put("Report/ProductSaleDetailReport",
				"Report/ProductSaleDetailReport");
		serviceUrlMap.put("Report/InventoryDetail",
				"Report/InventoryDetail");
		serviceUrlMap.put("Report/Inventory", "Report/Inventory");

		serviceUrlMap
				.put(ApiPaths.queryProfitReport,
						ApiPaths.queryProfitReport);
		serviceUrlMap
				.put(ApiPaths.queryDpStockByPage,
						ApiPaths.queryDpStockByPage);
		serviceUrlMap
				.put(ApiPaths.receivePayListOnline, ApiPaths.receivePayListOnline);
		serviceUrlMap.put(ApiPaths.receivePayListOnline,
				ApiPaths.receivePayListOnline);
		serviceUrlMap
				.put(ApiPaths.incomeStatistics,
						ApiPaths.incomeStatistics);
		serviceUrlMap
				.put(ApiPaths.payOutStatistics,
						ApiPaths.payOutStatistics);
		serviceUrlMap.put("Report/ProductBuyListReport",
				"Report/ProductBuyListReport");
		serviceUrlMap.put("Report/ProductSaleListReport",
				"Report/ProductSaleListReport");
		serviceUrlMap
				.put(ApiPaths.reportClientSaleRankIndex, ApiPaths.reportClientSaleRankIndex);

		serviceUrlMap.put(ApiPaths.queryShareSaleList,
				ApiPaths.queryShareSaleList);
		serviceUrlMap.put(ApiPaths.queryShareSaleTodayList,
				ApiPaths.queryShareSaleTodayList);
		serviceUrlMap.put(ApiPaths.queryShareBuyTodayList,
				ApiPaths.queryShareBuyTodayList);

		// Created last in the static block, so it exists before any task can read or write send
		// times.
		lastRequestTimes = new HashMap();

	}

	/**
	 * Linear scan over cacheableActions with String.equals; for example "ACT_SaveMerchandise"
	 * returns true at its entry, while an unlisted action returns false only after every entry has
	 * been checked.
	 */
	boolean containsAction(String action) {
		int size = cacheableActions.size();

		for (int i = 0; i < size; i++) {
			if (cacheableActions.get(i).equals(action)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes ten fields into the caller's header object, replacing any values already under those
	 * keys; the channel and pay-channel fields both take CommonUtil.getUmengChannel, and any
	 * JSONException from put reaches the caller.
	 */
	public void addDeviceInfo(JSONObject header) throws JSONException {
		header.put("ProgramName", "智慧商贸Android版");
		header.put("ProgramVersion",
				CommonUtil.getAppVersionName(activity));
		header.put("NetType", CommonUtil.getNetworkType(activity));
		header.put("ScreenWidth",
				CommonUtil.getScreenWidth(activity));
		header.put("ScreenHeight",
				CommonUtil.getScreenHeight(activity));
		header.put("ClientSystem", "Android");
		header.put("ClientSystemVersion", CommonUtil.getOsVersion(activity));
		header.put("MachineCode", CommonUtil.getDeviceId(activity));
		header.put("ChannelName", CommonUtil.getUmengChannel(activity));
		header.put("PayChannelName",
				CommonUtil.getUmengChannel(activity));// 添加支付渠道
	}

	/**
	 * 异步发送请求
	 */
	public void postAsync(JSONObject params, String serviceName,
			String actionName) {
		// Returns at once; the task captures the session token while it is built here on the
		// caller's thread, and every outcome comes back through activity.sendMessageToActivity
		// rather than as a return value.
		executor.submit(new BusinessRequestTask(this, actionName, serviceName, params));
	}

}
