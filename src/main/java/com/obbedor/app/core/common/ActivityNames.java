/*
 * Gathers the string that stands for each screen into one class of static String fields, so other
 * code names a screen by a field instead of retyping its text. The class has no methods and no
 * instance state. The initialisers run when the class is first loaded, so any field can be read at
 * any time without setup. Not every field names a screen: per its note, selectOperaterClassType
 * marks that a staff list was opened from a sale order. Some Chinese notes repeat, such as 序列号列表
 * on snSelectList and productSnListActivity, while the values differ, so go by the value.
 */
package com.obbedor.app.core.common;

/**
 * Holds one action string per screen, each built from the same prefix
 * "com.obbedor.wise.seller.clothes.action." and a screen-specific tail. The fields are public
 * static but not final. Any code can reassign one at runtime, and every later reader then sees the
 * new value. Because they are not compile-time constants, other classes read them when they run
 * rather than keeping a copied value. Each value is compared as an exact, case-sensitive string,
 * so a tail must keep its exact spelling and case. The tails do not follow one pattern: some start
 * lower case, such as "warehouseList", and some upper case, such as "IOInListActivity". Keep every
 * value distinct. If two fields held the same string, the two screens could not be told apart by
 * their action.
 */
public class ActivityNames {

    /**
     * The value's tail is Login, not loginActivity or LoginActivity, so the full string is the
     * shared prefix followed by Login, and a text search for the field name will not find it. Code
     * that needs this screen's action should read this field rather than rebuild the string. A
     * reassignment here is seen by every later reader, but a hand-typed copy elsewhere would not
     * follow it.
     */
    public static String loginActivity = "com.obbedor.wise.seller.clothes.action.Login";

    /**
     * Unlike its neighbour, this tail keeps the Activity suffix and starts upper case, as
     * HelpActivity. Casing across tails is mixed even for the same word: snDisplayActivity uses SN
     * while productSnDetailList uses Sn, so copy a tail exactly when matching it elsewhere. This
     * field carries no Chinese note, so its purpose rests on the value alone.
     */
    public static String helpActivity = "com.obbedor.wise.seller.clothes.action.HelpActivity";
    //主页
    public static String mainPage = "com.obbedor.wise.seller.clothes.action.MainPage";

    //自定义首页
    public static String customMainPage = "com.obbedor.wise.seller.clothes.action.CustomMainPage";

    //仓库列表
    public static String warehouseList = "com.obbedor.wise.seller.clothes.action.warehouseList";

    //仓库增加
    public static String addWarehouse = "com.obbedor.wise.seller.clothes.action.addWarehouse";

    //新增/编辑单位
    public static String addUnit = "com.obbedor.wise.seller.clothes.action.addUnit";

    //单位列表
    public static String unitList = "com.obbedor.wise.seller.clothes.action.unitList";

    //商品分类列表
    public static String productClassList = "com.obbedor.wise.seller.clothes.action.productClassList";
    //客户/供应商列表列表
    public static String customSupplierList = "com.obbedor.wise.seller.clothes.action.customSupplierList";
    //联系人选择列表界面
    public static String contactsSelectActivity = "com.obbedor.wise.seller.clothes.action.contactsSelectActivity";

    //银行账户列表
    public static String bankAccountList = "com.obbedor.wise.seller.clothes.action.bankAccountList";
    //新增银行账户
    public static String addBankAccount = "com.obbedor.wise.seller.clothes.action.addBankAccount";
    //联系人分类选择页面
    public static String contactsClassSelectActivity = "com.obbedor.wise.seller.clothes.action.contactsClassSelectActivity";
    //分店列表
    public static String branchList = "com.obbedor.wise.seller.clothes.action.branchList";
    //新增/编辑分店
    public static String addBranch = "com.obbedor.wise.seller.clothes.action.addBranch";
    //分店新建仓库
    public static String addBranchWarehouse = "com.obbedor.wise.seller.clothes.action.addBranchWarehouse";
    //客户/供应商详情
    public static String customSupplierDetailActivity = "com.obbedor.wise.seller.clothes.action.customSupplierDetailActivity";
    //物流
    public static String logisticsAddActivity = "com.obbedor.wise.seller.clothes.action.LogisticsAddActivity";

    //客户/供应商分享
    public static String customSupplierShareSelectActivity = "com.obbedor.wise.seller.clothes.action.customSupplierShareSelectActivity";

