/*
 * Holds the relative request routes the app uses, as public static String fields grouped by
 * business area, plus a passThrough helper that returns its argument unchanged. Each value is only
 * a path fragment: joining it to a base URL is left to whatever reads the field. Most values start
 * with a controller name, many start with "online/", and several fields named youzan… start with a
 * slash. The fields are public and not final, so any code can reassign one. Every later reader in
 * the process then gets the new route, and nothing here restores the original.
 */
package com.obbedor.app.core.common;

/**
 * Every member is static, so routes are read through the class name. An instance would carry no
 * state of its own.
 */
public class ApiPaths {

    /**
     * Returns path exactly as given, with no joining, encoding or null check.
     * passThrough("Login/Login") gives "Login/Login", and a null argument comes back as null.
     */
    public static String passThrough(String path) {
        return path;
    }

    // 无账号接口
    public static String queryProductByCode = "ProductLDBusiness/queryProductByCode";//根据条码查库存
    public static String submitFeedBack = "FeedBack/submitFeedBack";//提交意见反馈
    public static String getMobileVersion = "Mobile/GetMobileVersion";//获取最新版本地址

    // 公共服务接口
    public static String login = "Login/Login";//登陆
    public static String loginPhone = "LoginPhone/LoginPhone";//登陆

    // 客服呼入退款接口
    public static String getAllService = "RecComSer/GetAllService";//客服列表查询
    public static String deleteService = "RecComSer/DeleteService";//客服删除
    public static String saveService = "RecComSer/SaveService";//客服保存
    public static String removeReply = "RecComSer/RemoveReply";//客服回复内容删除
    public static String getServiceById = "RecComSer/GetServiceById";//客服根据Id查找详情
    public static String saveReply = "RecComSer/SaveReply";//保存回复内容
    public static String overAndAppraisal = "RecComSer/OverAndAppraisal";//完成客服并进行评价

    // 新闻接口
    public static String getTopNews = "News/GetTopNews";//新闻最新查询接口
    public static String getNewsById = "News/GetNewsById";//新闻详情获取接口
    public static String readedNews = "News/ReadedNews";//新闻阅读标记接口
    //移动端接口
    //多人（同id）登录流程：1.登录；2.获取当前人最后的操作id；3.发起查询；4在查询方法中传入上次的操作id
    //客户模块接口
    public static String queryCustomer = "online/Customer/QueryCustomer";//客户查询
    public static String queryInitCustomer = "online/Customer/QueryInitCustomer";//查询所有客户
    public static String removeCustomer = "online/Customer/RemoveCustomer";//根据Id删除客户
    public static String saveCustomer = "online/Customer/SaveCustomer";//添加或修改客户
    public static String queryCustomerById = "online/Customer/QueryCustomerById";//查询客户详情
    public static String queryCustomClassByParentClassId = "online/Customer/QueryCustomClassByParentClassId";//查询客户二级分类
    public static String queryClientClass = "online/Customer/QueryClientClass";//查询客户分类
    public static String removeClientClass = "online/Customer/RemoveClientClass";//删除客户分类
    public static String saveClientClass = "online/Customer/SaveClientClass";//添加或修改客户分类
    public static String queryClientClassById = "online/Customer/QueryClientClassById";//查询客户分类详情

    //往来管理接口
    public static String getCsIsShareConfig = "online/Common/GetCSIsShareConfig";//资料共享获取
    public static String autoCompleteSaleReceAmt = "online/Common/AutoCompleteSaleReceAmt";//销售单完结
    public static String querySupplier = "online/Supplier/QuerySupplier";//供应商列表查询
    public static String queryInitSupplier = "online/Supplier/QueryInitSupplier";//查询所有供应商
    public static String removeSupplier = "online/Supplier/RemoveSupplier";//删除供应商
    public static String querySupplierById = "online/Supplier/QuerySupplierById";//查询供应商通过Id
    public static String saveSupplier = "online/Supplier/SaveSupplier";//添加或编辑供应商
    public static String querySupplierClassByParentClassId = "online/Supplier/QuerySupplierClassByParentClassId";//查询供应商二级分类
    public static String querySupplierClass = "online/Supplier/QuerySupplierClass";//查询供应商分类
    public static String removeSupplierClass = "online/Supplier/RemoveSupplierClass";//删除供应商分类
    public static String saveSupplierClass = "online/Supplier/SaveSupplierClass";//添加或修改供应商分类
    public static String querySupplierClassById = "online/Supplier/QuerySupplierClassById";//供应商分类详情

