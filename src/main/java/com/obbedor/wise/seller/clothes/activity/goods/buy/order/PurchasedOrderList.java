/*
 * Activity that lists purchase orders page by page, with a sliding filter menu, keyword or
 * scanned-barcode search, column sorting and long-press voiding. onCreate runs initAll, which
 * builds the services, widgets, title bar and listeners in that order, and then calls requestData.
 * requestData reads every filter from the menu and sends one list query through BuyOrderService.
 * Every server reply comes back to handle, which tells replies apart by their action text and then
 * updates the list, the shared state value, the audit filter's visibility or a pending add.
 * Screens opened for a result (add order, scanner, user and state pickers) report back through
 * onActivityResult by request code, which fills filters or reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.PurchaseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.api.BuyOrderService;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * 购货订单列表
 */
public class PurchasedOrderList extends BaseListActivity {
    private String tag = "PurchasedOrderList";
    BuyOrderService buyOrderService = null;
    CommonBusinessQuery requestHelper = null;

    public EditText searchEdit;
    String searchKey = "";
    private TitleBarView titleBar;

    String barCode = "";
    View menuView = null;

    /**
     * Marks an add request that is waiting for the book-state reply. On a successful reply handle
     * opens the add screen and clears the flag. Any failed reply also clears it, so a later state
     * reply cannot open the add screen unasked.
     */
    boolean pendingAdd = false;

    // 排序
    String buyDateSort = "desc"; // 进货日期，默认降序
    /**
     * Sort directions per column. requestData checks them in the order date, number, supplier,
     * payable and uses only the first non-blank one. Because buyDateSort starts as "desc", the
     * other three take effect only after it has been cleared.
     */
    String buyNoSort;
    String supplierNameSort;
    String payableSort;
    String[] sortNames;

    /**
     * One shared instance serves both the finish layout and the finish button inside the sliding
     * menu, so either tap behaves the same.
     */
    private View.OnClickListener finishClickListener = new OrderListRefreshListener(this);


    /**
     * 初始化页面控件
     */
    private void loadNextPage() {
        // finish() only schedules the activity to close, so the setup lines below still run and
        // the widgets are still found.
        if(!CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permView)){
            CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
            finish();
        }

        // Kept equal to the page size that requestData sends, AppConfig.pageSizeSmall.
        pageSize = AppConfig.pageSizeSmall;
        // menuView must be set here because clearFilterFields, reloadData, requestData, handle and
        // onActivityResult all look up filter widgets inside it.
        slidingMenu = initSlidingMenu(R.layout.purchased_order_list_menu);
        menuView = slidingMenu.getMenu();

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        searchEdit = (EditText) findViewById(R.id.search_key);