    //普通的选择列表
    public static String commonSelect = "com.obbedor.wise.seller.clothes.action.commonSelect";
    //普通的选择列表（有表头）
    public static String commonHasHeadSelect = "com.obbedor.wise.seller.clothes.action.commonHasHeadSelect";
    //带搜索按钮的选择列表
    public static String commonSearchSelect = "com.obbedor.wise.seller.clothes.action.commonSearchSelect";
    //查看商品大图
    public static String commonShowImage = "com.obbedor.wise.seller.clothes.action.commonShowImage";
    //商品列表
    public static String merchandiseList = "com.obbedor.wise.seller.clothes.action.merchandiseList";
    //新增/编辑单商品
    public static String addMerchandise = "com.obbedor.wise.seller.clothes.action.addMerchandise";
    //选择单位
    public static String unitSelectActivity = "com.obbedor.wise.seller.clothes.action.UnitSelectActivity";

    //商品价格体系管理
    public static String priceManage = "com.obbedor.wise.seller.clothes.action.priceManage";
    //输入初始数量
    public static String inputInitialValue = "com.obbedor.wise.seller.clothes.action.InputInitialValue";
    //采购列表界面
    public static String buyListActivity = "com.obbedor.wise.seller.clothes.action.buyListActivity";
    //新建采购单界面
    public static String buyAddActivity = "com.obbedor.wise.seller.clothes.action.buyAddActivity";
    //新建采购-选择商品
    public static String buySelectProductActivity = "com.obbedor.wise.seller.clothes.action.buySelectProductActivity";
    //新建销售-选择商品
    public static String saleSelectProductActivity = "com.obbedor.wise.seller.clothes.action.saleSelectProductActivity";
    //采购单详情
    public static String buyDetailActivity = "com.obbedor.wise.seller.clothes.action.buyDetailActivity";
    //展示序列号
    public static String snDisplayActivity = "com.obbedor.wise.seller.clothes.action.SNDisplayActivity";
    //采购单时，详情中商品
    public static String buyDetailProductActivity = "com.obbedor.wise.seller.clothes.action.buyDetailProductActivity";
    //采购订单时的订单详情
    public static String buyOrderDetailProductActivity = "com.obbedor.wise.seller.clothes.action.buyOrderDetailProductActivity";
    //采购编辑商品信息
    public static String buyProductEditActivity = "com.obbedor.wise.seller.clothes.action.buyProductEditActivity";
    //采购退货编辑商品信息
    public static String buyReturnProductEditActivity = "com.obbedor.wise.seller.clothes.action.buyReturnProductEditActivity";
    //销售退货编辑商品信息
    public static String saleReturnProductEditActivity = "com.obbedor.wise.seller.clothes.action.saleReturnProductEditActivity";
    //采购退货列表
    public static String buyReturnListActivity = "com.obbedor.wise.seller.clothes.action.buyReturnListActivity";
    //新增采购退货
    public static String buyReturnAddActivity = "com.obbedor.wise.seller.clothes.action.buyReturnAddActivity";

    //采购退货单详情
    public static String buyReturnDetailActivity = "com.obbedor.wise.seller.clothes.action.buyReturnDetailActivity";

    //销售列表
    public static String saleListActivity = "com.obbedor.wise.seller.clothes.action.saleListActivity";
    //新增销售单
    public static String saleAddActivity = "com.obbedor.wise.seller.clothes.action.saleAddActivity";
    //销售退货单列表
    public static String saleReturnListActivity = "com.obbedor.wise.seller.clothes.action.saleReturnListActivity";
    //增加销售退货单
    public static String saleReturnAddActivity = "com.obbedor.wise.seller.clothes.action.saleReturnAddActivity";

    //调拨列表
    public static String transferListActivity = "com.obbedor.wise.seller.clothes.action.transferListActivity";
    //新增调拨单
    public static String transferAddActivity = "com.obbedor.wise.seller.clothes.action.transferAddActivity";
    //展示调拨商品的sn
    public static String transferSNDisplayListActivity = "com.obbedor.wise.seller.clothes.action.transferSNDisplayListActivity";

    //调拨单详情页面
    public static String transferDetailActivity = "com.obbedor.wise.seller.clothes.action.transferDetailActivity";

    //调拨订货详情
    public static String transferDetailProductDetailActivity = "com.obbedor.wise.seller.clothes.action.transferDetailProductDetailActivity";