    //收支管理模块接口
    public static String queryReceivePayReceiveAmt = "online/CapitalDetail/queryReceivePayReceiveAmt";//应收付金额查询
    public static String queryCapital = "online/CapitalDetail/QueryCapital";//资金明细列表查询
    public static String getHasWarehousePerm = "online/CapitalDetail/GetHasWarehousePerm";//资金明细权限查询
    /**
     * This route uses the "online/Capital/" controller, unlike the "online/CapitalDetail/" routes
     * just above it.
     */
    public static String capitalDetail = "online/Capital/CapitalDetail";//资金明细单单据查询
    public static String queryBillNoByType = "online/BillNo/QueryBillNoByType";//获取流水号前缀
    public static String searchList = "online/Query/searchList";//搜索列表
    public static String saveIncomeAndPay = "online/IncomeAndPay/SaveIncomeAndPay";//日常收支保存
    public static String removeIncomeAndPay = "online/IncomeAndPay/RemoveIncomeAndPay";//刪除日常收支
    public static String queryIncomeAndPay = "online/IncomeAndPay/QueryIncomeAndPay";//日常收支列表
    /**
     * receivePayListOnline ("online/ReceiveAndPay/List") and receiveAndPayList
     * ("ReceiveAndPay/List") name the same action with and without the "online/" prefix. They are
     * two different routes.
     */
    public static String receivePayListOnline = "online/ReceiveAndPay/List";//应收付列表查询
    public static String incomeAndPayWriteBack = "online/IncomeAndPay/WriteBack";//根据经手人、收支类别、状态分页查询已审核的日常收支集合
    public static String queryOperator = "online/IncomeAndPay/QueryOperator";//经手人下拉查询
    public static String saveReceivePay = "online/ReceiveAndPay/Save";//添加或修改应收付
    /**
     * removeReceivePay ("removeReceivePay") and deleteReceivePay ("Delete") are two separate
     * actions on the same controller. Both are described as deleting, but they are different
     * strings.
     */
    public static String removeReceivePay = "online/ReceiveAndPay/removeReceivePay";//通过ID删除应收付
    public static String deleteReceivePay = "online/ReceiveAndPay/Delete";//删除应收付
    public static String queryInComeAndPayById = "online/IncomeAndPay/QueryInComeAndPayById";//查询日常收支信息
    public static String detailReceivePay = "online/ReceiveAndPay/detailReceivePay";//单据关联详情

    //项目模块接口
    public static String queryProject = "online/Project/QueryProject";//项目列表查询
    public static String queryProjectById = "online/Project/QueryProjectById";//项目详情查询包含最新跟进
    public static String removeProject = "online/Project/RemoveProject";//删除项目
    public static String saveProject = "online/Project/SaveProject";//保存项目


