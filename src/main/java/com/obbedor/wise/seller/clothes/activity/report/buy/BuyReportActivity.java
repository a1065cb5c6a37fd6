/*
 * Drives the purchase report screen: a sliding filter menu, a chart with previous and next date
 * navigation, and top product and supplier summaries. initView builds the menu, chart and
 * ReportRequest, then issues the first query through loadReport. Responses come back through
 * handle, and a successful "ACT_ProductBuyReport" result is bound by bindReportData and closes the
 * menu if it is open. The filter fields (dates, branch, SOBId, warehouse) are shared state: picker
 * results update them in onActivityResult, resetFilter empties them, loadReport queries with them,
 * and onClick passes them to BuyReportListActivity. The period and refresh listeners receive this
 * activity.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.BuyChart;
import com.obbedor.wise.seller.clothes.views.ReportDateChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyReportActivity extends BaseActivity implements View.OnClickListener{
    BuyChart chart = null;
    /**
     * tempCalendar is not read anywhere in this class; calendar supplies today's date for the
     * initial range and the date chart.
     */
    Calendar calendar = Calendar.getInstance();
    Calendar tempCalendar = Calendar.getInstance();
    String startDate = "";
    String endDate = "";
    ReportDateChart dateChart = null;
    private ReportRequest requester = null;
    private String branchId = "";
    private String SOBId = "";
    /**
     * Display defaults for the branch and warehouse names; resetFilter replaces them with empty
     * strings rather than restoring these texts.
     */
    private String branchName = "全部门店";
	/**
	 * initView sets this to 1 before passing it with calendar to the date chart.
	 */
	int dateMode = 0;
    private View menuView = null;
    ChooseTime chooseTime = null;
    private String warehouseId = "";
    private String warehouseName = "全部仓库";

    /**
     * A single instance is shared by the ll_finish_btn container and the finish_btn button inside
     * it, so either one triggers the same action.
     */
    private View.OnClickListener finishClickListener = new PeriodSelectListener(this);

    /**
     * Order matters: slidingMenu must exist before menuView is searched, and requester must be
     * built before the closing loadReport call.
     */
    private void initView(){
        TitleBarView topView = (TitleBarView)findViewById(R.id.titleBar);
        LinearLayout chartView = (LinearLayout)findViewById(R.id.chart_view);
        // Today's date, for example 2024-01-31 as "yyyy-MM-dd", is only provisional; the dates are
        // replaced further down by chooseTime's values after selectType(3).
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                calendar.getTimeInMillis()));
        endDate = startDate;
        slidingMenu = initSlidingMenu(R.layout.report_screen_list_menu);
        menuView = slidingMenu.getMenu();

        // Menu content depends on product type: for 42 without a system branch, the branch picker
        // is hidden and warehouse search is limited to the session's branch; for 42 with a system
        // branch, the picker is shown; for 41, the branch picker is hidden; for any other type,
        // the warehouse, branch and top divider are all hidden.
        if (42 == CommonUtil2.getProductType()) {
            if(!UserSession.getInstance().isSysBranch() ){
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
                ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
                ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
            }else{
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
                ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(true);
            }
        }else if(41 == CommonUtil2.getProductType() ){
            (menuView.findViewById(R.id.branch)).setVisibility(View.GONE);
            ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
        }
        else{
            (menuView.findViewById(R.id.warehouse_search)).setVisibility(View.GONE);
            (menuView.findViewById(R.id.branch)).setVisibility(View.GONE);
            (menuView.findViewById(R.id.topline)).setVisibility(View.GONE);
        }
        chooseTime = (ChooseTime)menuView.findViewById(R.id.choose_time);
        chooseTime.selectType(3);
        topView.setTitle("进货报表");
        topView.setRightFirstButton(R.drawable.title_filter_btn, new ReportMenuListener(this),"进货搜索");
        chart = new BuyChart(this);
        dateChart = chart.getReportDateChart();
        startDate = chooseTime.startDate;
        endDate= chooseTime.endDate;
        dateMode = 1;
        dateChart.setDate(calendar, dateMode);
        LinearLayout preDateLL = dateChart.getPreviewsDateView();
        LinearLayout nextDateLL = dateChart.getNextDateView();
        preDateLL.setOnClickListener(new PreviousPeriodListener(this));

        nextDateLL.setOnClickListener(new NextPeriodListener(this));
        chartView.addView(chart);
        findViewById(R.id.buy_detail).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(new ReportRefreshListener(this));
        LinearLayout finishBtn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
        finishBtn.setOnClickListener(finishClickListener);
        // The container takes pressed and focused states from its children, so it highlights along
        // with the inner finish button.
        finishBtn.setAddStatesFromChildren(true);
        ((Button) menuView.findViewById(R.id.finish_btn)).setOnClickListener(finishClickListener);
        requester = new ReportRequest(this);
        loadReport();
    }
    /**
     * BuyObj is required: if it is missing, getJSONObject throws, the exception is only printed,
     * and the chart and summary views keep their previous contents.
     */
    private void bindReportData(JSONObject result){
        try {
            JSONObject buyobj = result.getJSONObject("BuyObj");
            String topSupplierName = "";
            String topSupplierAmt = "";
            String topProductName = "";
            String topProductAmt = "";
            boolean bGetDecimal = false;
            // The summaries count as present whenever ProductObj exists. A SupplierObj without a
            // ProductObj is ignored. A ProductObj without a SupplierObj shows empty supplier text
            // through formatYuan("").
            if(result.has("ProductObj")){
            	bGetDecimal = true;
                // ProductObj and SupplierObj are read as strings and then parsed, so each must be
                // a JSON object or its text.
                String tmpProObjStr = result.getString("ProductObj");
                JSONObject tmpProObj = new JSONObject(tmpProObjStr);
                topProductName = CommonUtil2.getJsonStringIgnoreCase(tmpProObj, "productname");
                topProductAmt= CommonUtil2.getJsonStringIgnoreCase(tmpProObj, "buyamt");
                // the top supplier is only read when a top product exists
                if(result.has("SupplierObj")){
                    String tmpSupObj = result.getString("SupplierObj");
                    JSONObject tmpSupplier = new JSONObject(tmpSupObj);
                    topSupplierName = CommonUtil2.getJsonStringIgnoreCase(tmpSupplier, "suppliername");
                    topSupplierAmt = CommonUtil2.getJsonStringIgnoreCase(tmpSupplier, "buyamt");
                    bGetDecimal = true;
                }
            }

            JSONObject obj = new JSONObject();
            // The chart receives a fresh object holding only two keys, with the total quantity
            // passed through formatStockQuantity first.
            obj.put("BuyTotalCount", StringUtil.formatStockQuantity(CommonUtil2.getJsonStringIgnoreCase(buyobj , "buytotal")));
            obj.put("BuyAmt", CommonUtil2.getJsonStringIgnoreCase(buyobj , "buyamt"));
            chart.setData(obj);

            TextView tv_top_supplier_name = (TextView)findViewById(R.id.top_supplier_name);
            TextView tv_top_supplier_amt = (TextView)findViewById(R.id.top_supplier_amt);
            TextView tv_top_product_name = (TextView)findViewById(R.id.top_product_name);
            TextView tv_top_product_amt = (TextView)findViewById(R.id.top_product_amt);

            // With no top product, both name views get the same placeholder text and both amount
            // views are hidden.
            if(!bGetDecimal){
                tv_top_supplier_amt.setVisibility(View.GONE);
                tv_top_product_amt.setVisibility(View.GONE);
                tv_top_supplier_name.setText("未发生进货");
                tv_top_product_name.setText("未发生进货");
            }else{
                tv_top_supplier_amt.setVisibility(View.VISIBLE);
                tv_top_product_amt.setVisibility(View.VISIBLE);
                tv_top_supplier_name.setText(topSupplierName);
                tv_top_product_name.setText(topProductName);
                tv_top_supplier_amt.setText(StringUtil.formatYuan(topSupplierAmt));
                tv_top_product_amt.setText(StringUtil.formatYuan(topProductAmt));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the pickers, the custom dates and every filter field, including the names and dates,
     * but does not issue a query. For type 42 without a system branch, the warehouse search is
     * limited again to the session's branch.
     */
    final void resetFilter()
    {
        ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setBranchId(42 == CommonUtil2.getProductType()
                && !UserSession.getInstance().isSysBranch() ? UserSession.getInstance().getBranchId() : "");
        ((SearchDropDownView)menuView.findViewById(R.id.branch)).setText("");
        chooseTime.clearSelfDefineDates();
        chooseTime.selectType(3);
        warehouseId = "";
        warehouseName = "";
        branchId = "";
        branchName = "";
        startDate = "";
        endDate = "";
    }

    final void loadReport()
    {
        // Only type 42 with a system branch keeps a chosen branchId; in every other case it is
        // overwritten with the session's branch before querying.
        if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch()){
        }else{
            branchId = UserSession.getInstance().getBranchId();
        }
        try {
            requester.queryProductBuyReport(startDate, endDate,SOBId,branchId,warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ResponseHolder messages are examined. Failures show the server message as a dialog, and
     * successes with other text values are ignored. super.handle runs in every case, including
     * after a printed JSONException.
     */
    @Override
    public void handle(Object msg, ResultCode resultCode) {
        try{
            if (msg instanceof ResponseHolder){
                ResponseHolder holder = (ResponseHolder)msg;
                if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
                {
                    if ("ACT_ProductBuyReport".equals(holder.getText())){
                        bindReportData(holder.getJson().getJSONObject(ResponseHolder.keyData));
                        if(slidingMenu.isMenuShowing()){
                            slidingMenu.toggle();
                        }
                    }
                }else{
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handle(msg, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!= null) {
            // Request code 2 with result code 2 is the branch picker, which also supplies SOBId.
            // Request code 3 is the warehouse picker, applied only when an "Id" extra is present.
            // Neither branch reloads the report.
            if(requestCode == 2 && resultCode == 2) {
                branchId = CommonUtil2.getIntentString(data, "Id");
                branchName = CommonUtil2.getIntentString(data, "Name");
                SOBId = CommonUtil2.getIntentString(data, "SOBId");
                ((SearchDropDownView) menuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
            }
            else if( 3 == requestCode)
            {
                if(data.hasExtra("Id")){
                    warehouseId = data.getStringExtra("Id");
                    warehouseName = data.getStringExtra("Name");
                    ((SearchDropDownView)menuView.findViewById(R.id.warehouse_search)).setSelection(warehouseId, warehouseName);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Passes the current filter fields and the date chart's label to the list screen, so it
        // opens on the same range and scope.
        if (view.getId() == R.id.buy_detail){
            Intent intent = new Intent();
            intent.setClass(baseContext, BuyReportListActivity.class);
            intent.putExtra("StartDate", startDate);
            intent.putExtra("EndDate", endDate);
            intent.putExtra("BranchId", branchId);
            intent.putExtra("BranchName", branchName);
            intent.putExtra("WarehouseId", warehouseId);
            intent.putExtra("WarehouseName", warehouseName);
            intent.putExtra("SOBId", SOBId);
            intent.putExtra("Duration", dateChart.getDateLabel(false));
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_report);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bKeyDown = false;
        // Back closes an open filter menu and consumes the key; otherwise the default handling
        // decides, for example finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            bKeyDown = true;
        }else{
            bKeyDown = super.onKeyDown(keyCode, event);
        }
        return  bKeyDown;
    }
}