    //借入列表
    public static String borrowinListActivity = "com.obbedor.wise.seller.clothes.action.borrowinListActivity";
    //新增借入单
    public static String borrowinAddActivity = "com.obbedor.wise.seller.clothes.action.borrowinAddActivity";

    //借出列表
    public static String borrowoutListActivity = "com.obbedor.wise.seller.clothes.action.borrowoutListActivity";

    //新增借出单
    public static String borrowoutAddActivity = "com.obbedor.wise.seller.clothes.action.borrowoutAddActivity";

    //新增序列号
    public static String addSN = "com.obbedor.wise.seller.clothes.action.addSN";

    //序列号列表
    public static String snSelectList = "com.obbedor.wise.seller.clothes.action.SNSelectList";

    //仓库选择列表
    public static String warehouseSelectList = "com.obbedor.wise.seller.clothes.action.warehouseSelectList";

    //注册页面
    public static String register = "com.obbedor.wise.seller.clothes.action.register";

    //设置管理
    public static String settingActivity = "com.obbedor.wise.seller.clothes.action.settingActivity";

    //销售单编辑商品信息
    public static String saleProductEditActivity = "com.obbedor.wise.seller.clothes.action.saleProductEditActivity";

    //物流方式选择
    public static String logisticsActivity = "com.obbedor.wise.seller.clothes.action.LogisticsActivity";

    //物流详细信息
    public static String sendGoodsInfoActivity = "com.obbedor.wise.seller.clothes.action.SendGoodsInfoActivity";

    //商品序列号明细界面
    public static String productSnDetailList = "com.obbedor.wise.seller.clothes.action.ProductSnDetailList";
    //销售详情页面
    public static String saleDetailActivity = "com.obbedor.wise.seller.clothes.action.SaleDetailActivity";

    //销售详情中商品
    public static String saleDetailProductActivity = "com.obbedor.wise.seller.clothes.action.saleDetailProductActivity";

    //出入库-详情-商品
    public static String ioDetailProductActivity = "com.obbedor.wise.seller.clothes.action.IODetailProductActivity";

    //入库列表
    public static String ioInListActivity = "com.obbedor.wise.seller.clothes.action.IOInListActivity";

    //入库订单明细
    public static String ioNotInDetailActivity = "com.obbedor.wise.seller.clothes.action.IONotInDetailActivity";

    //入库详情
    public static String ioInDetailActivity = "com.obbedor.wise.seller.clothes.action.IOInDetailActivity";

    //入库新增
    public static String ioInAddActivity = "com.obbedor.wise.seller.clothes.action.IOInAddActivity";

    //出入库-新建出入库-编辑商品信息
    public static String ioInProductEditActivity = "com.obbedor.wise.seller.clothes.action.IOInProductEditActivity";

    //出库列表
    public static String ioOutListActivity = "com.obbedor.wise.seller.clothes.action.IOOutListActivity";

    //出库的销售订单明细
    public static String ioNotOutDetailActivity = "com.obbedor.wise.seller.clothes.action.IONotOutDetailActivity";

    //出库详情
    public static String ioOutDetailActivity = "com.obbedor.wise.seller.clothes.action.IOOutDetailActivity";

    //出库新增
    public static String ioOutAddActivity = "com.obbedor.wise.seller.clothes.action.IOOutAddActivity";

    //出入库-新建出入库-编辑商品信息
    public static String ioOutProductEditActivity = "com.obbedor.wise.seller.clothes.action.IOOutProductEditActivity";

    //销售退货详情页面
    public static String saleReturnDetailActivity = "com.obbedor.wise.seller.clothes.action.SaleReturnDetailActivity";

    //收付款项目管理保存界面
    public static String incomeAndPayProjectSaveActivity = "com.obbedor.wise.seller.clothes.action.IncomeAndPayProjectSaveActivity";

    //收支类型选择
    public static String ioTypeSelectActivity = "com.obbedor.wise.seller.clothes.action.IOTypeSelectActivity";

    //收付款项目管理列表
    public static String incomeAndPayProjectListActivity = "com.obbedor.wise.seller.clothes.action.IncomeAndPayProjectListActivity";

    //收付款管理保存界面
    public static String incomeAndPaySaveActivity = "com.obbedor.wise.seller.clothes.action.IncomeAndPaySaveActivity";