    //报表模块接口
    public static String querySaleProfits = "SaleProfits/QuerySaleProfits";//账户盈亏列表
    public static String incomeStatistics = "IncomeStatistics/IncomeStatistics";//日常收入统计
    /**
     * The controller and action in this value are spelled "PayOutStatictis", which differs from
     * the field name. Searches must use the value's spelling.
     */
    public static String payOutStatistics = "PayOutStatictis/PayOutStatictis";//日常支出统计
    public static String reportGoodsIncomeSaleTotal = "ReportGoodsIncomeSale/Total";//商品进销存统计
    public static String reportGoodsIncomeIndex = "ReportGoodsIncome/Index";//商品进货统计查询
    public static String reportGoodsIncomeDetail = "ReportGoodsIncome/Detail";//商品进货详情查询
    public static String reportGoodsSaleIndex = "ReportGoodsSale/Index";//商品销售统计查询
    public static String reportGoodsSaleDetail = "ReportGoodsSale/Detail";//商品销售统计详情
    public static String reportStoreSituationIndex = "ReportStoreSituation/Index";//商品库存统计查询
    public static String reportStoreSituationDetail = "ReportStoreSituation/Detail";//商品库存统计详情
    public static String reportProfitList = "ReportProfit/List";//报表应收应付统计
    public static String receivePayDetail = "online/ReceiveAndPay/Detail";//应收付单据详情
    public static String queryReceivePayCount = "online/ReceiveAndPay/queryReceivePayCount";//历史统计总金额
    public static String queryReceivePayAdd = "online/ReceiveAndPay/queryReceivePayAdd";//应收付统计金额
    /**
     * Same action name as receivePayListOnline but without the "online/" segment, so the two
     * fields resolve to different routes.
     */
    public static String receiveAndPayList = "ReceiveAndPay/List";//应收付报表分页查询
    public static String reportEmployeesSaleAmountIndex = "ReportEmployeesSaleAmount/Index";//员工销售统计
    public static String reportClientSaleRankIndex = "ReportClientSaleRank/Index";//最近年份月份有交集的是客户排行统计
    public static String reportGoodsSaleRankIndex = "ReportGoodsSaleRank/Index";//商品销售排行
    public static String userSaleAmtTotalList = "UserSaleAmtTotal/QueryList";//报表累计销售明细

    //购货模块接口
    public static String queryBuyList = "online/Buy/QueryBuyList";//购货列表查询
    public static String queryBuyIdByBuyNo = "online/Buy/QueryBuyIdByBuyNo";//根据流水号查询购货详情Id
    public static String querySaleIdBySaleNo = "online/Buy/QuerySaleIdBySaleNo";//根据销售订单号查询销售单Id
    public static String saveBuyBill = "online/Buy/SaveBuyBill";//购货单保存（添加或编辑）
    public static String customerList = "online/Customer/CustomerList";//客户查询、不分页查询
    public static String queryEmployee = "online/Employee/QueryEmployee";//员工查询
    public static String querySupplierDropDown = "online/Supplier/QuerySupplierDropDown";//供应商下拉列表
    public static String queryProductList = "online/Product/QueryProductList";//无库存分页
    public static String queryProductNearPrice = "online/Product/queryProductNearPrice";//商品前三次购货单价查询
    /**
     * reportInventory, querySaleReport, queryBuyReport and queryProfitReport all use the "Report/"
     * controller. The actions behind the last three are named ProductSaleReport, ProductBuyReport
     * and ProfitReport, not after the fields.
     */
    public static String reportInventory = "Report/Inventory";//查询员工是否有库存统计权限
    public static String querySaleReport = "Report/ProductSaleReport";//销售统计
    public static String queryBuyReport = "Report/ProductBuyReport";//进货统计
    public static String queryProfitReport = "Report/ProfitReport";//利润统计
    /**
     * queryDpStockDistribution and queryDpStockByPage are separate actions, and the value writes
     * "DP" in capitals. Swapping one field for the other changes the route.
     */
    public static String queryDpStockDistribution = "online/Product/QueryDPStockDistribution";//分布分页（新）
    public static String queryDpStockByPage = "online/Product/QueryDPStockByPage";//分布分页（老）
    public static String queryProductStockSpreadList = "online/Product/queryProductStockSpreadList";//商品仓库库存查询
    /**
     * Holds the same string as queryProductDetailById. Each field is a separate variable, though,
     * so reassigning one leaves the other unchanged.
     */
    public static String queryProductById = "online/Product/QueryProductById";//商品详情
    public static String queryBuyById = "online/Buy/QueryBuyById";//购货详情信息
    public static String queryProductByProductIdAndBuyId = "online/Buy/QueryProductByProductIdAndBuyId";//购货详情商品详情
    public static String writeBackBuy = "online/Buy/WriteBackBuy";//购货单回写(购货退货移动端用)