        //设置审核的点击事件
        SearchDropDownView stateSearch = (SearchDropDownView)findViewById(R.id.write_back_search);
        // Tapping the state image of the write-back filter opens the audit-state filter; the
        // filter row itself is forced visible.
        stateSearch.findViewById(R.id.state_img).setOnClickListener(new AuditStateFilterListener(PurchasedOrderList.this, stateSearch));
        stateSearch.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化服务
     */
    private void initHelpers() {
        // Both must exist before requestData runs, since it calls buyOrderService directly.
        buyOrderService = new BuyOrderService(this);
        requestHelper = new CommonBusinessQuery(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        //查询单据状态
        querySOBState();
        // The filter button is always shown; the add button below appears only with add permission
        // for this menu.
        titleBar.setRightSecondButton(R.drawable.title_filter_btn, new OrderListMenuListener(this),"进货订单搜索");
        //权限屏蔽
        if(CommonUtil2.hasMenuField(buyOrderMenuId, CommonUtil2.permAdd))
            titleBar.setRightFirstButton(R.drawable.title_add_btn, new OrderListPayListener(PurchasedOrderList.this),"新增进货订单");
        titleBar.setTitle("进货订单历史");

        // A non-blank barcode becomes the search key, and the scan button is swapped for the clear
        // button so the key can be removed.
        searchEdit.setText(barCode);
        if (StringUtil.isNotBlank(barCode)) {
            searchKey = searchEdit.getText().toString();
            findViewById(R.id.btn_bar).setVisibility(View.GONE);
            findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化所有事件监听
     */
    private void initListeners() {
        LinearLayout finishBtnLayout = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
        finishBtnLayout.setOnClickListener(finishClickListener);
        // Lets the layout show pressed state whenever a child is pressed, so the whole row looks
        // tapped.
        finishBtnLayout.setAddStatesFromChildren(true);
        Button finish_btn = (Button) menuView.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(finishClickListener);

        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        // 设置LinearLayout的Parent view中所有子view的按钮状态
        searchLayout.setAddStatesFromChildren(true);

        SelectRank selectRank = (SelectRank) findViewById(R.id.select_rank);
        selectRank.showSupplierHeaders();
        // Sort choices go to RankSelectCallback, while the two click handlers below toggle between
        // the sort bar and the search layout.
        selectRank.setrank(new RankSelectCallback(this, selectRank));
        findViewById(R.id.ll_search_rank).setOnClickListener(new HideRankShowLayoutClick(this, selectRank,searchLayout));
        findViewById(R.id.iv_rank).setOnClickListener(new ShowRankHideLayoutClick(this, selectRank,searchLayout));

        findViewById(R.id.btn_clear).setOnClickListener(new ClearSearchTextClick(this));
        findViewById(R.id.btn_bar).setOnClickListener(new ScanBarcodeClick(this));

        // Typing and the keyboard action both feed the search; the clear-filter button resets the
        // menu through OrderListFilterListener.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewById(R.id.clear_btn).setOnClickListener(
                new OrderListFilterListener(this));
    }

    /**
     * Order matters: initTitleBar uses titleBar and searchEdit, and initListeners uses menuView,
     * all of which loadNextPage sets.
     */
    private void initAll(){
        //初始化服务
        initHelpers();

        //初始化页面控件
        loadNextPage();

        //初始化标题栏
        initTitleBar();

        //初始化所有监听事件
        initListeners();
    }

    /**
     *  清空条件帅选项目
     */
    final void clearFilterFields() {
        ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.create_end_date)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.buy_order_start_date)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.buy_order_end_date)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
        ((SearchDropDownView)menuView.findViewById(R.id.audit_state)).setText("");
    }

    /**
     * 开始新增购货订单
     */
    public void startAddOrder(ResponseHolder receiveMessage)throws JSONException{
        // Stores the book state from the reply first, because isCanDoBusi is checked right after.
        // Request code 130 is the one onActivityResult watches for result 1 to reload the list.
        state = receiveMessage.getJson().getInt(ResponseHolder.keyData);
        if(isCanDoBusi()){
            Intent intent = new Intent();
            intent.setAction("com.obbedor.wise.seller.clothes.action.PurchasedOrderAdd");
            intent.putExtra("isFromList", true);
            startActivityForResult(intent, 130);
        }
    }

    @Override
    public void setNoDataVisible(boolean noData) {
        if (noData) {
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据日期搜索
     */
    @Override
    public void reloadData() {
        // Drops focus from the search box so the keyboard input is not left pending while the list
        // reloads.
        searchEdit.clearFocus();
        String timeStart = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
        String timeEnd = ((SearchDropDownView)menuView.findViewById(R.id.create_end_date)).getText();
        if(StringUtil.isNotBlank(timeStart) && StringUtil.isNotBlank(timeEnd)){
            // Dates are compared as strings, so this only holds for one fixed-width format. A
            // positive result means start is later than end and stops the reload. Equal dates give
            // 0 and pass.
            int compareResult = timeStart.compareTo(timeEnd);
            if(compareResult >= 1){
                alert("制单开始日期不能大于制单结束日期");
                return;
            }
        }
        // Same check for the business-date range; either failing check returns before
        // super.reloadData.
        String timeStart1 = ((SearchDropDownView)menuView.findViewById(R.id.buy_order_start_date)).getText();
        String timeEnd1 = ((SearchDropDownView)menuView.findViewById(R.id.buy_order_end_date)).getText();
        if(StringUtil.isNotBlank(timeStart1) && StringUtil.isNotBlank(timeEnd1)){
            int compareResult = timeStart1.compareTo(timeEnd1);
            if(compareResult >= 1){
                alert("业务开始日期不能大于业务结束日期");
                return;
            }

        }
        super.reloadData();
    }

    @Override
    public int getLayoutId() { return R.layout.purchased_order_list; }

    // 请求进货订单列表信息
    @Override
    public void requestData(){
        // The write-back filter is sent as its text, while the user and audit filters send their
        // selected values rather than their shown text.
        try {
            String writeback = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
            String timeStart = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
            String timeEnd = ((SearchDropDownView)menuView.findViewById(R.id.create_end_date)).getText();
            String businessTimeStart = ((SearchDropDownView)menuView.findViewById(R.id.buy_order_start_date)).getText();
            String businessTimeEnd = ((SearchDropDownView)menuView.findViewById(R.id.buy_order_end_date)).getText();
            String operatorId = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
            String modifyUserId = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
            String auditState = ((SearchDropDownView)menuView.findViewById(R.id.audit_state)).getSelectValue();

            // Both stay empty when all four sort fields are blank, and the query is then sent
            // without a sort column.
            String sortColName = "";//排序字段
            String sortWay = "";//排序方式
            if(StringUtil.isNotBlank(buyDateSort)){ //进货日期
                sortColName = "BuyDate";
                sortWay = buyDateSort;
            }else if(StringUtil.isNotBlank(buyNoSort)){//进货单号
                sortColName = "BuyNo";
                sortWay = buyNoSort;
            }else if(StringUtil.isNotBlank(supplierNameSort)){//供应商名称
                sortColName = "SupplierName";
                sortWay = supplierNameSort;
            }else if(StringUtil.isNotBlank(payableSort)){//应付金额
                sortColName = "FAReceAmt";
                sortWay = payableSort;
            }

            // searchKey is trimmed here only, so a key of spaces alone searches as empty.
            buyOrderService.queryBuyOrderList(
                    auditState,
                    "0",
                    writeback,
                    searchKey.trim(),
                    timeStart,
                    timeEnd,
                    businessTimeStart, //根据业务时间搜索
                    businessTimeEnd,
                    operatorId,
                    modifyUserId,
                    "",
                    pageIndex,
                    AppConfig.pageSizeSmall,
                    sortColName,
                    sortWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when building the query threw, so the base class still sees the request.
        super.requestData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new PurchaseListAdapter(this, dataList);
    }

    @Override
    public void beforeInitView() {
        // Fills fieldNames before the view is built, with the row keys that PurchaseListAdapter
        // and the click handlers below read. BuyUserNameKey is added twice.
        fieldNames.add(PurchaseListAdapter.orderStateKey);
        fieldNames.add(PurchaseListAdapter.BuyNoKey);
        fieldNames.add(PurchaseListAdapter.OtherFeeKey);
        fieldNames.add(PurchaseListAdapter.BuyIdKey);
        fieldNames.add(PurchaseListAdapter.BuyAmtStrKey);
        fieldNames.add(PurchaseListAdapter.SupplierNameKey);
        fieldNames.add(PurchaseListAdapter.DisCountAmtStrKey);
        fieldNames.add(PurchaseListAdapter.DiscountRateStrKey);
        fieldNames.add(PurchaseListAdapter.BuyDateKey);
        fieldNames.add(PurchaseListAdapter.RealPayAmtStrKey);
        fieldNames.add(PurchaseListAdapter.StrStatrDateKey);
        fieldNames.add(PurchaseListAdapter.BuyUserNameKey);
        fieldNames.add(PurchaseListAdapter.BuyUserNameKey);
        fieldNames.add(PurchaseListAdapter.WriteBackKey);
        fieldNames.add(PurchaseListAdapter.CreateUserNameKey);
        fieldNames.add(PurchaseListAdapter.productNameStrKey);
        fieldNames.add(PurchaseListAdapter.billStateKey);
        fieldNames.add(PurchaseListAdapter.FAReceAmtKey);
        fieldNames.add(PurchaseListAdapter.auditStateKey);	 // 审核状态
        fieldNames.add(ResponseHolder.keyListField);
        fieldNames.add(ResponseHolder.keyCreateDate);
    }

    @Override
    public void handle(Object object,ResultCode resultCode) {
        try {
            // Replies that are not a ResponseHolder are ignored, and a JSONException anywhere in
            // this method is only printed.
            if(object instanceof ResponseHolder){
                ResponseHolder receiveMessage = (ResponseHolder)object;
                if(receiveMessage.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    // The list rows come from the "OrderList" array and are handed over with
                    // BuyDateKey. Focus then moves to request_focus, an open filter menu closes,
                    // and isSearching is cleared so another search can start.
                    if("ACT_BuyOrder_QueryBuyOrderList".equals(receiveMessage.getText())){
                        handleListResponse(simpleProcessResponseDataForList(
                                receiveMessage.getJson(), "OrderList"), PurchaseListAdapter.BuyDateKey);
                        findViewById(R.id.request_focus).requestFocus();

                        if(slidingMenu.isMenuShowing())
                            slidingMenu.toggle();

                        isSearching = false;
                    }
                    else if(SaleStorageRequest.storeReserveSobStateAction.equals(receiveMessage.getText())){
                        // The same state reply either starts a pending add or only refreshes
                        // state.
                        if(pendingAdd){
                            startAddOrder(receiveMessage);
                            pendingAdd = false;
                        }else{
                            state = receiveMessage.getJson().getInt(ResponseHolder.keyData);
                        }
                    }
                    else if("ACT_BuyOrder_RemoveBuyOrder".equals(receiveMessage.getText())){
                        CommonUtil.showToast(PurchasedOrderList.this,
                                receiveMessage.getJson().getString(ResponseHolder.keyMessage),
                                Toast.LENGTH_LONG);
                        // After a successful void the message is shown and the list reloads with
                        // the current filters.
                        reloadData();
                    }
                    else if(CommonBusinessQuery.openSobAction.equals(receiveMessage.getText())){
                        // Opening the book sets state to 1 both here and in the shared
                        // UserSession.
                        sendMessageToActivity(receiveMessage.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    }
                    else if(SaleStorageRequest.realTimeIoAction.equals(receiveMessage.getText())){
                        // Any non-zero value shows the audit-state filter in the menu; 0 hides it.
                        IsOpenIO = receiveMessage.getJson().getInt(ResponseHolder.keyData);
                        if (IsOpenIO != 0){
                            menuView.findViewById(R.id.audit_state).setVisibility(View.VISIBLE);
                        }else{
                            menuView.findViewById(R.id.audit_state).setVisibility(View.GONE);
                        }
                    }
                }
                else{
                    // Any failed reply ends the search and cancels a pending add before the server
                    // message is shown.
                    isSearching = false;
                    pendingAdd = false;
                    sendMessageToActivity(receiveMessage.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the null check, so a result of 1 from the add screen reloads the list
        // even without returned data.
        if(requestCode == 130 &&
                resultCode == 1){ //批量新增窗口，刷新列表
            reloadData();
        }

        if(data != null){
            // A scan result replaces the search text and becomes the search key at once, then
            // reloads.
            if(10 == requestCode){ //扫描后的二维码
                if(resultCode == RESULT_OK){
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    searchEdit.setText(scanResult);
                    searchKey = searchEdit.getText().toString();
                    reloadData();
                }
            }
            else if(4 == requestCode){ //选择的操作人
                // Codes 4 and 5 fill the operator and creator filters with the picked id and name,
                // and only when an id came back.
                if(data.hasExtra("Id"))
                    ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).
                            setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
            }
            else if(5 == requestCode){ //选择的责任人
                if(data.hasExtra("Id"))
                    ((SearchDropDownView)menuView.findViewById(R.id.create_user)).
                            setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
            }
            else if(107 == requestCode && data != null){ //选择的状态
                // Picking state "2" also sets the write-back filter to "1" before the audit filter
                // is filled.
                if(data.getStringExtra("Id").equals("2"))
                    ((SearchDropDownView)findViewById(R.id.write_back_search)).setText("1");
                if(data.hasExtra("Id")){
                    ((SearchDropDownView)menuView.findViewById(R.id.audit_state)).
                            setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAll must run before requestData, which reads the menu widgets and uses
        // buyOrderService.
        initAll();

        barCode = getIntent().getStringExtra("PurchasedBarCode");

        requestData();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id){
        // Returns true while refreshing, so the long press is consumed and nothing else acts on
        // it.
        if(isRefreshingOrPulled())
            return true;

        // Voiding needs write-back permission, a position inside dataList and a row whose
        // write-back value passes isSuccessCode; otherwise false is returned.
        if(CommonUtil2.hasMenuField(buyOrderMenuId,CommonUtil2.permWb) == false)
            return false;

        if(position >= dataList.size())
            return false;

        if(!isSuccessCode(dataList.get(position).get(SaleListAdapter.writeBack)+""))
            return false;

        final String buyNo = dataList.get(position).get(PurchaseListAdapter.BuyNoKey).toString();

        if (isCanDoBusi()) {
            String billState = dataList.get(position).get(PurchaseListAdapter.billStateKey).toString();
            String orderState = dataList.get(position).get(PurchaseListAdapter.orderStateKey).toString();
            // Only an order state of "0" may be voided. Any other state means the order was
            // already turned into a purchase, which must be voided first.
            if(!"0".equals(orderState)){
                alert("该进货订单已转进货，作废进货单后才允许作废该进货订单");
            }
            else
                confirm("确认要作废进货订单 {"+buyNo+"}?",new OrderListDeleteListener(this, position));
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Taps during a refresh and taps past the last row, such as a footer, are ignored.
        if(isRefreshingOrPulled())
            return;

        if(position >= dataList.size())
            return;

        // The detail screen gets BuyId and the write-back value, both sent as strings.
        final Object buyId = (dataList.get(position)).get(PurchaseListAdapter.BuyIdKey);

        Intent viewIntent = new Intent();
        String action = "com.obbedor.wise.seller.clothes.action.buyOrderDetailActivity";
        viewIntent.setAction(action);
        viewIntent.putExtra("BuyId", buyId.toString());
        viewIntent.putExtra("WriteBack",dataList.get(position).get(SaleListAdapter.writeBack) + "");
        startActivity(viewIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu; only a second press reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