    //账户收支单列表
    public static String incomeAndPayListActivity = "com.obbedor.wise.seller.clothes.action.IncomeAndPayListActivity";

    //关于
    public static String aboutActivity = "com.obbedor.wise.seller.clothes.action.aboutActivity";

    //应收应付列表
    public static String receivePayListActivity = "com.obbedor.wise.seller.clothes.action.ReceivePayListActivity";

    //增加欠款收欠款单
    public static String receiveAddActivity = "com.obbedor.wise.seller.clothes.action.ReceiveAddActivity";

    //序列号管理
    public static String querySnActivity = "com.obbedor.wise.seller.clothes.action.QuerySnActivity";

    //SN码状态列表
    public static String snStateSelectActivity = "com.obbedor.wise.seller.clothes.action.SNStateSelectActivity";

    //SN码跟踪
    public static String trackSnActivity = "com.obbedor.wise.seller.clothes.action.TrackSnActivity";

    //SN码流水
    public static String runningListActivity = "com.obbedor.wise.seller.clothes.action.RunningListActivity";

    //欠款收欠款类型选择
    public static String receivePaySelectActivity = "com.obbedor.wise.seller.clothes.action.ReceivePaySelectActivity";


    /**
     * No note sits above this field. Its tail, SNOpenStateSelectActivity, differs from
     * snStateSelectActivity's SNStateSelectActivity only by the word Open, so the two values are
     * distinct strings and reach different screens; choosing the wrong field by its similar name
     * leads to the other one. In the same way, ioInProductEditActivity and
     * ioOutProductEditActivity share one note but hold IOInProductEditActivity and
     * IOOutProductEditActivity.
     */
    public static String snOpenStateSelectActivity = "com.obbedor.wise.seller.clothes.action.SNOpenStateSelectActivity";

    //推送消息详情
    public static String announcementDetailActivity = "com.obbedor.wise.seller.clothes.action.AnnouncementDetailActivity";

    //用户反馈界面
    public static String feedBackActivity = "com.obbedor.wise.seller.clothes.action.FeedBackActivity";

    //菜单设置
    public static String initMenuActivity = "com.obbedor.wise.seller.clothes.action.initMenuActivity";

    //商品库存查询列表界面
    public static String inventoryQueryListActivity = "com.obbedor.wise.seller.clothes.action.InventoryQueryListActivity";

    //商品库存查询详情界面
    public static String inventoryQueryDetailActivity = "com.obbedor.wise.seller.clothes.action.InventoryQueryDetailActivity";

    //商品出入库信息界面
    public static String inventoryStockDetailActivity = "com.obbedor.wise.seller.clothes.action.InventoryStockDetailActivity";

    //商品档案界面
    public static String productInventoryDetailActivity = "com.obbedor.wise.seller.clothes.action.ProductInventoryDetailActivity";

    //期初数据查询
    public static String beginningDataQueryActivity = "com.obbedor.wise.seller.clothes.action.BeginningDataQueryActivity";

    //商品销售查询详情界面
    public static String inventorySaleDetailActivity = "com.obbedor.wise.seller.clothes.action.InventorySaleDetailActivity";

    //库存流水列表
    public static String stockRunningListActivity = "com.obbedor.wise.seller.clothes.action.StockRunningListActivity";

    //账户信息
    public static String accountInfoActivity = "com.obbedor.wise.seller.clothes.action.AccountInfoActivity";

    //序列号列表
    public static String productSnListActivity = "com.obbedor.wise.seller.clothes.action.ProductSnListActivity";

    //报表界面
    public static String reportActivity = "com.obbedor.wise.seller.clothes.action.ReportActivity";
    //收支类型
    public static String ioStateSelectActivity = "com.obbedor.wise.seller.clothes.action.IOStateSelectActivity";
    //账户收支类型选择
    public static String billTypeSelectActivity = "com.obbedor.wise.seller.clothes.action.BillTypeSelectActivity";

    //账户转账
    public static String accountTransferListActivity = "com.obbedor.wise.seller.clothes.action.AccountTransferListActivity";
    //新增账单转账申请
    public static String accountTransferSaveActivity = "com.obbedor.wise.seller.clothes.action.AccountTransferSaveActivity";

    //盘点列表
    public static String inventoryCountsListActivity = "com.obbedor.wise.seller.clothes.action.InventoryCountsListActivity";