    //销售模块
    public static String querySales = "online/Sale/QuerySales";//销售列表查询
    public static String querySaleById = "online/Sale/QuerySaleById";//销售详情
    public static String updateSaleInfo = "online/Sale/UpdateSaleInfo";//编辑销售信息
    public static String saveSale = "online/Sale/SaveSale";//新增销售
    public static String savePhotoSale = "online/Sale/SavePhotoSale";//快速新增
    public static String writeBackSale = "online/Sale/WriteBackSale";//销售订单回写接口(销售退货单移动端用)
    public static String saleProductPrice = "online/Sale/SaleProductPrice";//最后销售商品价格
    public static String saleProductPriceAll = "online/Sale/SaleProductPriceAll";//最后销售商品价格(多单位)

    //仓库手机端接口
    public static String queryAllStoreReserveBill = "StoreReserve/QueryAllBill";//查询所有仓库单据
    public static String saveReserve = "StoreReserve/SaveReserve";//预留操作
    public static String queryInventoryDraftDetail = "StoreReserve/queryInventoryDraftDetail";//库存预留详情
    public static String deleteReserve = "StoreReserve/DeleteReserve";//删除仓库单据
    public static String changeSobState = "online/StoreReserve/ChangeSOBState";//更改是否过滤零库存单据状态记录
    public static String getSobState = "online/StoreReserve/GetSOBState";//获取是否过滤零库存单据状态记录
    public static String getReserveByBillCode = "StoreReserve/GetReserveByBillCode";//获取仓库单据信息
    public static String writeBackStoreReserve = "StoreReserve/WriteBack";//单据回写
	/**
	 * queryTakByBillId, queryTakByBillIdNoProduct and queryTakProductByBillId are three distinct
	 * actions keyed by a bill id. Their descriptions separate them by whether product data comes
	 * with the result.
	 */
	public static String queryTakByBillId = "StoreReserve/QueryTakByBillId";//根据BillId查询拿货详情信息（带商品)
    public static String queryTakByBillIdNoProduct = "StoreReserve/QueryTakByBillIdNoProduct";//根据BillId查询拿货详情信息
    public static String queryTakProductByBillId = "StoreReserve/QueryTakProductByBillId";//根据BillId查询拿货详情商品信息
    public static String queryNewBill = "StoreReserve/QueryNewBill";//保存单据，获取最新的单据
    public static String queryProductListByClassId = "StoreReserve/QueryProductListByClassId";//查询现存商品下的最细级商品分类及下属商品
    public static String saveBillOne = "StoreReserve/SaveBillOne";//保存单条单据信息
    public static String saveTak = "StoreReserve/SaveTak";//拿货单保存
    public static String saveStore = "StoreReserve/SaveStore";//入库单保存
    public static String queryProductByTakId = "StoreReserve/QueryProductByTakId";//根据拿货流水或销售单流水或入库流水查入库商品详情

