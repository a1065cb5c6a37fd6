/*
 * Builds JSON request bodies for the app's sales, purchasing, returns, stock-taking, transfer,
 * product, unit, warehouse, branch and print-setting server calls, and hands each one to the
 * inherited postAsync. Every method follows the same path: it fills a JSONObject with its
 * arguments under fixed server key names, often adds user, contact, branch and SOB ids read from
 * the UserSession singleton at call time, turns a path into a URI with ApiPaths.passThrough, and
 * posts it with an action tag string. Most methods start from a fresh object, but savePrintSetting
 * (when given an object) and saveUnit fill the caller's object instead. The class holds no state
 * of its own beyond the public static tag fields, so its methods don't depend on one another and
 * can be called in any order. No method returns a result; the server's reply isn't handled in this
 * class.
 */
package com.obbedor.wise.seller.clothes.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleStorageRequest extends CommonBusinessQuery {

	/**
	 * The activity is only handed to CommonBusinessQuery, whose postAsync every request method
	 * here relies on.
	 */
	public SaleStorageRequest(BaseActivity act) {
		super(act);
	}

	/**
	 * Action tags passed as postAsync's third argument. They are public static but not final, so
	 * any code can reassign one and change the tag every later call sends.
	 */
	public static String buyByIdAction = "SaleAndStorageBusiness.queryBuyById"; // 通过进货id查询进货记录详情

	public static String buyProductAction = "SaleAndStorageBusiness.QueryProductByProductIdAndBuyId"; // 通过商品id和进货单id得到商品详情

	public static String buyListAction = "SaleAndStorageBusiness.queryBuyList"; // 请求进货单列表

	public static String buyIdByNoAction = "SaleAndStorageBusiness.QueryBuyIdByBuyNo"; // 通过进货单号查询进货单

	public static String saleIdByNoAction = "SaleAndStorageBusiness.QuerySaleIdBySaleNo"; // 通过销售单号查询销售单

	/**
	 * Shared by queryInventoryList and queryStockReport, so both requests go out under the same
	 * tag.
	 */
	public static String inventoryAction = "SaleAndStorageBusiness.ACT_QueryInventory"; // 报表首页进销存查询

	/**
	 * Shared by queryProductList and queryProductListWithFilter, which post to the same path.
	 */
	public static String productListAction = "SaleAndStorageBusiness.ACT_QueryProduct"; // 商品列表查询

	public static String productByIdAction = "SaleAndStorageBusiness.ACT_Product_QueryProductById"; // 通过商品id查询商品详情

	public static String saleListAction = "SaleAndStorageBusiness.ACT_Sale_QuerySales"; // 销售单列表查询

	public static String saleByIdAction = "SaleAndStorageBusiness.ACT_Sale_QuerySaleById"; // 通过销售id查询销售记录详情

	/**
	 * Also the tag of savePayment, which posts only payment fields to the sale-update path.
	 */
	public static String updateSaleAction = "SaleAndStorageBusiness.ACT_Sale_UpdateSaleInfo"; 
	//修改销售相关信息

	public static String saleByIdAndTypeAction = "SaleAndStorageBusiness.ACT_Sale_QuerySaleByIdAndType";

	public static String removeSaleAction = "SaleAndStorageBusiness.ACT_Sale_removeSale"; // 删除销售单

	/**
	 * Tags from here on lack the SaleAndStorageBusiness. prefix that the ones above carry; each
	 * value is sent exactly as written.
	 */
	public static String allReserveAction = "ACT_GetAllReserve";//查询所有盘点草稿列表

	public static String deleteReserveAction = "ACT_StoreReserve_DeleteReserve";//删除盘点草稿

	/**
	 * lockSob sends this tag for both locking and unlocking; only its IsLock boolean differs.
	 */
	public static String unlockSobAction = "ACT_StoreReserve_ChangeSOBState";//启用或停用帐套

	public static String reserveByBillCodeAction = "ACT_StoreReserve_GetReserveByBillCode";//通过盘点单号查询盘点单

	public static String takByBillIdAction = "ACT_StoreReserve_QueryTakByBillId";//盘点单详情(草稿单可编辑)

	public static String takByBillIdNoProductAction = "ACT_StoreReserve_QueryTakByBillIdNoProduct";//盘点单详情(无商品信息)


	public static String takProductByBillIdAction = "ACT_StoreReserve_QueryTakProductByBillId";//盘点单商品信息

	public static String newBillAction = "ACT_StoreReserve_QueryNewBill";//新建盘点单
	
	public static String reserveProductListAction = "ACT_StoreReserve_QueryProductListByClassId";//盘点单商品信息

	public static String saveBillRemarkAction = "ACT_StoreReserve_SaveBillRemark";//保存单据备注

	public static String inventorySnListAction = "ACT_GetInventoryCountsDetailSNList";//盘点草稿明细查看串号列表

	public static String priceAdjListAction = "ACT_QueryPriceAdj";//调价单列表

	public static String removePriceAdjAction = "ACT_RemovePriceAdj";//删除调价单

	public static String priceAdjByIdAction = "ACT_QueryPriceAdjById";//查看调价单详情

	public static String initStockDetailAction = "ACT_SaleAndStorage_DetailProductInitStock";//查看商品详情初始库存

	public static String savePropertyTextAction = "ACT_SaleAndStorage_SavePropertyText";//保存自定义项

	public static String deletePropertyTextAction = "ACT_SaleAndStorage_delPropertyText";//删除自定义项

	public static String barCodeExistAction = "ACT_SaleAndStorage_QueryBarCodeExist";//判断条码是否存在

	public static String merchandiseListAction = "QueryMerchandiseList";//商品列表
	
	public static String noFinishMerchandiseListAction = "QueryNoFinishMerchandiseList";//待完善商品列表

	public static String propertyDropDownAction = "ACT_QueryPropertyDropDownList";//自定义项下拉列表

	/**
	 * Used by queryMerchandiseByBarCodeAndType, searchInventoryProduct and
	 * queryMerchandiseByBarCode, which all post to the same barcode path.
	 */
	public static String merchandiseByBarCodeAction = "ACT_QueryMerchandiseByBarCode";//根据条码显示商品

	public static String initMerchandiseListAction = "ACT_QueryInitMerchandiseList";//待完商品列表

	public static String merchandiseByIdAction = "ACT_QueryMerchandiseById";//商品详情

	public static String initMerchandiseByIdAction = "ACT_QueryInitMerchandiseById";//待完商品详情

	public static String unitListAction = "ACT_QueryUnitList";//单位列表查询

	public static String buyReturnListAction = "ACT_BuyReturn_QueryBuyReturnList";//查询采购退货列表

	public static String buyReturnByIdAction = "ACT_BuyReturn_QueryBuyReturnById";//查询采购退货详情

	public static String saleReturnListAction = "ACT_SaleReturn_QuerySaleReturnList";//查询销售退货列表

	public static String saleReturnByIdAction = "ACT_SaleReturn_QuerySaleReturnById";//查询销售退货详情

	public static String unitSettingListAction = "ACT_UnitSetting_QueryUnitList";//设置中单位列表查询

	public static String unitDropDownAction = "ACT_UnitSetting_QueryUnitDropDownList";//查询单位下拉列表

	public static String unitByIdAction = "ACT_UnitSetting_QueryUnitById";//查询单位详情

	//查询商品类别列表
	public static String productClassListAction = "ACT_ProductClassSetting_QueryProductClassList";

	public static String uploadProductPhotoAction = "ACT_UploadProductPhotoLogo";

	public static String realTimeIoAction = "ACT_RealTime_IO";//实时过账查询

	/**
	 * Shared by queryTransferDefault and queryBranchSystemDefault, which post to the same
	 * QuerySystemAllDefault path.
	 */
	public static String systemDefaultAction = "ACT_querySystemAllDefault";//查询系统默认账户/仓库

	public static String ossServerAction = "ACT_OSS_Server";

	public static String saleProductPriceAction = "ACT_SaleProductPrice";

	public static String saleProductPriceAllAction = "ACT_SaleProductPriceAll";

	/**
	 * 删除自定义项
	 */
	public void deletePropertyText(String propertyId) throws JSONException{
		JSONObject params = new JSONObject();
		// If propertyId is null, org.json's put removes the key instead of storing null, so the
		// body is left empty; the same holds for every nullable argument put anywhere in this
		// class.
		params.put("PropertyId", propertyId);

		String uri = ApiPaths.passThrough(ApiPaths.deletePropertyText);
		postAsync(params, uri, deletePropertyTextAction);
	}

	/**
	 * 判断销售单是否全部退完
	 */
	public void checkSaleReturnAll(String saleId){
		JSONObject params = new JSONObject();
		// The JSONException is only printed, and the post below still runs, so a failed put would
		// send the request without SaleId.
		try {
			params.put("SaleId", saleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String uri = ApiPaths.passThrough(ApiPaths.isSaleReturnAll);
		// The tag is an inline literal with no matching field constant.
		postAsync(params,uri,"ACT_isSaleReturnAll");
	}

	/**
	 * 判断进货单是否全部退完
	 */
	public void checkBuyReturnAll(String buyId){
		// Mirrors checkSaleReturnAll with BuyId and its own path; a put failure is likewise
		// swallowed and the post still happens.
		JSONObject params = new JSONObject();
		try {
			params.put("BuyId", buyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String uri = ApiPaths.passThrough(ApiPaths.isBuyReturnAll);
		postAsync(params,uri,"ACT_isBuyReturnAll");
	}


	/**
	 * 待完善商品列表
	 */
	public void queryNoFinishMerchandiseList(int page,int rp) throws JSONException{
		// Page and rp carry the caller's paging values unchanged. This Page/rp key pair is the one
		// most list queries here use, while queryInventoryList sends NowPage/PageSize instead.
		JSONObject params = new JSONObject();
		params.put("Page", page);
		params.put("rp", rp);
		
		String uri = ApiPaths.passThrough(ApiPaths.queryNoFinishProduct);
		postAsync(params, uri, noFinishMerchandiseListAction);
	}
	
	/**
	 * 保存销售退货
	 */
	public void saveSaleReturn(int billType,String isOpenIO,String otherFee,
									String warehouseId,String accountId,String returnNo,
									String saleId,String returnDate,String clientId,
									String saleUser,String payAmt,String faReceAmt,
									String realPayAmt,String saleRemark,List saleReturnDetail) throws JSONException{
		// Money, dates, parties and the return number come from the caller, while BranchId,
		// CreateUserId, ContactId and SOBId are read from UserSession as the body is built.
		JSONObject params = new JSONObject();

		params.put("BillType", billType);
		params.put("IsOpenIO", isOpenIO);
		params.put("BranchId", UserSession.getInstance().getBranchId());
		// Type is always the string "1" here, while BillType keeps the caller's int as a JSON
		// number.
		params.put("Type", "1");
		params.put("OtherFee", otherFee);
		params.put("AccountId", accountId);
		params.put("WarehouseId", warehouseId);
		params.put("ReturnNo", returnNo);
		params.put("SaleId", saleId);
		params.put("ReturnDate", returnDate);
		params.put("ClientId", clientId);
		params.put("SaleUser", saleUser);
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("PayAmt", payAmt);
		params.put("FAReceAmt", faReceAmt);
		params.put("RealPayAmt", realPayAmt);
		params.put("SaleRemark", saleRemark);
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());

		// listToJsonArray converts the detail list. Its JSON text is written to the error log
		// under the tag "array" before being attached, so every call logs the full detail rows.
		JSONArray jAry = CommonUtil2.listToJsonArray(saleReturnDetail);
		LogUtil.logError("array", jAry.toString());

		params.put("SaleReturnDetailList", jAry);
		params.put("UserId", UserSession.getInstance().getUserId());
		
		// These keys were already set above from the same session getters. put replaces the
		// earlier value, so the body still holds one ContactId, BranchId and SOBId each, and only
		// LoginUserId is new.
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.saveSaleReturn);
		postAsync(params, uri, "ACT_SaleReturn_SaveSaleReturn");
	}

	/**
	 * 查询仓库
	 */
	public void queryWareHouseList(String searchKey,int page,int rp) throws JSONException{
		// UserId is the session user at call time, not a caller value.
		JSONObject params = new JSONObject();
		params.put("SearchKey", searchKey);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("Page", page);
		params.put("rp", rp);
		
		// This and the other warehouse and branch calls pass a literal path to passThrough instead
		// of an ApiPaths constant.
		String uri = ApiPaths.passThrough("online/WareHouse/QueryWareHouseList");
		postAsync(params, uri, "ACT_WareHouse_QueryWareHouseList");
	}

	/**
	 * 盘点商品明细
	 */
	public void queryTakDetailList(String takBillId,int type,int page,int rp) throws JSONException{
		JSONObject params = new JSONObject();
		// Type is sent as an int. The call reuses takProductByBillIdAction as its tag and posts to
		// the same path constant that tag is named after.
		params.put("TakBillId", takBillId);
		params.put("Type", type);
		params.put("Page", page);
		params.put("rp", rp);

		String uri = ApiPaths.passThrough(ApiPaths.queryTakProductByBillId);
		postAsync(params, uri, takProductByBillIdAction);
	}

	/**
	 * 查询仓库下拉列表
	 */
	public void queryWareHouseDropDownListByBranch(String branchId,int page,int rp,String userId,String isShowAllWarehouse) throws JSONException{
		JSONObject params = new JSONObject();
		// Posts to the same path and tag as queryWareHouseDropDownListByUser. This variant sends
		// IsShowAllWarehouse, and the other sends NeedFilterBranch.
		params.put("BranchId", branchId);
		params.put("UserId", userId);
		params.put("Page", page);
		params.put("rp", rp);
		params.put("IsShowAllWarehouse", isShowAllWarehouse);

		String uri = ApiPaths.passThrough("online/WareHouse/QueryWareHouseDropDownList");
		postAsync(params, uri, "ACT_WareHouse_QueryWareHouseDropDownList");
	}

	/**
	 * 保存仓库
	 */
	public void saveWareHouse(String branchId,int defaultOption,String warehouseId,String warehouseSimpleName,
							  String warehousePy,String warehouseLink,String warehouseTel,String warehouseZipCode,
							  String warehouseEmail,String warehouseAddress,String warehouseRemark,String contactId,
							  String SOBId,String createUserId,int isStop) throws JSONException{
		JSONObject params = new JSONObject();
		// Every key comes from the arguments, including ContactId, SOBId and CreateUserId, which
		// several other save methods read from UserSession instead. DefaultOption and IsStop are
		// sent as ints.
		params.put("WarehouseId", warehouseId);
		params.put("WarehouseSimpleName", warehouseSimpleName);
		params.put("WarehousePy", warehousePy);
		params.put("WarehouseLink", warehouseLink);
		params.put("WarehouseTel", warehouseTel);
		params.put("WarehouseZipCode", warehouseZipCode);
		params.put("WarehouseEmail", warehouseEmail);
		params.put("WarehouseAddress", warehouseAddress);
		params.put("WarehouseRemark", warehouseRemark);
		params.put("ContactId", contactId);
		params.put("DefaultOption", defaultOption);
		params.put("SOBId", SOBId);
		params.put("IsStop", isStop);
		params.put("CreateUserId", createUserId);
		params.put("BranchId", branchId);

		String uri = ApiPaths.passThrough("online/WareHouse/SaveWareHouse");
		postAsync(params, uri, "ACT_WareHouse_SaveWareHouse");
	}

	/**
	 * 保存商品信息
	 */
	public void saveMerchandise(String productId,int sobState,
									 String productCode,String productName,
									 String classId,String productRemark,String productState,
									 String productImg,String unitId,JSONArray initStockJas,
									 String salePrice,String pfPrice,String lowerPrice,
									 String buyPrice,String initCBPrice,JSONArray ysListJsonArray,
									 JSONArray cmListJsonArray,JSONArray imgJsonArray,String customPrice1,
									 String customPrice2,String showorder,String localImgPath,String productType)
									throws JSONException{
		JSONObject params = new JSONObject();
		// ProductId is added only when StringUtil.isNotBlank(productId) is true; otherwise the
		// body has no ProductId key at all.
		if(StringUtil.isNotBlank(productId))
			params.put("ProductId", productId);
		params.put("ProductCode", productCode);
		params.put("ContactId", UserSession.getInstance().getContactId());	
		params.put("SOBId", UserSession.getInstance().getSobId());
		// SOBState comes from the caller's int, while SOBId comes from the session.
		params.put("SOBState", sobState);										 
		params.put("ProductName", productName);
		params.put("ClassId", classId);
		// ClassId is put a second time with the same value; the second put just replaces the
		// first.
		params.put("ClassId", classId);
		params.put("ProductRemark", productRemark);
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("ProductState", productState);
		params.put("BranchId", UserSession.getInstance().getBranchId());//当前业务生成分店Id

		params.put("ProductImg", productImg);

		params.put("UnitId", unitId);
		// InitStock, YSList, CMList and ProductImgs take the caller's JSONArrays as given and nest
		// them in the body without conversion.
		params.put("InitStock", initStockJas);

		params.put("ProductType", productType);
		params.put("SalePrice", salePrice);
		params.put("PFPrice", pfPrice);
		params.put("LowerPrice", lowerPrice);
		params.put("BuyPrice", buyPrice);
		params.put("InitCBPrice", initCBPrice);
		params.put("YSList", ysListJsonArray);
		params.put("CMList", cmListJsonArray);
		params.put("LocalImg", localImgPath);
		params.put("CustomPrice1", customPrice1);
		params.put("CustomPrice2", customPrice2);
		params.put("ProductImgs", imgJsonArray);
		// Sent under the all-lowercase key showorder, unlike the other keys. JSON keys are
		// case-sensitive, so changing its case would send a different key.
		params.put("showorder", showorder);

		String uri = ApiPaths.passThrough(ApiPaths.saveProduct);
		postAsync(params, uri, "ACT_SaveMerchandise");
	}

	/**
	 * 查询仓库下拉框
	 */
	public void queryWareHouseDropDownListByUser(String NeedFilterBranch, String branchId, 
												 int page,int rp, String createuserid) throws JSONException{
		JSONObject params = new JSONObject();
		// The createuserid argument goes out as UserId, and NeedFilterBranch is passed through as
		// given.
		params.put("NeedFilterBranch", NeedFilterBranch);
		params.put("BranchId", branchId);
		params.put("UserId", createuserid);
		params.put("Page", page);
		params.put("rp", rp);

		String uri = ApiPaths.passThrough("online/WareHouse/QueryWareHouseDropDownList");
		postAsync(params, uri, "ACT_WareHouse_QueryWareHouseDropDownList");
	}

	/**
	 * 查询单位设置列表
	 */
	public void queryUnitSettingList(String unitName,String contachtId,String sobId,
								   int page,int rp,String isStop) throws JSONException{
		JSONObject params = new JSONObject();
		params.put("UnitName", unitName);
		// The contachtId argument is sent as ContactId.
		params.put("ContactId", contachtId);
		params.put("SOBId", sobId);
		params.put("Page", page);
		params.put("rp", rp);
		// isStop must be non-null because equals is called on it. The string "-1" leaves IsStop
		// out, and any other value is sent: isStop "0" adds IsStop "0", while isStop "-1" sends no
		// IsStop key.
		if(!isStop.equals("-1"))
			params.put("IsStop", isStop);

		String uri = ApiPaths.passThrough(ApiPaths.queryUnitListSetting);
		postAsync(params, uri, unitSettingListAction);
	}

	/**
	 * 查询商品列表
	 */
	public void queryMerchandiseList(String searchProductState,
									 String searchKey,String classId,int page,
									 int rp,String sortName,String sortOrder) throws JSONException{
		JSONObject params = new JSONObject();
		params.put("ProductState", searchProductState);
		params.put("ClassId", classId);
		params.put("SearchKey", searchKey);
		// WarehouseId is always an empty string here. queryProductList, by contrast, takes it from
		// the caller.
		params.put("WarehouseId", "");	
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("Page", page);
		params.put("rp", rp);
		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);

		// versionStr starts empty and gets the installed versionCode appended, so versionCode 57
		// gives "57" before parseIntSafe turns it back into a number.
		String versionStr = "";
		// BaseActivity.baseAct is a static activity reference. It has to be set before this runs,
		// or getPackageManager throws a NullPointerException.
		PackageManager manager = BaseActivity.baseAct.getPackageManager();
		try {
			// The flags value 1 is PackageManager.GET_ACTIVITIES. versionCode is filled whatever
			// flags are given.
			PackageInfo info = manager.getPackageInfo(BaseActivity.baseAct.getPackageName(), 1);
			versionStr = versionStr + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("AndroidVersion", StringUtil.parseIntSafe(versionStr));
		
		String uri = ApiPaths.passThrough(ApiPaths.queryProduct);
		postAsync(params, uri, merchandiseListAction);
	}

	/**
	 * 修改销售单收款信息
	 */
	public void savePayment(String saleId,String accountId,String realPayAmt,int accountType,
							   String cashAmt,String cardAmt,String expressId,
							   String deductionAmt,String payWay) throws JSONException{
		// Only payment fields plus the session ids are sent, posted to the sale-update path under
		// updateSaleAction. AccountType is an int, and the amounts are strings exactly as
		// received.
		JSONObject params = new JSONObject();
		params.put("SaleId", saleId);
		params.put("AccountId", accountId);
		params.put("RealPayAmt", realPayAmt);
		params.put("AccountType", accountType);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		params.put("CashAmt", cashAmt);
		params.put("CardAmt", cardAmt);
		params.put("ExpressId", expressId);
		params.put("DeductionAmt", deductionAmt);
		params.put("PayWay", payWay);

		String uri = ApiPaths.passThrough(ApiPaths.updateSaleInfo);
		postAsync(params, uri, updateSaleAction);
	}

	/**
	 * 根据商品id和单据id查询销售商品详情
	 */
	public void querySaleProductByProductIdAndBillId(String type,String billId,String productId,
													 String billDetailId) throws JSONException{
		// Sends the same identifier set as queryBillProductDetail (BillId, BillDetailId,
		// ProductId, Type plus the session ids), but to a different path and under a different
		// tag.
		JSONObject params = new JSONObject();
		params.put("Type", type);
		params.put("BillId", billId);
		params.put("ProductId", productId);
		params.put("BillDetailId", billDetailId);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough("online/Sale/querySaleProductByProductIdAndBillId");
		postAsync(params, uri, "ACT_querySaleProductByProductIdAndBillId");
	}

	/**
	 * 查询商品列表
	 */
	public void queryProductList(String searchKey,String classId,String searchProductState,String contactId,
								 String SOBId,int page,int rp,String warehouseId) throws JSONException{
		// The keys contactid and sobid are lowercase here, while most methods use ContactId and
		// SOBId. Because JSON keys are case-sensitive, these are distinct keys. Both values come
		// from the caller.
		JSONObject params = new JSONObject();
		params.put("SearchProductState", searchProductState);
		params.put("SearchKey", searchKey);
		params.put("ClassId", classId);
		params.put("contactid", contactId);
		params.put("WarehouseId", warehouseId);
		params.put("sobid", SOBId);
		params.put("Page", page);
		params.put("rp", rp);
		// Sorting is always ProductCode descending here. queryProductListWithFilter is the variant
		// that lets the caller choose a sort.
		params.put("SortName", "ProductCode");
		params.put("SortOrder", "desc");

		params.put("UserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.queryProductList);
		postAsync(params, uri, productListAction);
	}

	/**
	 * 查询商品列表
	 */
	public void queryProductListWithFilter(String searchKey,String classId,String searchProductState,String contactId,
								 String SOBId,int page,int rp,String warehouseId,
								 String showZero,int onlySingleProduct,String filterRelateAllProduct,
								 String clientId,String sortName,String sortOrder) throws JSONException{
		JSONObject params = new JSONObject();
		// FilterRelateAllProduct, ShowZero, OnlySingleProduct and ClientId are the keys this
		// variant adds over queryProductList.
		params.put("FilterRelateAllProduct", filterRelateAllProduct);
		params.put("SearchProductState", searchProductState);
		params.put("SearchKey", searchKey);
		params.put("ClassId", classId);
		params.put("contactid", contactId);
		params.put("WarehouseId", warehouseId);
		params.put("sobid", SOBId);
		params.put("Page", page);
		params.put("rp", rp);
		// SortName and SortOrder first get ProductCode and desc, and are then overwritten by
		// sortName and sortOrder. Because put removes a key on a null value, passing null for
		// sortName drops SortName entirely rather than falling back to ProductCode.
		params.put("SortName", "ProductCode");
		
		//是否显示零库存
		params.put("ShowZero", showZero);
	
		params.put("SortOrder", "desc");

		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);

		params.put("UserId", UserSession.getInstance().getUserId());

		//为1时只显示单品
		params.put("OnlySingleProduct", onlySingleProduct);
		
		params.put("ClientId", clientId);

		String uri = ApiPaths.passThrough(ApiPaths.queryProductList);
		postAsync(params, uri, productListAction);
	}

	/**
	 * 根据条码查询商品
	 */
	public void queryMerchandiseByBarCodeAndType(String barCode,String warehouseId,String proType,String querySn,String
	isNeedMainInfo,String isCustom) throws JSONException{
		// Shares the barcode path and the merchandiseByBarCodeAction tag with
		// searchInventoryProduct and queryMerchandiseByBarCode. This is the variant that also
		// sends IsNeedMainInfo and IsCustom.
		JSONObject params = new JSONObject();
		params.put("BarCode", barCode);
		params.put("WarehouseId", warehouseId);
		params.put("ProType", proType);
		params.put("querySn", querySn);
		params.put("IsNeedMainInfo", isNeedMainInfo);
		params.put("IsCustom", isCustom);
		params.put("UserId", UserSession.getInstance().getUserId());
		String uri = ApiPaths.passThrough(ApiPaths.queryProductByBarCode);
		postAsync(params, uri, merchandiseByBarCodeAction);
	}

	/**
	 * 进销存报表首页
	 */
	public void queryInventoryList(String startDate,String endDate,String branchId,
								   String productState,String productRemark,String warehouseId,
								   String searchKey,String classId,int nowPage,int pageSize,
								   String showZero,String isShowAllStock,String type,int isShowCostPrice,
								   String sortName,String sortOrder) throws JSONException{
		// Paging goes under NowPage and PageSize here. queryStockReport sends otherwise the same
		// keys but pages with Page and rp; both post under inventoryAction.
		JSONObject params = new JSONObject();
		params.put("StartDate", startDate);
		params.put("EndDate", endDate);
		params.put("ProductRemark", productRemark);
		params.put("WarehouseId", warehouseId);
		params.put("BranchId", branchId);
		params.put("SearchKey", searchKey);
		params.put("ProductState", productState);
		params.put("ClassId", classId);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("NowPage", nowPage);
		params.put("PageSize", pageSize);
		params.put("type", type);
		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);

		// showZero must be non-null because equals is called on it. When it is "1", IsShowZero "1"
		// is added alongside ShowZero; for any other value only ShowZero is sent, so "0" yields
		// ShowZero "0" and no IsShowZero.
		if(showZero.equals("1")) {
			params.put("IsShowZero", "1");
		}

		params.put("ShowZero", showZero);
		//是否显示所有库存
		params.put("IsShowAllStock", isShowAllStock);
		//是否显示成本价格
		params.put("IsShowCostPrice", isShowCostPrice);
		
		String uri = ApiPaths.passThrough(ApiPaths.reportInventory);
		postAsync(params, uri, inventoryAction);
	}

	/**
	 * 保存分店
	 */
	public void saveBranch(String branchId,String branchName,String branchCode,
						   String branchLink,String branchTel,String branchZip,
						   String branchEmail,String branchAddress,String branchRemark) throws JSONException{
		// SOBId is the only session value added. saveBranchWithWarehouse posts to the same path
		// and tag, but with nested Branch and Warehouse objects instead of these flat keys.
		JSONObject params = new JSONObject();
		params.put("BranchId", branchId);
		params.put("BranchName", branchName);
		params.put("BranchCode", branchCode);
		params.put("BranchLink", branchLink);
		params.put("BranchTel", branchTel);
		params.put("BranchZip", branchZip);
		params.put("BranchEmail", branchEmail);
		params.put("BranchAddress", branchAddress);
		params.put("BranchRemark", branchRemark);
		params.put("SOBId", UserSession.getInstance().getSobId());

		String uri = ApiPaths.passThrough("online/Branch/SaveBranch");
		postAsync(params, uri, "ACT_Branch_SaveBranch");
	}

	/**
	 * 进销存卡片列表
	 */
	public void queryProductIOList(String queryType,String ysId,
										   String cmId,String startTime,
										   String endTime,String warehouseId,
										   String branchId,String productId,
										   String searchKey,int nowPage,int pageSize) throws JSONException{
		JSONObject params = new JSONObject();
		params.put("QueryType", queryType);
		params.put("YsId", ysId);
		params.put("CmId", cmId);
		params.put("WarehouseId", warehouseId);
		params.put("BranchId", branchId);
		params.put("ProductId", productId);
		// searchKey is trimmed before sending, so it must be non-null; "  shirt " goes out as
		// "shirt".
		params.put("SearchKey", searchKey.trim());
		params.put("Page", nowPage);
		params.put("rp", pageSize);
		// The date range goes under startTimeStr and endTimeStr, not under the StartDate/EndDate
		// keys the report queries use.
		params.put("startTimeStr", startTime);
		params.put("endTimeStr", endTime);

		String uri = ApiPaths.passThrough(ApiPaths.queryProductIoList);
		postAsync(params, uri, "ACT_queryProductIOList");
	}

	/**
	 * Posts a sale to the photo-sale path. Unlike saveSale, it converts the detail maps itself and
	 * sends no OrderId, SaleRemark, ReceDate, client contact fields or DeductDeposit.
	 */
	public void savePhotoSale(String saleNo,String clientId,String warehouseId, 
							String isOpenIO, String receiveDate, String saleAmt, 
							String disRate, String disAmt, String receiveAmt,
							String saleUser,int disType,String realDisAmt,
							String otherFee,String accountId,String faReceAmt,
							List proInfo,int nowOutState, int accountType,
							String realCashAmt,String realCardAmt,
							String expId, String deductionAmt,String payWay) throws JSONException{
		JSONObject params = new JSONObject();	
		
		// The user, contact and SOB ids are read once into locals; BranchId and the later UserId
		// are read from the session directly.
		String userId = UserSession.getInstance().getUserId();
		String buzId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();
		
		params.put("ContactId", buzId);
		params.put("SOBId", sobId);
		params.put("SaleNo", saleNo);
		params.put("Type", "1");
		params.put("ClientId", clientId);
		params.put("BranchId", UserSession.getInstance().getBranchId());//BranchId	当前业务生成分店Id
		params.put("WarehouseId", warehouseId);
		params.put("CreateUserId", userId);
		params.put("IsOpenIO", isOpenIO);		
		params.put("SaleDate", receiveDate);
		params.put("SaleAmt", saleAmt);
		params.put("DiscountRate", disRate);
		params.put("DisCountAmt", disAmt);
		params.put("ReceAmt", receiveAmt);
		params.put("SaleUser", saleUser);
		// The static BaseActivity.MoneyDecimalDigits is turned into a string by concatenation, so
		// a value of 2 is sent as "2".
		params.put("MoneyDecimalDigits", BaseActivity.MoneyDecimalDigits+"");
		params.put("DiscountType", disType);
		params.put("DisAmt", realDisAmt);
		params.put("OtherFee", otherFee);
		params.put("AccountId", accountId);
		params.put("FAReceAmt", faReceAmt);
		params.put("NowOutState", nowOutState);	
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("AccountType", accountType);
		
		JSONArray JsonArray = new JSONArray();
		// Every element of proInfo must be a Map, or the cast throws ClassCastException. Each key
		// becomes a string through toString and its value is copied as is, so a null value leaves
		// that key out of the row.
		for(Object obj : proInfo){
			Map maps = (Map)obj;
			JSONObject jsonObject = new JSONObject();
			for(Object obj2 : maps.keySet())
			{
				jsonObject.put(obj2.toString(),maps.get(obj2)) ;
			}
			JsonArray.put(jsonObject);
		}
	
		params.put("SaleDetailList", JsonArray);
		// The log is written before CashAmt, CardAmt, ExpressId, DeductionAmt and PayWay are
		// added, so the logged text lacks those five keys.
		LogUtil.logError("PhotoSaleData", params.toString());

		//收现收卡
		params.put("CashAmt", realCashAmt);
		params.put("CardAmt", realCardAmt);

		params.put("ExpressId", expId);
		//抹零处理
		params.put("DeductionAmt", deductionAmt);
		params.put("PayWay", payWay);
		
		String uri = ApiPaths.passThrough(ApiPaths.savePhotoSale);
		postAsync(params, uri, "ACT_Sale_SavePhotoSale");
	}

	//获取所有盘点单
	public void queryAllReserve(String foucsReserve,String warehouseId, String busiDateFrom,
								String busiDateTo, String createDateFrom, String createDateTo, 
								String busiUser, String cretateUser,String branchId, 
								String searchKey,String takingStatus, 
								int nowPage, int pageSize) throws JSONException{
		// foucsReserve is sent as ShowWriteBack and takingStatus as TakState. The start of the
		// business-date range goes under the key BusiDateForm, the same spelling queryTransferList
		// uses.
		JSONObject params = new JSONObject();
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ShowWriteBack", foucsReserve);
		params.put("BusiDateForm", busiDateFrom);
		params.put("BusiDateTo", busiDateTo);
		params.put("SearchCreateStartDate", createDateFrom);
		params.put("SearchCreateEndDate", createDateTo);
		params.put("SearchUser", busiUser);
		params.put("SearchCreateUser", cretateUser);
		params.put("WarehouseId", warehouseId);
		params.put("BranchId", branchId);
		params.put("SearchKey", searchKey);
		params.put("TakState", takingStatus);
		params.put("Page", nowPage);
		params.put("rp", pageSize);

		String uri = ApiPaths.passThrough(ApiPaths.queryAllStoreReserveBill);
		postAsync(params, uri, allReserveAction);
	}
			
	/**
	 * 保存销售单
	 */
	public void saveSale(String orderId, String saleBillCode,String clientId,
							  String wareHouse, String isOpenStock, String receDate,
							  String saleAmt, String disRate, String disAmt,
							  String realReceAmt, String remark, String businessAccount,
							  int orderType,int businessDiscountType,
							  String realDisAmt,String otherFee,String chargeAccountId,
							  String faReceAmt,List saleBillDetail, String sReceDate,
							  String addClientInfo,String clientLink, String phone, String address,
							  int isStock,int nowOutState,int accountType,
							  String realCashAmt, String realCardAmt, String expId,
							  String deductionAmt, String payWay, String deductDeposit) throws JSONException{
		// The session user, contact and SOB ids are read once into locals; BranchId and UserId are
		// fetched from the session again where they are put.
		JSONObject params = new JSONObject();
		String userId = UserSession.getInstance().getUserId();
		String buzId = UserSession.getInstance().getContactId();
		String sobId = UserSession.getInstance().getSobId();

		params.put("OrderId", orderId);
		params.put("ContactId", buzId);
		params.put("SOBId", sobId);
		params.put("SaleNo", saleBillCode);
		params.put("Type", "1");
		params.put("ClientId", clientId);
		params.put("BranchId", UserSession.getInstance().getBranchId());//BranchId	当前业务生成分店Id
		params.put("WarehouseId", wareHouse);
		params.put("CreateUserId", userId);
		params.put("IsOpenIO", isOpenStock);
		params.put("SaleDate", receDate);
		params.put("SaleAmt", saleAmt);
		params.put("DiscountRate", disRate);
		params.put("DisCountAmt", disAmt);
		params.put("ReceAmt", realReceAmt);
		params.put("SaleRemark", remark);
		params.put("SaleUser", businessAccount);
		// isStock is sent under stockCheck, the same key saveTransfer uses for its int of that
		// name.
		params.put("stockCheck", isStock);
		//未收款日期
		params.put("ReceDate", sReceDate);
		params.put("AddClientInfo", addClientInfo);
		params.put("ClientLink", clientLink);
		//电话
		params.put("ClientTel", phone);
		//收货地址
		params.put("ReceAddress", address);

		params.put("MoneyDecimalDigits", BaseActivity.MoneyDecimalDigits+"");
		// orderType is turned into a string by concatenation, so 2 becomes "2", while DiscountType
		// keeps businessDiscountType as an int.
		params.put("BillType", ""+orderType);

		params.put("DiscountType", businessDiscountType);
		params.put("DisAmt", realDisAmt);
		params.put("OtherFee", otherFee);
		params.put("AccountId", chargeAccountId);
		params.put("AccountType", accountType);
		params.put("FAReceAmt", faReceAmt);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("NowOutState", nowOutState);
		
		// Unlike savePhotoSale, the detail rows here are converted by CommonUtil2.listToJsonArray
		// rather than by a local loop.
		params.put("SaleDetailList", CommonUtil2.listToJsonArray(saleBillDetail));

		//收现收卡
		params.put("CashAmt", realCashAmt);
		params.put("CardAmt", realCardAmt);

		params.put("ExpressId", expId);

		//抹零处理
		params.put("DeductionAmt",deductionAmt);

		params.put("PayWay",payWay);

		// DeductDeposit is only added when StringUtil.isNotBlank accepts it; otherwise the key is
		// absent, not empty.
		if(StringUtil.isNotBlank(deductDeposit))
			params.put("DeductDeposit", deductDeposit);

		String uri = ApiPaths.passThrough(ApiPaths.saveSale);
		// This tag literal carries the SaleAndStorageBusiness. prefix, like the older field
		// constants at the top of the class.
		postAsync(params, uri, "SaleAndStorageBusiness.ACT_Sale_SaveSale");
	}

	/**
	 * 查询调拨单列表
	 */
	public void queryTransferList(String foucsTransfer,String outBranchId,
										  String outWarehouseId, String outState,
										  String inWarehouseId,String inBranchId,
										  String inState, String searchPerson,
										  String searchCreateStartDate,
										  String searchCreateEndDate,
										  String busiDateFrom,
										  String busiDateTo,
										  String cretateUserId,
										  String busiUserId, int nowPage, int pageSize) throws JSONException{
		JSONObject params = new JSONObject();
		// foucsTransfer becomes ShowWriteBack and searchPerson becomes SearchKey. cretateUserId
		// and busiUserId go out as SearchCreateUser and SearchUser.
		params.put("ShowWriteBack", foucsTransfer);
		params.put("SearchKey", searchPerson);
		params.put("SearchCreateStartDate", searchCreateStartDate);
		params.put("SearchCreateEndDate", searchCreateEndDate);
		params.put("BusiDateForm", busiDateFrom);
		params.put("BusiDateTo", busiDateTo);
		params.put("SearchCreateUser", cretateUserId);
		params.put("SearchUser", busiUserId);
		params.put("OutWarehouseId", outWarehouseId);
		params.put("OutBranchId", outBranchId);
		params.put("OutState", outState);
		params.put("InWarehouseId", inWarehouseId);
		params.put("InBranchId", inBranchId);
		params.put("InState", inState);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("Page", nowPage);
		params.put("rp", pageSize);

		// The path has no online/ prefix, like the other Transfer calls here except
		// queryTransferById.
		String uri = ApiPaths.passThrough("Transfer/QueryTransferList");

		postAsync(params, uri, "ACT_Transfer_QueryTransferList");
	}
	
	/**
	 * 查询销售单列表
	 */
	public void querySaleList(String filterNoIO,String ioState,
									  String clientId,String branchId,
									  String searchType,String remark,
									  String isSelectSale,String showWriteBack,
									  String warehouseId,String searchKey,
									  String createStartDate,String createEndDate,
									  String saleDateFrom,String saleDateTo,
									  String searchCreateUser,String searchUser,
									  String writeBack,int nowPage,int pageSize,
									  String billType,String accountTypeStr,
									  String sortName,String sortOrder) throws JSONException{
		JSONObject params = new JSONObject();
		params.put("BillType", billType);
		params.put("AccountTypeStr", accountTypeStr);
		params.put("IOState", ioState);
		params.put("ClientId", clientId);
		params.put("BranchId", branchId);
		params.put("SearchType", searchType);
		params.put("Remark", remark);
		params.put("ShowWriteBack", showWriteBack);
		params.put("WarehouseId", warehouseId);
		params.put("SearchKey", searchKey);
		params.put("SearchCreateStartDate", createStartDate);
		params.put("SearchCreateEndDate", createEndDate);
		params.put("SaleDateForm", saleDateFrom);
		params.put("SaleDateTo", saleDateTo);
		params.put("SearchCreateUser", searchCreateUser);
		params.put("SearchUser", searchUser);
		params.put("WriteBack", writeBack);
		params.put("Page", nowPage);
		// isSelectSale is sent as IsSelectSale, and filterNoIO as FilterNoIO further down.
		params.put("IsSelectSale", isSelectSale);//普通／服务单
		params.put("rp", pageSize);
		// CreateDate and desc are put first and then replaced by sortName and sortOrder. A null
		// argument removes the key rather than keeping that default.
		params.put("SortName", "CreateDate");
		params.put("SortOrder", "desc");
		params.put("FilterNoIO", filterNoIO);

		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);

		// Admin sessions send an empty UserId, and other sessions send their own id; LoginUserId
		// below carries the session user in both cases.
		if(UserSession.getInstance().isAdmin()){
			params.put("UserId", "");
		} else{
			params.put("UserId", UserSession.getInstance().getUserId());
		}
		
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		
		String uri = ApiPaths.passThrough(ApiPaths.querySales);
		postAsync(params, uri, saleListAction);		
	}
	
	/**
	 * 保存采购退货
	 */
	public void saveBuyReturn(String isOpen,String otherFee,String warehouseId,
										  String AccountId,String returnNo,String buyId,
										  String returnDate,String supplierId,String buyUser,
										  String saleAmt,String faReceAmt,String realPayAmt,
										  String returnRemark,List detailData) throws JSONException{
		// Has the same shape as saveSaleReturn but for purchases: SupplierId and BuyUser stand in
		// for ClientId and SaleUser, and Type is the int 1 rather than the string "1".
		JSONObject params = new JSONObject();

		params.put("OtherFee", otherFee);
		params.put("AccountId", AccountId);
		params.put("WarehouseId", warehouseId);
		params.put("ReturnNo", returnNo);
		params.put("BuyId", buyId);
		params.put("ReturnDate", returnDate);
		params.put("SupplierId", supplierId);
		params.put("BuyUser", buyUser);
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("SaleAmt", saleAmt);
		params.put("FAReceAmt", faReceAmt);
		params.put("RealPayAmt", realPayAmt);

		params.put("Type", 1);
		params.put("ReturnRemark", returnRemark);
		
		params.put("IsOpenIO", isOpen);
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("BranchId", UserSession.getInstance().getBranchId());

		// As in saveSaleReturn, the converted detail array is logged under "array" before it is
		// attached.
		JSONArray jAry = CommonUtil2.listToJsonArray(detailData);
		LogUtil.logError("array", jAry.toString());
		params.put("BuyReturnDetailList", jAry);
		
		params.put("UserId", UserSession.getInstance().getUserId());
		
		// These re-put keys repeat values already set above, so the body keeps one of each; only
		// LoginUserId is new.
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough(ApiPaths.saveBuyReturn);
		postAsync(params, uri, "ACT_BuyReturn_SaveBuyReturn");
	}

	/**
	 * Posts a purchase bill whose detail rows go through listToJsonArray; nowInState is sent as
	 * the int NowInState, and cash and card amounts as strings.
	 */
	public void saveBuy(String orderId,String warehouseId,String accountId,
						String faReceAmt,String otherFee,String billNo,
						String businessDate,String supplierId,String buyUser,
						String buyAmt,String realPayAmt,String remark,
						List detailList,String isOpenIO,String cashAmt,
						String cardAmt,int nowInState) throws JSONException{
		JSONObject params = new JSONObject();

		params.put("OrderId", orderId);
		params.put("IsOpenIO", isOpenIO);
		params.put("AccountId", accountId);
		params.put("WarehouseId", warehouseId);
		params.put("BuyNo", billNo);
		params.put("FAReceAmt", faReceAmt);
		// BuyNo is put a second time with the same value, which just replaces the first.
		params.put("BuyNo", billNo);
		params.put("BuyDate", businessDate);
		params.put("SupplierId", supplierId);
		params.put("OtherFee", otherFee);
		params.put("BuyUser", buyUser);
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("BuyAmt", buyAmt);
		params.put("RealPayAmt", realPayAmt);
		params.put("BuyRemark", remark);
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		// LendId is always sent as an empty string; callers have no way to set it.
		params.put("LendId", "");
		
		params.put("Type", "1");
		params.put("BuyDetailList", CommonUtil2.listToJsonArray(detailList));
		params.put("CardAmt", cardAmt);
		params.put("CashAmt", cashAmt);
		params.put("NowInState", nowInState);
		
		String uri = ApiPaths.passThrough(ApiPaths.saveBuyBill);
		postAsync(params, uri, "SaleAndStorageBusiness.saveBuyBill");
	}

	/**
	 * 保存调拨单
	 */
	public void saveTransfer(String outWarehouseId,String inWarehouseId,String tranNo,
							  String tranDate, String tranUser, String createUserId,
							  String tranRemark, String branchId, List detailInfo,
							  String otherFee, String accountId, int stockCheck) throws JSONException{
		JSONObject params = new JSONObject();

		params.put("Type", "1");
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("TranNo", tranNo);
		params.put("TranDate", tranDate);
		params.put("TranUser", tranUser);
		params.put("TranRemark", tranRemark);
		// CreateUserId and BranchId come from the caller here, while ContactId and SOBId come from
		// the session.
		params.put("CreateUserId", createUserId);
		params.put("OutWarehouseId", outWarehouseId);
		params.put("InWarehouseId", inWarehouseId);
		params.put("BranchId", branchId);
		params.put("OtherFee", otherFee);
		params.put("AccountId", accountId);
		// IsOpenIO is taken from the static BaseActivity.IsOpenIO rather than from an argument,
		// and turned into a string by concatenation.
		params.put("IsOpenIO", BaseActivity.IsOpenIO+"");
		//实时库存判断
		params.put("stockCheck", stockCheck);
		JSONArray JsonArray = new JSONArray();
		// Uses the same Map-to-JSONObject loop as savePhotoSale: a non-Map element throws
		// ClassCastException, and null values leave their keys out.
		for(Object obj : detailInfo){
			Map maps = (Map)obj;
			JSONObject jsonObject = new JSONObject();
			for(Object obj2 : maps.keySet())
			{
				jsonObject.put(obj2.toString(),maps.get(obj2)) ;
			}
			JsonArray.put(jsonObject);
		}
		params.put("InvDetailList", JsonArray);

		String uri = ApiPaths.passThrough("Transfer/SaveTransfer");
		postAsync(params, uri, "ACT_Transfer_SaveTransfer");
	}

	/**
	 * 保存盘点单草稿
	 */
	public void saveInventory(String takBillId, String takBillNo,String takingDate,
							  String takingStatus, String operatorId, String billRemark,
							  String warehouseId, List takingData, String branchId) throws JSONException{
		JSONObject params = new JSONObject();

		params.put("TakBillId", takBillId);
		params.put("WarehouseId", warehouseId);
		params.put("TakBillNo", takBillNo);
		params.put("TakingDate", takingDate);
		params.put("TakingStatus", takingStatus);
		params.put("OperatorId", operatorId);
		params.put("BillRemark", billRemark);
		params.put("ContactId", UserSession.getInstance().getContactId());
		// CreateUserId is put again further down with the same session value; the second put just
		// replaces the first.
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("BranchId", branchId);

		JSONArray JsonArray = new JSONArray();
		for(Object obj : takingData){
			Map maps = (Map)obj;
			JSONObject jsonObject = new JSONObject();
			for(Object obj2 : maps.keySet())
			{
				//串号列表以JSON数组文本传入，需转为数组
				if("SNList".equals(obj2) && maps.get(obj2) != null
						&& StringUtil.isNotBlank(maps.get(obj2).toString())){
					jsonObject.put(obj2.toString(), new JSONArray(maps.get(obj2).toString()));
					// continue skips the generic put below, which would otherwise replace the
					// parsed array with the raw string.
					continue;
				}
				jsonObject.put(obj2.toString(),maps.get(obj2)) ;
			}
			JsonArray.put(jsonObject);
		}
		params.put("InvDetailList", JsonArray);

		String uri = ApiPaths.passThrough(ApiPaths.saveReserve);
		postAsync(params, uri, "ACT_StoreReserve_SaveReserve");
	}

	/**
	 * 设置打印机纸张
	 */
	public void savePrintSetting(String busiType,String nowPrint,
								 String widthMode, String topTitle,
								 String bottomTitle,JSONObject obj) throws JSONException{
		// When obj is non-null it becomes the body itself, so the caller's object is changed in
		// place and keeps every added key after the call.
		JSONObject params = new JSONObject();
		if(obj == null){
			params = new JSONObject();
		} else{
			params = obj;
		}
		params.put("BusiType", busiType);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("NowPrint", nowPrint);
		// "80" maps to WidthType 1 and "58" to 2. Any other widthMode adds nothing, so a WidthType
		// already present in obj is kept as is.
		if("80".equals(widthMode)){
			params.put("WidthType", 1);
		} else if("58".equals(widthMode)){
			params.put("WidthType", 2);
		}
		 // Drops a lowercase widthtype key if obj carried one. Keys are case-sensitive, so the
		 // WidthType set just above is untouched.
		 if(params.has("widthtype")){
			 params.remove("widthtype");
		 }
		//上标题、下标题内容
		params.put("TopTitle", topTitle);
		params.put("BottomTitle", bottomTitle);
		
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("BranchId", UserSession.getInstance().getBranchId());

		String uri = ApiPaths.passThrough("online/Print/savePrintSetting");
		postAsync(params, uri, "ACT_savePrintSetting");
	}

	/**
	 * 请求进货单列表
	 */
	public void queryBuyList(String isSelectBill,String IOState,
									 String clientId,String branchId,
									 boolean isConvertToOut,String showAdjust,
									 String warehouseId, String searchKey, 
									 String searchCreateSDate,
									 String searchCreateEDate,
									 String busiSDate,
									 String busiEDate,
									 String searchCreateAccount,
									 String searchAccount,String showUnfinish,
									 int nowPage,int pageSize,String searchField,
									 String sortName,String sortOrder) throws JSONException{
		JSONObject params = new JSONObject();
		
		// isSelectBill goes out as FilterNoIO, and IOState is passed through unchanged.
		params.put("FilterNoIO", isSelectBill);
		params.put("IOState", IOState);
		params.put("IsSelectBuy", clientId);
		
		params.put("BranchId", branchId);
		// isConvertToOut is sent as the JSON boolean IsReturn.
		params.put("IsReturn", isConvertToOut);
		
		params.put("ShowWriteBack", showAdjust);
		params.put("WarehouseId", warehouseId);
		params.put("SearchKey", searchKey);
		params.put("SearchCreateStartDate", searchCreateSDate);
		params.put("SearchCreateEndDate", searchCreateEDate);
		params.put("BuyDateForm", busiSDate);
		params.put("BuyDateTo", busiEDate);
		params.put("SearchCreateUser", searchCreateAccount);
		params.put("SearchUser", searchAccount);
		params.put("WriteBack", showUnfinish);
		
		params.put("Page", nowPage);
		// SortName and SortOrder come straight from the caller with no default, so null arguments
		// leave them out.
		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);
		params.put("rp", pageSize);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		params.put("SearchType",searchField);
		
		String uri = ApiPaths.passThrough(ApiPaths.queryBuyList);
		postAsync(params, uri, buyListAction);
	}

	public void queryProductClassDropDownList(String contactId,String sobId,boolean IsShouldJudgePerm) throws JSONException {
		// IsShouldJudgePerm is sent as a JSON boolean, while ContactId and SOBId come from the
		// caller rather than the session.
		JSONObject params = new JSONObject();
		params.put("ContactId",contactId);
		params.put("SOBId",sobId);
		params.put("IsShouldJudgePerm",IsShouldJudgePerm);
		String uri = ApiPaths.passThrough(ApiPaths.queryProductClassDropDownList);
		postAsync(params, uri, "ACT_ProductClassSetting_QueryProductClassDropDownList");
	}

	public void querySingleProductStockList(String warehouseId,List productIds) {
		JSONObject params = new JSONObject();
		// A JSONException here is only printed and the post below still runs, possibly without
		// WarehouseId or ProductList.
		try {
			params.put("WarehouseId",warehouseId);
			params.put("ProductList",CommonUtil2.listToJsonArray(productIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String uri = ApiPaths.passThrough(ApiPaths.querySingleProductStockList);
		postAsync(params, uri,"ACT_querySingleProductStockList");
	}

	public void lockSob(String sobId,boolean lock) throws JSONException {
		// Both locking and unlocking go through this method: IsLock carries the boolean, and
		// unlockSobAction is the tag either way.
		JSONObject params = new JSONObject();
		params.put("SOBId",sobId);
		params.put("IsLock",lock);
		String uri = ApiPaths.passThrough(ApiPaths.changeSobState);
		postAsync(params, uri, unlockSobAction);
	}

	public void saveBranchWithWarehouse(JSONObject branch,JSONObject warehouse) throws JSONException {
		// branch and warehouse are nested whole under Branch and Warehouse; this posts to the same
		// path and tag as saveBranch, which sends flat keys.
		JSONObject params = new JSONObject();
		params.put("Branch",branch);
		params.put("Warehouse",warehouse);
		
		String uri = ApiPaths.passThrough("online/Branch/SaveBranch");
		postAsync(params, uri, "ACT_Branch_SaveBranch");
	}
	
	public void queryBranchList(String searchKey,int page,int rp) throws JSONException{
		// Only the search key and paging go out; no session ids are added.
		JSONObject params = new JSONObject();
		params.put("SearchKey", searchKey);
		params.put("Page", page);
		params.put("rp", rp);
		
		String uri = ApiPaths.passThrough("online/Branch/QueryBranchList");
		postAsync(params, uri, "ACT_Branch_QueryBranchList");
	}

	public void queryProductNearPrice(String type,String productUnit,String productId,String csName) throws JSONException {
		// All four values come from the caller; the session isn't consulted.
		JSONObject params = new JSONObject();
		params.put("Type",type);
		params.put("ProductUnit",productUnit);
		params.put("ProductId",productId);
		params.put("CSName",csName);
		String uri = ApiPaths.passThrough(ApiPaths.queryProductNearPrice);
		postAsync(params, uri,"ACT_queryProductNearPrice");
	}

	public void saveProductClass(String classId,String parentClassId,String contactId,String sobId,String className,String createUserId) throws JSONException {
		// ContactId, SOBId and CreateUserId come from the caller; only BranchId is read from the
		// session.
		JSONObject params = new JSONObject();
		params.put("ClassId",classId);
		params.put("ParentClassId",parentClassId);
		params.put("ContactId",contactId);
		params.put("SOBId",sobId);
		params.put("ClassName",className);
		params.put("CreateUserId",createUserId);
		params.put("BranchId", UserSession.getInstance().getBranchId());
		String uri = ApiPaths.passThrough(ApiPaths.saveProductClass);
		postAsync(params, uri,"ACT_ProductClassSetting_SaveProductClass");
	}

	public void queryStockReport(String startDate,String endDate,String branchId,
								   String productState,String productRemark,String warehouseId,
								   String searchKey,String classId,int nowPage,int pageSize,
								   String showZero,String isShowAllStock,String type,int isShowCostPrice,
								   String sortName,String sortOrder) throws JSONException{
		// Takes the same filters as queryInventoryList but pages with Page and rp and posts to the
		// queryDpStockByPage path, still under inventoryAction.
		JSONObject params = new JSONObject();
		params.put("StartDate", startDate);
		params.put("EndDate", endDate);
		params.put("ProductRemark", productRemark);
		params.put("WarehouseId", warehouseId);
		params.put("BranchId", branchId);
		params.put("SearchKey", searchKey);
		params.put("ProductState", productState);
		params.put("ClassId", classId);
		params.put("UserId", UserSession.getInstance().getUserId());

		params.put("Page", nowPage);
		params.put("rp", pageSize);

		params.put("type", type);
		params.put("SortName", sortName);
		params.put("SortOrder", sortOrder);

		// As in queryInventoryList, showZero must be non-null, and only "1" adds IsShowZero "1".
		if(showZero.equals("1")) {
			params.put("IsShowZero", "1");
		}

		params.put("ShowZero", showZero);
		//是否显示所有库存
		params.put("IsShowAllStock", isShowAllStock);
		//是否显示成本价格
		params.put("IsShowCostPrice", isShowCostPrice);

		String uri = ApiPaths.passThrough(ApiPaths.queryDpStockByPage);
		postAsync(params, uri, inventoryAction);
	}

	public void queryBuyReturnList(String IOState, String branchId, String showWriteBack, String warehouseId,
										   String searchKey, String searchCreateSDate, String searchCreateEDate, String busiSDate,
										   String busiEDate, String searchCreateAccount, String searchAccount,int nowPage, int pageSize) throws JSONException {
		// The business-date range goes under BuyDateForm and BuyDateTo, the same keys queryBuyList
		// uses.
		JSONObject params = new JSONObject();
		params.put("IOState", IOState);
		params.put("BranchId", branchId);
		params.put("ShowWriteBack", showWriteBack);
		params.put("WarehouseId", warehouseId);
		params.put("SearchKey", searchKey);
		params.put("SearchCreateStartDate", searchCreateSDate);
		params.put("SearchCreateEndDate", searchCreateEDate);
		params.put("BuyDateForm", busiSDate);
		params.put("BuyDateTo", busiEDate);
		params.put("SearchCreateUser", searchCreateAccount);
		params.put("SearchUser", searchAccount);
		params.put("Page", nowPage);
		params.put("rp", pageSize);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.queryBuyReturnList);
		postAsync(params, uri, buyReturnListAction);
	}


	public void querySaleReturnList(String IOState, String clientId, String branchId, String searchType,
							  String remark, String showWriteBack, String warehouseId,
							  String searchKey, String searchCreateSDate, String searchCreateEDate, String busiSDate,
							  String busiEDate, String searchCreateAccount, String searchAccount,int nowPage, int pageSize) throws JSONException {
		// Return dates go under ReturnDateForm and ReturnDateTo, unlike the BuyDateForm pair of
		// the purchase lists.
		JSONObject params = new JSONObject();
		params.put("IOState", IOState);
		params.put("ClientId", clientId);
		params.put("BranchId", branchId);
		params.put("SearchType", searchType);
		params.put("Remark", remark);
		params.put("ShowWriteBack", showWriteBack);
		params.put("WarehouseId", warehouseId);
		params.put("SearchKey", searchKey);
		params.put("SearchCreateStartDate", searchCreateSDate);
		params.put("SearchCreateEndDate", searchCreateEDate);
		params.put("ReturnDateForm", busiSDate);
		params.put("ReturnDateTo", busiEDate);
		params.put("SearchCreateUser", searchCreateAccount);
		params.put("SearchUser", searchAccount);
		params.put("Page", nowPage);
		params.put("rp", pageSize);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());

		// SobId is a separate key from SOBId because JSON keys are case-sensitive, so the body
		// carries the SOB id under both spellings.
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.querySaleReturnList);
		postAsync(params, uri, saleReturnListAction);
	}

	public void saveUnit(JSONObject param) throws JSONException {
		// params is the caller's object, not a copy; the four session keys are added to it in
		// place and stay after the call.
		JSONObject params = param;
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("CreateUserId", UserSession.getInstance().getUserId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		
		String uri = ApiPaths.passThrough(ApiPaths.saveUnit);
		postAsync(params, uri, "ACT_UnitSetting_SaveUnit");
	}

	public void queryInitMerchandiseList(String searchKey,int page,int rp) throws JSONException{
		// Only the search key and paging are sent, posted under initMerchandiseListAction.
		JSONObject params = new JSONObject();
		params.put("SearchKey", searchKey);
		params.put("Page", page);
		params.put("rp", rp);

		String uri = ApiPaths.passThrough(ApiPaths.queryInitProduct);
		postAsync(params, uri, initMerchandiseListAction);
	}


	public void relateProduct(String noProductId,String productCode) throws JSONException {
		// noProductId goes out as NoFinishProductId, and the productCode argument as ProductId.
		JSONObject params = new JSONObject();
		params.put("NoFinishProductId",noProductId);
		params.put("ProductId",productCode);
		String uri = ApiPaths.passThrough(ApiPaths.relateProduct);
		postAsync(params, uri,"ACT_Product_RelateProduct");
	}

	public void queryTransferDefault(String branchId, String inBranchId, String outBranchId) throws JSONException {
		// Posts to the same path and under the systemDefaultAction tag as
		// queryBranchSystemDefault, adding InBranchId and OutBranchId. GetCashAccount is always
		// the string "1".
		JSONObject params = new JSONObject();
		params.put("BranchId", branchId);
		params.put("InBranchId", inBranchId);
		params.put("OutBranchId", outBranchId);
		params.put("createuserid",UserSession.getInstance().getUserId());
		params.put("GetCashAccount", "1");

		String uri = ApiPaths.passThrough("online/Common/QuerySystemAllDefault");
		postAsync(params, uri, systemDefaultAction);
	}

	/**
	 * 根据进货id, billdetailId, productId 查询进货记录详情
	 */
	public void queryBillProductDetail(String billId, String billDetailId, String productId, String type) throws JSONException {
		// Posts under buyProductAction to the product-by-product-and-buy-id path, with the usual
		// five session keys after the caller's four.
		JSONObject params = new JSONObject();
		params.put("BillId", billId);
		params.put("BillDetailId", billDetailId);
		params.put("ProductId", productId);
		params.put("Type", type);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.queryProductByProductIdAndBuyId);
		postAsync(params, uri, buyProductAction);
	}

	public void saveProperty(String propertyId, String propertyName, String propertyText, String contactId, String SOBId, String createUserId) throws JSONException {
		// Unlike deletePropertyText, this adds BranchId from the session; the other ids come from
		// the caller.
		JSONObject params = new JSONObject();
		params.put("PropertyId",propertyId);
		params.put("PropertyName",propertyName);
		params.put("PropertyText",propertyText);
		params.put("ContactId",contactId);
		params.put("SOBId",SOBId);
		params.put("CreateUserId",createUserId);
		params.put("BranchId",UserSession.getInstance().getBranchId());

		String uri = ApiPaths.passThrough(ApiPaths.savePropertyText);
		postAsync(params,uri,savePropertyTextAction);
	}

	public void queryProductCount() throws JSONException {
		// Sends an empty body, and the path has no online/ prefix.
		JSONObject params = new JSONObject();


		String uri = ApiPaths.passThrough("Bill/QueryProductCount");
		postAsync(params, uri, "ACT_Bill_QueryProductCount");
	}

	public void queryPropertyDropDown(String propertyName,int page,int rp)throws JSONException{
		// The property name and paging are passed through as given.
		JSONObject params = new JSONObject();
		params.put("PropertyName", propertyName);
		params.put("Page", page);
		params.put("rp", rp);

		String uri = ApiPaths.passThrough(ApiPaths.queryPropertyDropDownList);
		postAsync(params, uri, propertyDropDownAction);
	}

	public void queryTotalReceiveAmt(String clientName,String clientId) throws JSONException{
		// Both the client name and the id are sent, and neither is checked for blank before
		// posting.
		JSONObject params = new JSONObject();
		params.put("ClientName",clientName);
		params.put("ClientId",clientId);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		String uri = ApiPaths.passThrough("online/Sale/querySaleTotalReceiveAmt");
		postAsync(params, uri,"ACT_querySaleTotalReceiveAmt");
	}

	public void queryInitStockDetail(String productId,String branchId,String isStop) throws JSONException {
		// IsStop, ProductId and BranchId all come from the caller.
		JSONObject params = new JSONObject();
		params.put("IsStop", isStop);
		params.put("ProductId",productId);
		params.put("BranchId",branchId);
		String uri = ApiPaths.passThrough("online/Product/DetailProductInitStock");
		postAsync(params, uri,initStockDetailAction);
	}

	public void searchInventoryProduct(String barCode,String warehouseId,String querySn,String proType) throws
			JSONException {
		// Differs from queryMerchandiseByBarCodeAndType only by leaving out IsNeedMainInfo and
		// IsCustom; the path and tag are the same.
		JSONObject params = new JSONObject();
		params.put("BarCode", barCode);
		params.put("WarehouseId", warehouseId);
		params.put("querySn", querySn);
		params.put("ProType", proType);
		params.put("UserId", UserSession.getInstance().getUserId());
		String uri = ApiPaths.passThrough(ApiPaths.queryProductByBarCode);
		postAsync(params, uri, merchandiseByBarCodeAction);
	}

	public void queryDefaultPrintDevice() throws JSONException {
		// Only the session UserId is sent.
		JSONObject params = new JSONObject();
		params.put("UserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough("online/Print/GetDefaultPrintDeviceByUserId");
		postAsync(params, uri,"ACT_getDefaultPrintDeviceByUserId");
	}

	public void querySettingByType(String type) throws JSONException {
		// type goes out as BusiType, the same key savePrintSetting writes.
		JSONObject params = new JSONObject();
		params.put("BusiType", type);
		params.put("UserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough("online/Print/getSettingByUserIdAndType");
		postAsync(params, uri,"ACT_getSettingByUserIdAndType");
	}

	public void queryProductClassList(String parentClassId,int page,int rp) throws JSONException{
		// parentClassId and paging are passed as given under productClassListAction.
		JSONObject params = new JSONObject();
		params.put("ParentClassId", parentClassId);
		params.put("Page", page);
		params.put("rp", rp);

		String uri = ApiPaths.passThrough(ApiPaths.queryProductClassList);
		postAsync(params, uri, productClassListAction);
	}

	public void queryTransferProductDetail(String transferId, String id) throws JSONException {
		// transferId is sent under the key BusiId, and id under Id.
		JSONObject params = new JSONObject();
		params.put("BusiId", transferId);
		params.put("Id", id);

		String uri = ApiPaths.passThrough("Transfer/QueryTransferDetailProductDetail");
		postAsync(params, uri, "ACT_Transfer_QueryTransferDetailProductDetail");
	}

	public void querySaleDetail(String saleId,String isOut,String state) throws JSONException {
		// saleid and contactid are lowercase keys here. FlagReturn is added only for a non-blank
		// isOut, while Print always carries state.
		JSONObject params = new JSONObject();
		params.put("saleid", saleId);
		if(StringUtil.isNotBlank(isOut)){
			params.put("FlagReturn", isOut);
		}
		params.put("Print", state);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("contactid", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.querySaleById);
		postAsync(params, uri, saleByIdAction);
	}

	public void queryIsLeadToNegativeStock(String productId,String warehouseId,String ysId,String cmId) throws JSONException {
		// Product, warehouse and the YSId/CMId pair are sent with no session ids.
		JSONObject params = new JSONObject();
		params.put("ProductId",productId);
		params.put("WarehouseId",warehouseId);
		params.put("YSId",ysId);
		params.put("CMId",cmId);
		String uri = ApiPaths.passThrough(ApiPaths.queryIsLeadToNegativeStock);
		postAsync(params, uri,"ACT_queryIsLeadToNegtiveStock");
	}

	public void queryRealTimeIo( ) throws JSONException {
		// Sends an empty body.
		JSONObject params = new JSONObject();
		String uri = ApiPaths.passThrough("online/Config/RealTime_IO");
		postAsync(params, uri, realTimeIoAction);
	}

	/** The system defaults (customer, warehouse, supplier, account) of the session's branch. */
	public void querySystemDefault() throws JSONException {
		// Delegates with the session branch id read at the moment of the call.
		queryBranchSystemDefault(UserSession.getInstance().getBranchId());
	}

	public void queryBranchSystemDefault(String branchId) throws JSONException {
		// GetCashAccount is always the string "1", and createuserid is a lowercase key holding the
		// session user.
		JSONObject params = new JSONObject();
		params.put("BranchId", branchId);
		params.put("createuserid",UserSession.getInstance().getUserId());
		params.put("GetCashAccount", "1");

		String uri = ApiPaths.passThrough("online/Common/QuerySystemAllDefault");
		postAsync(params, uri, systemDefaultAction);
	}

	public void queryBuyById(String buyId,String isConvertToOut) throws JSONException{
		// The key buyId is lower camel case. FlagReturn carries isConvertToOut every time, unlike
		// querySaleDetail, which adds it only when non-blank.
		JSONObject params = new JSONObject();
		params.put("buyId", buyId);
		params.put("FlagReturn", isConvertToOut);
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		String uri = ApiPaths.passThrough(ApiPaths.queryBuyById);
		postAsync(params, uri, buyByIdAction);
	}

	public void queryMerchandiseByIdAndWarehouse(String wareHouse,String merId,String isStop) throws JSONException {
		// WarehouseId is added only for a non-blank wareHouse, so a blank one sends no WarehouseId
		// key.
		JSONObject params = new JSONObject();
		params.put("ProductId", merId);
		params.put("IsStop", isStop);
		params.put("UserId", UserSession.getInstance().getUserId());
		if(StringUtil.isNotBlank(wareHouse))
			params.put("WarehouseId", wareHouse);

		String uri = ApiPaths.passThrough(ApiPaths.queryProductDetailById);
		postAsync(params, uri, merchandiseByIdAction);
	}

	public void queryPriceDecimalDigits() throws JSONException{
		// The ConfigCode literal names which setting is asked for; queryIsOpenOrder follows the
		// same pattern.
		JSONObject params = new JSONObject();
		params.put("ConfigCode", "PriceDecimalDigits");

		String uri = ApiPaths.passThrough(ApiPaths.priceDecimalDigits);
		postAsync(params, uri, "ACT_SysConfig_PriceDecimalDigits");
	}

	public void uploadProductPhoto(String base64) throws JSONException{
		// The whole base64 image text goes into a single body key.
		JSONObject params = new JSONObject();
		params.put("StrImgBase64",base64);

		String uri = ApiPaths.passThrough(ApiPaths.uploadImage);
		postAsync(params,uri,uploadProductPhotoAction);

	}

	public void queryMerchandiseByBarCode(String barCode, String warehouseId) throws JSONException {
		// This is the minimal barcode variant, without ProType, querySn or the extra flags.
		JSONObject params = new JSONObject();
		params.put("BarCode", barCode);
		params.put("WarehouseId", warehouseId);
		params.put("UserId", UserSession.getInstance().getUserId());
		String uri = ApiPaths.passThrough(ApiPaths.queryProductByBarCode);
		postAsync(params, uri, merchandiseByBarCodeAction);    }

	public void queryIsOpenOrder() throws JSONException {
		// ConfigCode "IsOpenOrder" is the only key.
		JSONObject params = new JSONObject();
		params.put("ConfigCode", "IsOpenOrder");

		String uri = ApiPaths.passThrough(ApiPaths.isOpenOrder);
		postAsync(params, uri, "ACT_SysConfig_IsOpenOrder");
	}

	public void queryBranchExist(String branchName) throws JSONException{
		// Only the branch name is sent.
		JSONObject params = new JSONObject();
		params.put("BranchName", branchName);
		
		String uri = ApiPaths.passThrough("online/Branch/queryBranchExist");
		postAsync(params, uri, "ACT_Branch_queryBranchExist");
	}

	public void removeMerchandise(String sobState,String merId) throws JSONException{
		// sobState is a string here, while saveMerchandise sends SOBState as an int.
		JSONObject params = new JSONObject();
		params.put("SOBState", sobState);
		params.put("ProductId", merId);

		String uri = ApiPaths.passThrough(ApiPaths.removeProduct);
		postAsync(params, uri, "ACT_RemoveMerchandise");
	}

	public void queryBranchDropDownList(){
		// Has no throws clause because no put is made on the empty body.
		JSONObject params = new JSONObject();
		
		String uri = ApiPaths.passThrough("online/Branch/queryBranchDropDownList");
		postAsync(params, uri, "ACT_Branch_queryBranchDropDownList");
	}

	public void queryTransferById(String transferId) throws JSONException {
		// The key is TranId, and the path carries the online/ prefix the other Transfer calls
		// lack.
		JSONObject params = new JSONObject();
		params.put("TranId", transferId);

		String uri = ApiPaths.passThrough("online/Transfer/QueryTransferById");
		postAsync(params, uri, "ACT_Transfer_QueryTransferById");
	}

	public void querySaleProductPrice(String proId,String clientId) throws JSONException {
		// querySaleProductPriceAll sends the same two keys to a different path and tag.
		JSONObject params = new JSONObject();
		params.put("ProductId", proId);
		params.put("ClientId", clientId);

		String uri = ApiPaths.passThrough(ApiPaths.saleProductPrice);
		postAsync(params, uri, saleProductPriceAction);
	}

	public void queryWareHouseCount() throws JSONException {
		// Sends an empty body.
		JSONObject params = new JSONObject();

		String uri = ApiPaths.passThrough("online/WareHouse/QueryWareHouseCount");
		postAsync(params, uri, "ACT_WareHouse_QueryWareHouseCount");
	}

	public void removeTransfer(String transferId) throws JSONException{
		// The key here is TransferId, while queryTransferById uses TranId.
		JSONObject params = new JSONObject();
		params.put("TransferId", transferId);

		String uri = ApiPaths.passThrough("Transfer/RemoveTransfer");
		postAsync(params, uri, "ACT_Transfer_RemoveTransfer");
	}

	public void querySaleProductPriceAll(String proId,String clientId) throws JSONException{
		// Sends the same keys as querySaleProductPrice, posted under saleProductPriceAllAction.
		JSONObject params = new JSONObject();
		params.put("ProductId", proId);
		params.put("ClientId", clientId);

		String uri = ApiPaths.passThrough(ApiPaths.saleProductPriceAll);
		postAsync(params, uri, saleProductPriceAllAction);
	}

	public void queryUnitDropDown() throws JSONException{
		JSONObject params = new JSONObject();
		// IsStop is always "2" here; the caller can't change it.
		params.put("IsStop", "2");
		
		String uri = ApiPaths.passThrough(ApiPaths.queryUnitDropDownList);
		postAsync(params, uri, unitDropDownAction);
	}

	public void queryWareHouseById(String warehouseId) throws JSONException{
		// Only the warehouse id is sent.
		JSONObject params = new JSONObject();
		params.put("WarehouseId", warehouseId);
		
		String uri = ApiPaths.passThrough("online/WareHouse/QueryWareHouseById");
		postAsync(params, uri, "ACT_WareHouse_QueryWareHouseById");
	}
	
	public void writeBackSale(String saleId,String saleNo) throws JSONException{
		// Uses the key SobId, not SOBId, for the session SOB id.
		JSONObject params = new JSONObject();
		params.put("SaleId", saleId);
		params.put("SaleNo", saleNo);

		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough(ApiPaths.writeBackSale);
		postAsync(params, uri, "ACT_Sale_WriteBackSale");
	}

	public void queryMainSale() throws JSONException{
		JSONObject params = new JSONObject();
		// IsAdmin and IsSysBranch go out as JSON booleans read from the session.
		params.put("UserId", UserSession.getInstance().getUserId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("SobId", UserSession.getInstance().getSobId());
		params.put("IsAdmin", UserSession.getInstance().isAdmin());
		params.put("IsSysBranch", UserSession.getInstance().isSysBranch());

		// AllowView is "1" when the session has the typeSeparator6 function permission, and "0"
		// otherwise.
		String param = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6)?"1":"0";//数据权限
		params.put("AllowView", param);
		
		String uri = ApiPaths.passThrough(ApiPaths.saleReportTotal);
		postAsync(params, uri, "ACT_Main_QuerySaleForMain");
	}

	public void queryBranchById(String branchId) throws JSONException{
		// Only the branch id is sent.
		JSONObject params = new JSONObject();
		params.put("BranchId", branchId);
		
		String uri = ApiPaths.passThrough("online/Branch/QueryBranchById");
		postAsync(params, uri, "ACT_Branch_QueryBranchById");
	}
	
	public void savePrinter(String printIp, String printName) {
		JSONObject params = new JSONObject();
		// postAsync sits inside the try, so if a put throws, only the stack trace is printed and
		// nothing is posted.
		try {
			params.put("BusiType", "0");
			params.put("UserId", UserSession.getInstance().getUserId());
			params.put("PrintIP", printIp);
			params.put("PrintName", printName);
			params.put("NowPrint", "1");
			// WidthType 1 is the value savePrintSetting uses for "80"; BusiType "0", NowPrint "1"
			// and the empty titles are always the same.
			params.put("WidthType", 1);
			params.put("TopTitle", "");
			params.put("BottomTitle", "");
			params.put("ContactId", UserSession.getInstance().getContactId());
			params.put("SOBId", UserSession.getInstance().getSobId());
			params.put("BranchId", UserSession.getInstance().getBranchId());
			
			String uri = ApiPaths.passThrough("online/Print/savePrintSetting");
			postAsync(params, uri, "ACT_savePrintSetting");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void removeWareHouse(String warehouseId) throws JSONException{
		// Only the warehouse id is sent.
		JSONObject params = new JSONObject();
		
		params.put("WarehouseId", warehouseId);
		
		String uri = ApiPaths.passThrough("online/WareHouse/RemoveWareHouseById");
		postAsync(params, uri, "ACT_WareHouse_RemoveWareHouseById");
	}
	
	public void removeBranch(String branchId) throws JSONException{
		// Only the branch id is sent.
		JSONObject params = new JSONObject();
		
		params.put("BranchId", branchId);
		
		String uri = ApiPaths.passThrough("online/Branch/RemoveBranchById");
		postAsync(params, uri, "ACT_Branch_RemoveBranchById");
	}
	
	public void queryInventoryDraftDetail(String takingId) throws JSONException{
		// Only TakBillId is sent.
		JSONObject params = new JSONObject();
		
		params.put("TakBillId", takingId);
		
		String uri = ApiPaths.passThrough(ApiPaths.queryInventoryDraftDetail);
		postAsync(params, uri, "ACT_StoreReserve_queryInventoryDraftDetail");
	}

	public void queryProductByTakId(String takingId) throws JSONException{
		// The key here is TakId, not the TakBillId the other stock-taking calls use.
		JSONObject params = new JSONObject();

		params.put("TakId",takingId);
		
		String uri = ApiPaths.passThrough(ApiPaths.queryProductByTakId);
		postAsync(params, uri, "ACT_StoreReserve_QueryProductByTakId");
	}
	
	public void writeBackReserve(String reserveId) throws JSONException{
		// reserveId is sent as TakBillId.
		JSONObject params = new JSONObject();
		params.put("TakBillId", reserveId);
		
		String uri = ApiPaths.passThrough(ApiPaths.writeBackStoreReserve);
		postAsync(params, uri, "ACT_StoreReserve_WriteBack");
	}

	public void deleteInventoryCount(String reserveId) throws JSONException{
		// Posts under deleteReserveAction with the bill id as TakBillId.
		JSONObject params = new JSONObject();
		params.put("TakBillId", reserveId);

		String uri = ApiPaths.passThrough(ApiPaths.deleteReserve);
		postAsync(params, uri, deleteReserveAction);
	}
	
	public void writeBackBuy(String buyId) throws JSONException{
		// The usual five session keys follow BuyId.
		JSONObject params = new JSONObject();
		params.put("BuyId", buyId);
		params.put("UserId", UserSession.getInstance().getUserId());

		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough(ApiPaths.writeBackBuy);
		postAsync(params, uri, "ACT_Buy_WriteBackBuy");
	}
	
	public void queryBuyReturnById(String searchId) throws JSONException {
		// searchId goes out as ReturnId, followed by the session ids.
		JSONObject params = new JSONObject();
		params.put("ReturnId", searchId);
		params.put("UserId", UserSession.getInstance().getUserId());

		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.queryBuyReturnById);
		postAsync(params, uri, buyReturnByIdAction);
	}
	
	public void writeBackBuyReturn(String returnId) throws JSONException{
		// Same body as queryBuyReturnById, posted to the write-back path.
		JSONObject params = new JSONObject();
		params.put("ReturnId", returnId);
		params.put("UserId", UserSession.getInstance().getUserId());

		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.writeBackBuyReturn);
		postAsync(params, uri, "ACT_BuyReturn_WriteBackBuyReturn");
	}
	
	public void querySaleReturnById(String returnId) throws JSONException{
		// Adds the session ids after ReturnId, like the buy-return lookup.
		JSONObject params = new JSONObject();
		params.put("ReturnId", returnId);

		params.put("UserId", UserSession.getInstance().getUserId());
		
		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());
		
		String uri = ApiPaths.passThrough(ApiPaths.querySaleReturnById);
		postAsync(params, uri, saleReturnByIdAction);
	}
	
	public void writeBackSaleReturn(String sReturnId) throws JSONException{
		// Same body shape as writeBackBuyReturn, posted to the sale-return write-back path.
		JSONObject params = new JSONObject();
		params.put("ReturnId", sReturnId);
		params.put("UserId", UserSession.getInstance().getUserId());

		params.put("ContactId", UserSession.getInstance().getContactId());
		params.put("BranchId", UserSession.getInstance().getBranchId());
		params.put("SOBId", UserSession.getInstance().getSobId());
		params.put("LoginUserId", UserSession.getInstance().getUserId());

		String uri = ApiPaths.passThrough(ApiPaths.writeBackSaleReturn);
		postAsync(params, uri, "ACT_SaleReturn_WriteBackSaleReturn");
	}
	
	public void queryTakByBillIdNoProduct(String takingId) throws JSONException{
		// Only TakBillId is sent, under takByBillIdNoProductAction.
		JSONObject params = new JSONObject();

		params.put("TakBillId", takingId);

		String uri = ApiPaths.passThrough(ApiPaths.queryTakByBillIdNoProduct);
		postAsync(params, uri, takByBillIdNoProductAction);
	}
	
	public void removeUnit(String unitId) throws JSONException{
		// Only the unit id is sent.
		JSONObject params = new JSONObject();
	
		params.put("UnitId", unitId);
		
		String uri = ApiPaths.passThrough(ApiPaths.removeUnit);
		postAsync(params, uri, "ACT_UnitSetting_RemoveUnit");
	}
	
	public void queryUnitById(String unitId) throws JSONException{
		// Only the unit id is sent, under unitByIdAction.
		JSONObject params = new JSONObject();
		
		params.put("UnitId", unitId);
		
		String uri = ApiPaths.passThrough(ApiPaths.queryUnitById);
		postAsync(params, uri, unitByIdAction);
	}

	public void removeProductClass(String classId)throws JSONException{
		// Only the class id is sent.
		JSONObject params = new JSONObject();
		params.put("ClassId", classId);

		String uri = ApiPaths.passThrough(ApiPaths.removeProductClass);
		postAsync(params, uri, "ACT_ProductClassSetting_RemoveProductClass");
	}
}