    //盘点单状态选择
    public static String inventoryTakingStateSelectActivity = "com.obbedor.wise.seller.clothes.action.InventoryTakingStateSelectActivity";

    //盘点单-盘点新建
    public static String inventoryCountsNewActivity = "com.obbedor.wise.seller.clothes.action.InventoryCountsNewActivity";

    //盘点单详情
    public static String inventoryCountsDetailActivity = "com.obbedor.wise.seller.clothes.action.InventoryCountsDetailActivity";

    //盘点查询商品界面
    public static String queryInventoryProductActivity = "com.obbedor.wise.seller.clothes.action.QueryInventoryProductActivity";

    //查询商品界面
    public static String inventoryCountsDetailProductActivity = "com.obbedor.wise.seller.clothes.action.InventoryCountsDetailProductActivity";

    //盘点录入商品信息
    public static String inventoryProductEditActivity = "com.obbedor.wise.seller.clothes.action.InventoryProductEditActivity";

    //盘点录入商品信息界面SN码展示
    public static String inventoryCountsDetailSNListActivity = "com.obbedor.wise.seller.clothes.action.InventoryCountsDetailSNListActivity";

    //商品档案-详细信息
    public static String inventoryInfoDetailActivity = "com.obbedor.wise.seller.clothes.action.InventoryInfoDetailActivity";

    //价格政策
    public static String priceSelectActivity = "com.obbedor.wise.seller.clothes.action.PriceSelectActivity";

    //打印机选择
    public static String printSelectListViewActivity = "com.obbedor.wise.seller.clothes.action.PrintSelectListViewActivity";
    //调拨商品选择
    public static String merchandiseTransferSelectListActivity = "com.obbedor.wise.seller.clothes.action.MerchandiseTransferSelectListActivity";
    //调拨编辑商品信息
    public static String transferProductEditActivity = "com.obbedor.wise.seller.clothes.action.TransferProductEditActivity";

    //打印出单设置
    public static String printSettingActivity = "com.obbedor.wise.seller.clothes.action.PrintSettingActivity";

    //打印预览设置
    public static String printPreviewModelActivity = "com.obbedor.wise.seller.clothes.action.PrintPreviewModelActivity";

    //首页-总搜索界面
    public static String overallSearchActivity = "com.obbedor.wise.seller.clothes.action.OverallSearchActivity";

    //总搜索界面-商品-点击跳入商品详情界面
    public static String overallSearchProductDetailActivity = "com.obbedor.wise.seller.clothes.action.OverallSearchProductDetailActivity";

    //首页单据搜索-单据类型选择
    public static String overallBillTypeSelectActivity = "com.obbedor.wise.seller.clothes.action.OverallBillTypeSelectActivity";

    //初始化商品列表
    public static String initProductListActivity = "com.obbedor.wise.seller.clothes.action.InitProductListActivity";

    //期初初始化客户数据管理-应收款
    public static String initReceiveListActivity = "com.obbedor.wise.seller.clothes.action.InitReceiveListActivity";

    //期初初始化客户数据管理-应付款
    public static String initPayListActivity = "com.obbedor.wise.seller.clothes.action.InitPayListActivity";

    //期初账户数据管理列表
    public static String initAccountListActivity = "com.obbedor.wise.seller.clothes.action.InitAccountListActivity";

    //收款详情
    public static String receiveDetailActivity = "com.obbedor.wise.seller.clothes.action.ReceiveDetailActivity";

    //忘记密码界面
    public static String forgetPasswordActivity = "com.obbedor.wise.seller.clothes.action.ForgetPasswordActivity";

    //扫码SCAN
    public static String scan = "com.obbedor.wise.seller.clothes.action.SCAN";

    //销售未开启仓库时扫码
    public static String notOpenWarehouseSaleScanAction = "com.obbedor.wise.seller.clothes.action.NotOpenWarehouseSaleScanAction";

    //员工选择列表
    public static String selectOperaterListActivity = "com.obbedor.wise.seller.clothes.action.selectOperaterListActivity";
    //员工选择列表的来源：销售订单
    public static String selectOperaterClassType = "com.obbedor.wise.seller.clothes.action.saleOrderAdd";

    //销售回单列表员工选择列表
    public static String saleListSelectOperaterActivity = "com.obbedor.wise.seller.clothes.action.saleListSelectOperaterActivity";