    //商品中心接口
    public static String queryProduct = "online/Product/QueryProduct";//商品列表查询
    public static String queryNoFinishProduct = "online/Product/QueryNoFinishProduct";//无限制条件
    public static String queryProductByBarCode = "online/Product/QueryProductByBarCode";//根据条码查询商品
    public static String queryInitProduct = "online/Product/QueryInitProduct";//查询所有商品
    public static String removeProduct = "online/Product/RemoveProduct";//根据Id删除商品
    /**
     * Same string as queryProductById in the purchasing group.
     */
    public static String queryProductDetailById = "online/Product/QueryProductById";//商品详情
    /**
     * This field has no "online/" segment, unlike queryProductDetailById just above. The two
     * fields are different routes.
     */
    public static String queryInitProductById = "Product/QueryInitProductById";//新商品详情
    public static String saveProduct = "online/Product/SaveProduct";//保存（添加或编辑）商品
	public static String queryProductIoList = "online/Product/QueryProductIOList";//商品出入库历史记录列表动态
    public static String queryPropertyNameList = "Product/QueryPropertyNameList";//商品属性查询借口
	public static String queryPropertyDropDownList = "Product/queryPropertyDropDownList";//商品属性值下拉查询
    public static String savePropertyText = "Product/SavePropertyText";//保存商品属性值
	/**
	 * The action in the value is "delPropertyText", not the field name.
	 */
	public static String deletePropertyText = "Product/delPropertyText";//删除商品属性值
    /**
     * getProductCountByWarehouseIdProductId and querySingleProductStockList have the same
     * description but different action strings.
     */
    public static String getProductCountByWarehouseIdProductId = "online/Product/getProductCountByWarehouseIdProductId";//无销售订单单据的可用量查询
    public static String querySingleProductStockList = "online/Product/querySingleProductStockList";//无销售订单单据的可用量查询
    public static String isSaleReturnAll = "online/Product/isSaleReturnAll";//销售详情退货校验
    public static String isBuyReturnAll = "online/Product/isBuyReturnAll";//购货详情退货校验
    public static String queryIsLeadToNegativeStock = "online/Product/queryIsLeadToNegativeStock";//期初修改是否导致负库存

    /**
     * This is "Unit/QueryUnitList". queryUnitListSetting uses the same action name under
     * "online/UnitSetting/", so the two fields differ only in their controller path.
     */
    public static String queryUnitList = "Unit/QueryUnitList";//多单位查询
    //退货模块
    public static String queryBuyReturnList = "online/BuyReturn/QueryBuyReturnList";//购货退货单列表查询
    public static String queryBuyReturnById = "online/BuyReturn/QueryBuyReturnById";//购货退货单详情查询
    public static String saveBuyReturn = "online/BuyReturn/SaveBuyReturn";//购货退货单保存
    public static String writeBackBuyReturn  = "online/BuyReturn/WriteBackBuyReturn";//购货退货回写对应购货单（购货移动端用）
    public static String querySaleReturnList = "online/SaleReturn/QuerySaleReturnList";//销售退货单列表查询
    public static String querySaleReturnById = "online/SaleReturn/QuerySaleReturnById";//销售退货单详情查询
    public static String saveSaleReturn = "online/SaleReturn/SaveSaleReturn";//销售退货单保存
    public static String writeBackSaleReturn  = "online/SaleReturn/WriteBackSaleReturn";//销售退货回写对应销售单（销售移动端用）

    //注册
    public static String registerNewSession = "Register/NewSession";//获取验证码的sessionId
    public static String registerSubmit = "Register/Submit";//注册接口
    //子单据接口
    public static String registerYzm = "Register/Yzm";//验证码
    /**
     * The five GenBill routes share one action name across the ReceiveAndPay, Sale, Buy, BuyReturn
     * and SaleReturn controllers. None of them has an "online/" prefix.
     */
    public static String receivePayGenBill = "ReceiveAndPay/GenBill";//往来单据获取最新流水号接口
    public static String saleGenBill = "Sale/GenBill";//销售单据获取最新流水号接口
    public static String buyGenBill = "Buy/GenBill";//获取流水、折扣、价格精度
    public static String buyReturnGenBill = "BuyReturn/GenBill";//获取流水、折扣、价格精度
    public static String saleReturnGenBill = "SaleReturn/GenBill";//获取流水、折扣、价格精度
    public static String registerSubmitPhone = "Register/SubmitPhone";//手机注册
    public static String openSob = "SOB/OpenSOB";//开通账套
    public static String recommendAppList = "RecommendApp/GetList";//推荐应用列表
    public static String getSplash = "Activity/GetSplash";//获取闪屏
    public static String getActivityList = "Activity/GetList";//获取活动
    public static String recommendAppClickRecord = "RecommendApp/ClickRecord";//推荐应用点击记录
    public static String getMenuActivity = "Sys/GetMenuActivity";//获取定制菜单
    public static String updateUser = "UpdateUser/UpdateUser";//签到打卡