    //销售出库单销售退货单报表
    public static String saleReportActivity = "com.obbedor.wise.seller.clothes.action.SaleReportActivity";
    //销售出库单销售退货单报表列表界面
    public static String saleReportListActivity = "com.obbedor.wise.seller.clothes.action.SaleReportListActivity";
    //销售商品情况报表
    public static String saleProductStatisticsActivity = "com.obbedor.wise.seller.clothes.action.SaleProductStatisticsActivity";
    //销售毛利润报表
    public static String profitReportActivity = "com.obbedor.wise.seller.clothes.action.ProfitReportActivity";
    //员工销售回单情况报表
    public static String employeeSaleReportActivity = "com.obbedor.wise.seller.clothes.action.EmployeeSaleReportActivity";
    //员工销售回单情况统计
    public static String employeeSaleStatisticsActivity = "com.obbedor.wise.seller.clothes.action.EmployeeSaleStatisticsActivity";
    //员工销售回单情况-员工明细
    public static String employeeSaleDetailActivity = "com.obbedor.wise.seller.clothes.action.EmployeeSaleDetailActivity";
    //经营情况表统计界面
    public static String busiStateReportActivity = "com.obbedor.wise.seller.clothes.action.BusiStateReportActivity";
    //经营情况表界面
    public static String busiStatePagerReportActivity = "com.obbedor.wise.seller.clothes.action.BusiStatePagerReportActivity";
    //库存报表
    public static String stockStateActivity = "com.obbedor.wise.seller.clothes.action.StockStateActivity";
    //采购商品情况下钻
    public static String buyProductDetailListActivity = "com.obbedor.wise.seller.clothes.action.BuyProductDetailListActivity";
    //采购供应商统计
    public static String buySupplierStatisticsActivity = "com.obbedor.wise.seller.clothes.action.BuySupplierStatisticsActivity";
    //采购供应商下钻
    public static String buySupplierDetailListActivity = "com.obbedor.wise.seller.clothes.action.BuySupplierDetailListActivity";

    //采购报表
    public static String buyReportActivity = "com.obbedor.wise.seller.clothes.action.BuyReportActivity";
    //采购报表列表界面
    public static String buyReportListActivity = "com.obbedor.wise.seller.clothes.action.BuyReportListActivity";
    //采购商品报表
    public static String buyProductStatisticsActivity = "com.obbedor.wise.seller.clothes.action.BuyProductStatisticsActivity";

    //销售商品明细
    public static String saleProductDetailListActivity = "com.obbedor.wise.seller.clothes.action.SaleProductDetailListActivity";
    //销售客户统计
    public static String saleClientStatisticsActivity = "com.obbedor.wise.seller.clothes.action.SaleClientStatisticsActivity";
    //销售客户明细
    public static String saleClientDetailListActivity = "com.obbedor.wise.seller.clothes.action.SaleClientDetailListActivity";

    //库存进销存报表
    public static String stockInOutStatisticsActivity = "com.obbedor.wise.seller.clothes.action.StockInOutStatisticsActivity";

    //库存流水报表
    public static String stockRunningActivity = "com.obbedor.wise.seller.clothes.action.StockRunningActivity";

    //打印预览界面
    public static String printPreviewActivity = "com.obbedor.wise.seller.clothes.action.PrintPreviewActivity";

    //蓝牙界面
    public static String bluetoothActivity = "com.obbedor.wise.seller.clothes.action.BluetoothActivity";

    //推荐给朋友
    public static String recommendAppActivity = "com.obbedor.wise.seller.clothes.action.RecommendAppActivity";

    //活动详情
    public static String activityDetailActivity = "com.obbedor.wise.seller.clothes.action.ActivityDetailActivity";

    //采购单增加-扫描序列号添加商品
    public static String purchasedAddScanSerialNumberAction = "com.obbedor.wise.seller.clothes.action.PurchasedAddScanSerialNumberAction";

    //销售单新建界面调用scan
    public static String saleAddandIOoutScanSNCaptureAction = "com.obbedor.wise.seller.clothes.action.SaleAddandIOoutScanSNCaptureAction";
    //邀请好友
    public static String inviteActivity = "com.obbedor.wise.seller.clothes.action.InviteActivity";

    //应用更新方式选择
    public static String appUpdateWayActivity = "com.obbedor.wise.seller.clothes.action.AppUpdateWayActivity";
}