    //系统配置
    public static String sysConfig = "online/SystemConfig/SysConfig";//获取系统配置信息
    public static String isRoot = "online/SystemConfig/IsRoot";//查询管理员（是否是管理员）
    public static String saveSysConfig = "online/SystemConfig/SaveSysConfig";//保存基础设置
    public static String uploadContactLogo = "SystemConfig/UploadContactLogo";//上传logo
    public static String uploadImage = "Common/UploadImage";//上传图片
    public static String updatePassword = "User/UpdatePassword";//修改密码

    //找回密码
    public static String findPhoneSendSms = "FindPassword/FindPhoneSendSms";//找回密码
    public static String setNewPasswordBySms = "FindPassword/SetNewPasswordBySms";//设置新密码
    /**
     * This value ends with a slash so that an action name can be appended directly. For example,
     * "FindPassword/" + "SetNewPasswordBySms" gives the same string held by setNewPasswordBySms.
     */
    public static String forgetPassword = "FindPassword/";//找回密码接口前缀

    //计量单位
    public static String queryUnitListSetting = "online/UnitSetting/QueryUnitList";//计量单位列表查询
    public static String queryUnitDropDownList = "online/UnitSetting/QueryUnitDropDownList";//计量单位下拉列表查询
    public static String saveUnit = "online/UnitSetting/SaveUnit";//保存计量单位
    public static String removeUnit = "online/UnitSetting/RemoveUnit";//根据ID删除计量单位
    public static String queryUnitById = "online/UnitSetting/QueryUnitById";//获取计量单位编辑
    //商品分类
    public static String queryProductClassList = "online/ProductClassSetting/QueryProductClassList";//商品分类列表查询
    public static String saveProductClass = "online/ProductClassSetting/SaveProductClass";//保存商品分类
    public static String removeProductClass = "online/ProductClassSetting/RemoveProductClass";//根据ID删除商品分类
    public static String queryProductClassById = "online/ProductClassSetting/QueryProductClassById";//根据ID获取商品分类详情
    public static String queryProductClassDropDownList = "online/ProductClassSetting/QueryProductClassDropDownList";//获取商品分类下拉列表

    //现金银行
    public static String queryAccountList = "online/Account/QueryAccountList";//现金银行列表查询
    public static String queryInitAccountList = "online/Account/QueryInitAccountList";//获取全部账户
    public static String accountList = "online/Account/AccountList";//不分页获取账户列表
    public static String queryAccountById = "online/Account/QueryAccountById";//现金银行根据id查询
    public static String saveAccount = "online/Account/SaveAccount";//现金银行保存
    public static String queryAccountCount = "online/Account/QueryAccountCount";//查询存在多少个现金或者银行账户
    public static String removeAccount = "online/Account/RemoveAccount";//删除账户
    public static String getProductListByClassId = "online/ProductClass/GetProductListByClassId";//根据商品分类ID获取商品信息

    //账户流水
    public static String queryAccountTranList = "online/Account/QueryAccountTranList";//账户流水列表查询
    public static String saveAccountTran = "online/Account/SaveAccountTran";//账户流水保存
    public static String queryAccountTran = "online/Account/QueryAccountTran";//账户流水查询
    public static String removeAccountTran = "online/Account/RemoveAccountTran";//账户流水删除

    //页面
    public static String saleReportTotal = "Sale/ReportTotal";//销售统计
    public static String queryLastMoneyRecord = "Main/QueryLastMoneyRecord";//现金银行账户金额

    //搜索
    public static String searchProductDetail = "online/Common/searchProductDetail";//商品有关搜索
    public static String saveSearchHistory = "OverallSearch/saveSearchHistory";//保存搜索历史
    public static String querySearchHistoryList = "OverallSearch/querySearchHistoryList";//查询搜索历史
    public static String deleteSearchHistoryList = "OverallSearch/deleteSearchHistoryList";//删除搜索历史


    //出入库
	public static String queryProductByProductIdAndIoId = "online/IO/QueryProductByProductIdAndIOId";//入库详情商品数量查询
    public static String queryIoInList = "online/IO/QueryIOINList";//入库查询列表
    public static String queryIoInDetail = "online/IO/QueryIOINDetail";//入库详情
    public static String checkIoState = "IO/CheckIOState";//入库开启按是否生效
    public static String ioInSave = "online/IO/IOINSave";//入库保存
    public static String ioInWriteBack = "online/IO/IOINWriteBack";//入库回写
    public static String queryIoOutList = "online/IO/QueryIOOUTList";//出库查询列表
    public static String queryIoOutDetail = "online/IO/QueryIOOUTDetail";//出库详情
    public static String ioOutSave = "online/IO/IOOUTSave";//出库保存
    public static String ioOutWriteBack = "online/IO/IOOUTWriteBack";//出库回写
    public static String queryIoState = "online/IO/QueryIOState";//出入库状态查询


    /**
     * Sits under "online/Common/", the same controller as getCsIsShareConfig and
     * autoCompleteSaleReceAmt.
     */
    public static String updateLastLookDate = "online/Common/UpdateLastLookDate";
    public static String priceDecimalDigits = "online/Config/PriceDecimalDigits";//开启小数点

    public static String isOpenOrder = "online/Config/IsOpenOrder";//是否开启销售订单

    //属性管理
	public static String queryAllLabelData = "online/Property/queryAllLabelData";//查询所有属性分类信息
	public static String queryLabelList = "online/Property/queryLabelList";//根据属性名称模糊查询属性名称列表
	public static String queryLabelChildList = "online/Property/queryLabelChildList";//根据属性名称ID查询属性下属值列表
	public static String addLabel = "online/Property/addLabel";//添加属性
	public static String addLabelChild = "online/Property/addLabelChild";//添加属性值
	public static String deleteLabel = "online/Property/deleteLabel";//删除属性及其属性值
	public static String deleteProperty = "online/Property/deleteProperty";//删除属性下属值
	public static String queryCommonYcList = "online/Property/queryCommonYCList";//查询所有的属性名称下所有的不重复的属性值
	public static String queryYcCanDel = "online/Property/queryYCCanDel";//判断属性名称的属性值下的值是否可以删除
	public static String queryYcListByProductId = "online/Property/queryYCListByProductId";//查询属性名称值的商品，以及提供的商品属性
	public static String queryYcDetailListByProductId = "online/Property/queryYCDetailListByProductId";//根据商品ID和属性名称查询商品属性名称下属值绑定详情
	public static String queryProductYcList = "online/Property/queryProductYCList";//商品属性,以及是否有库存

    //采购单
	public static String queryBuyOrderList = "online/BuyOrder/QueryBuyOrderList";//采购单列表
	public static String queryBuyOrderById = "online/BuyOrder/QueryBuyOrderById";//采购单详情
	public static String editBuyOrder = "online/BuyOrder/EditBuyOrder";//编辑采购单
	public static String addBuyOrder = "online/BuyOrder/AddBuyOrder";//新增采购单
	public static String removeBuyOrder = "online/BuyOrder/RemoveBuyOrder";//采购单根据Id删除
	public static String updateBuyOrderAuditState = "online/BuyOrder/UpdateBuyOrderAuditState";//采购单更新审核状态

    //销售订单
    public static String querySaleOrderList = "online/SaleOrder/QuerySaleOrderList";//销售订单列表查询
    public static String writeBackSaleOrder = "online/SaleOrder/WriteBackSaleOrder";//销售订单回写接口（销售单移动端用）
    public static String querySaleOrderProductDetail = "online/SaleOrder/querySaleOrderProductDetail";//根据销售订单ID查询商品详情
    public static String setSaleAuditState = "online/SaleOrder/SetSaleAuditState";//设置销售订单审核状态
    public static String querySaleOrderById = "online/SaleOrder/QuerySaleOrderById";//根据id查询销售订单
    public static String saveSaleOrder = "online/SaleOrder/SaveSaleOrder";//添加销售订单
    public static String queryRelateSaleDetail = "online/SaleOrder/queryRelateSaleDetail";//关联单据明细详情
    public static String isUserHasWarehousePerm = "online/SaleOrder/isUserHasWarehousePerm";//判断用户是否存在仓库权限

    //待办
	public static String queryTaskList = "online/DD/QueryTaskList";//待办查询
	public static String queryFinishTaskList = "online/DD/QueryFinishTaskList";//根据UserId查询所有已经办理的待办
    //盘点
    public static String assCheck = "Ass/AssCheck";//盘点查询
    public static String assCheckProcess = "Ass/AssCheckProcess";//盘点操作

    //图片
    public static String ossServer = "OSS/oss_server";//oss点击浏览

    //有赞

    public static String relateProduct = "online/Product/RelateProduct";//商品绑定

    /**
     * This value begins with a slash, as do the other youzan… fields and getYouZanLink, except
     * youzanCheckToken. That difference reaches whatever code joins these values to a base URL.
     */
    public static String youzanQueryShop = "/Youzan/QueryShop";//查询店铺链接及有赞信息
    public static String youzanCheckToken = "Youzan/CheckToken";//检查Token有效性
    public static String youzanUpdateShop = "/Youzan/UpdateShop";//重新绑定店铺
    public static String youzanQueryWarehouse = "/Youzan/queryYZWarehouse";//查询有赞仓库
    /**
     * This route uses the "/System/" controller rather than "/Youzan/", and writes the action as
     * "getYouZanlink".
     */
    public static String getYouZanLink = "/System/getYouZanlink";//获取有赞OauthUrl
    public static String youzanQueryProduct = "/Youzan/QueryProduct";//查询商品&有赞商品关联关系
    public static String youzanDownLoadProduct = "/Youzan/DownLoadProduct";//下载有赞商品
    public static String youzanBatchCopyProduct = "/Youzan/BatchCopyProduct";//批量一键生成商品
    public static String youzanRelationProduct = "/Youzan/RelationProduct";//关联有赞商品
    public static String youzanGetOrderList = "/Youzan/GetOrderList";//查询有赞订单列表
    public static String youzanGetOrderDetail = "/Youzan/GetOrderDetail";//查询有赞订单详情
    public static String youzanUpdateOrder = "/Youzan/UpdateOrder";//单独下载有赞订单


    //第三方订单中心
    public static String checkDateIsInTheNoDownDate = "online/YZOrder/CheckDateIsInTheNoDownDate";//检查店铺配置是否在不下载日期之内
    public static String queryExpressList = "online/Express/QueryExpressList";//快递公司列表
    public static String queryExpressById = "online/Express/QueryExpressById";//查询快递信息
    public static String saveExpress = "online/Express/SaveExpress";//保存快递信息
    public static String removeExpress = "online/Express/RemoveExpress";//删除快递信息
    public static String queryInitExpress = "online/Express/QueryInitExpress";//快递公司列表查询-无过滤、无分页
    /**
     * The action behind queryBranchInfo is "QueryBranchById", and the one behind
     * queryTransferDetail is "QueryTransferById".
     */
    public static String queryBranchInfo = "online/Branch/QueryBranchById";//门店详情
    public static String queryTransferDetail = "online/Transfer/QueryTransferById";//调拨单详情
    /**
     * The three share routes differ only in their action names under "online/Share/".
     */
    public static String queryShareSaleList = "online/Share/QueryShareSaleList";//分享销售列表（应用未发送）
    public static String queryShareSaleTodayList = "online/Share/QueryShareSaleTodayList";//分享今日销售列表（应用未发送）
    public static String queryShareBuyTodayList = "online/Share/QueryShareBuyTodayList";//分享今日进货列表（应用未发送）
}
