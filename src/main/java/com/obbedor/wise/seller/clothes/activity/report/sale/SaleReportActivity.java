/*
 * Sales report screen: a sliding filter menu (branch, warehouse, time chooser) beside a SaleChart
 * with sales count, amount, gross profit and the top product and client. Date state (the
 * calendars, the yyyy-MM-dd strings and reportType) is package-visible so the listener classes can
 * change it and call loadReport, which queries through ReportRequest. The reply arrives in handle
 * and is drawn by showSaleSummary; branch and warehouse picks arrive in onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.SaleChart;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.ReportDateChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售报表
 */
public class SaleReportActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Created in initView; its ReportDateChart supplies the date label and the previous and next
     * arrows.
     */
    SaleChart saleChart = null;
    /**
     * Both start at the current time; the date listeners shift them in place and may make both
     * fields refer to one Calendar.
     */
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();

    /**
     * Query bounds as yyyy-MM-dd text; initView sets both to today and resetFilters empties both.
     */
    String startDate = "";
    String endDate = "";
    ReportDateChart reportDateChart = null;

    private View menuView = null;
    ChooseTime chooseTime = null;

    private String warehouseId = "";
    /**
     * resetFilters sets this to an empty string, not back to this default.
     */
    private String warehouseName = "全部仓库";
    private View.OnClickListener confirmClickListener;

    {
        // One listener instance serves both the finish container and the finish button in the
        // menu.
        confirmClickListener = new ChooseTimeConfirmListener(this);
    }

    /**
     * Builds the screen in order: menu, chooser, chart, intent extras, listeners, then the request
     * object and the first load.
     */
    private void initView() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        LinearLayout chartView = (LinearLayout) findViewById(R.id.chart_view);

        slidingMenu = initSlidingMenu(R.layout.report_screen_list_menu);

        menuView = slidingMenu.getMenu();

        // Menu layout depends on product type. For 42, users outside the system branch lose the
        // branch picker and warehouse search is limited to their branch; 43 hides branch,
        // warehouse and the top line; other types hide only the branch picker.
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
                ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setBranchId(UserSession.getInstance().getBranchId());
                ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
            } else {
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
                ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setLineVisible(true);
            }
        }else if(43 == CommonUtil2.getProductType()){
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
            menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
            menuView.findViewById(R.id.topline).setVisibility(View.GONE);
        } else {
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
            ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setLineVisible(false);
        }

        chooseTime = (ChooseTime) menuView.findViewById(R.id.choose_time);

        // Default range is today only, with chooser preset 1, which the confirm listener treats as
        // a by-day choice.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sp.format(new Date(startCalendar.getTimeInMillis()));
        endDate = startDate;
        chooseTime.selectType(1);

        titleBar.setTitle("销售报表");

        titleBar.setRightSecondButton(R.drawable.title_filter_btn,
                new MenuShowClickListener(this),
                "销售搜索");

        saleChart = new SaleChart(this);
        this.reportDateChart = saleChart.getReportDateChart();

        // A caller can preselect a branch; its name and SOBId are read too and shown in the branch
        // picker.
        if (getIntent().hasExtra("BranchId")) {
            branchId = getIntent().getStringExtra("BranchId");
            branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
            sobId = CommonUtil2.getIntentString(getIntent(), "SOBId");
            ((SearchDropDownView) menuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
        }

        // A caller can pass a range in epoch milliseconds; a missing end becomes 0, the epoch, and
        // a missing type becomes 0, by day.
        if (getIntent().hasExtra("StartTimeInMilli")) {
            long startDateInMilli = getIntent().getLongExtra("StartTimeInMilli",
                    0);
            startCalendar.setTimeInMillis(startDateInMilli);
            long endDateInMilli = getIntent().getLongExtra("EndTimeInMilli",
                    0);
            endCalendar.setTimeInMillis(endDateInMilli);
            int dateType = getIntent().getIntExtra("ReportType", 0);

            Date startDate = new Date(startDateInMilli);
            Date endDate = new Date(endDateInMilli);

            this.startDate = sp.format(startDate);
            this.endDate = sp.format(endDate);

            // dateType 0 and 1 label from startCalendar and 2 shows start~end; any other value
            // leaves reportType unchanged but still goes to the chooser.
            if (dateType == 0) {
                reportType = 0;
                reportDateChart.setDate(startCalendar, reportType);
            } else if (dateType == 1) {
                reportType = 1;
                reportDateChart.setDate(startCalendar, reportType);
            } else if (dateType == 2) {
                reportType = 2;
                reportDateChart.setStartEndDate(this.startDate + "~"
                        + this.endDate);
            }

            chooseTime.restoreDatesByText(startCalendar, endCalendar,
                    this.startDate, this.endDate, dateType);
        }

        LinearLayout layout_previews = reportDateChart.getPreviewsDateView();
        LinearLayout layout_next = reportDateChart.getNextDateView();

        layout_previews.setOnClickListener(new PreviousDateClickListener(this));

        layout_next.setOnClickListener(new NextDateClickListener(this));

        chartView.addView(saleChart);
        findViewById(R.id.sale_detail).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(new ClearClickListener(this));
        LinearLayout ll_finish_btn = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
        ll_finish_btn.setOnClickListener(confirmClickListener);
        // Lets the finish container show the pressed state of its child button.
        ll_finish_btn.setAddStatesFromChildren(true);
        ((Button) menuView.findViewById(R.id.finish_btn)).setOnClickListener(confirmClickListener);

        // loadReport needs reportRequest, so it is created last, just before the first query.
        reportRequest = new ReportRequest(this);
        loadReport();
    }

    private ReportRequest reportRequest = null;
    private String branchId = "";
    /**
     * Set from the intent or a branch pick; resetFilters leaves it unchanged.
     */
    private String sobId = "";

    private String branchName = "全部门店";

    // 0 按日，1 按月，2 按时间段
    int reportType = 0;

    /**
     * Fills the chart and top-seller texts from SaleObj, matching keys ignoring case. Count and
     * amount are formatted first while profit goes to the chart as received. A missing SaleObj
     * throws JSONException before anything is drawn, and it is only logged.
     */
    private void showSaleSummary(JSONObject json) {
        try {
            JSONObject jobj = json.getJSONObject("SaleObj");
            JSONObject saleData = new JSONObject();
            saleData.put("SaleCount", StringUtil.formatStockQuantity(CommonUtil2.getJsonStringIgnoreCase(jobj, "salesitems")));
            saleData.put("SaleAmt", StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(jobj, "salesmoney")));
            saleData.put("SaleProfitAmt",
                    CommonUtil2.getJsonStringIgnoreCase(jobj, "salesgrossprofit"));

            saleChart.setData(saleData);

            String topProductName = CommonUtil2.getJsonStringIgnoreCase(jobj, "productname");
            String topProductAmt = CommonUtil2.getJsonStringIgnoreCase(jobj,
                    "productsalesmoney");
            String topClientName = CommonUtil2.getJsonStringIgnoreCase(jobj, "clientname");
            String topClientAmt = CommonUtil2.getJsonStringIgnoreCase(jobj, "clientsalesmoney");

            TextView tv_product_name = (TextView) findViewById(R.id.top_product_name);
            TextView tv_product_amt = (TextView) findViewById(R.id.top_product_amt);
            TextView tv_client_name = (TextView) findViewById(R.id.top_client_name);
            TextView tv_client_amt = (TextView) findViewById(R.id.top_client_amt);

            // A blank top name hides the amount and shows 未发生销售; the client block below works the
            // same way.
            if (StringUtil.isBlank(topProductName)) {
                tv_product_amt.setVisibility(View.GONE);
                tv_product_name.setText("未发生销售");
            } else {
                tv_product_amt.setVisibility(View.VISIBLE);
                tv_product_name.setText(topProductName);
                tv_product_amt.setText(StringUtil.formatYuan(topProductAmt));
            }

            if (StringUtil.isBlank(topClientName)) {
                tv_client_amt.setVisibility(View.GONE);
                tv_client_name.setText("未发生销售");
            } else {
                tv_client_amt.setVisibility(View.VISIBLE);
                tv_client_name.setText(topClientName);
                tv_client_amt.setText(StringUtil.formatYuan(topClientAmt));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_report);
        initView();
    }

    /**
     * 重置筛选项
     */
    final void resetFilters() {
        ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setBranchId(42 == CommonUtil2.getProductType()
                && !UserSession.getInstance().isSysBranch() ? UserSession.getInstance().getBranchId() : "");
        ((SearchDropDownView) menuView.findViewById(R.id.branch)).setText("");
        // The chooser returns to preset 1 and filters and date strings are emptied; sobId and
        // reportType stay, and nothing reloads until the next confirm.
        chooseTime.clearSelfDefineDates();
        chooseTime.selectType(1);
        warehouseId = "";
        warehouseName = "";
        branchId = "";
        branchName = "";
        startDate = "";
        endDate = "";
    }

    /**
     * 加载报表数据
     */
    final void loadReport() {
        // Unless the product type is 42 and the user is in the system branch, branchId is replaced
        // by the session's branch before each query; that value also goes to the detail screen.
        if (42 != CommonUtil2.getProductType() || (42 ==
                CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch())) {
            branchId = UserSession.getInstance().getBranchId();
        }
        try {
            reportRequest.queryProductSaleReport(startDate, endDate,
                    branchId, sobId, warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object data, ResultCode resultCode) {
        try {
            // Only a successful ACT_ProductSaleReport reply is drawn; an unsuccessful reply shows
            // its message in a dialog. super.handle runs afterwards in every case, even after a
            // JSONException.
            if (data instanceof ResponseHolder) {
                ResponseHolder res = (ResponseHolder) data;
                JSONObject json = res.getJson();

                if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
                    if ("ACT_ProductSaleReport"
                            .equals(res.getText())) {
                        JSONObject resultObj = json
                                .getJSONObject(ResponseHolder.keyData);
                        showSaleSummary(resultObj);
                        if (slidingMenu.isMenuShowing())
                            slidingMenu.toggle();
                    }
                } else {
                    sendMessageToActivity(
                            json.getString(ResponseHolder.keyMessage),
                            ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handle(data, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A null data Intent is ignored. Request and result code 2 carry a branch with its SOBId;
        // request code 3 carries a warehouse, applied only when Id is present. Neither reloads the
        // report.
        if (data != null) {
            if (requestCode == 2 && resultCode == 2) {
                branchId = CommonUtil2.getIntentString(data, "Id");
                branchName = CommonUtil2.getIntentString(data, "Name");
                sobId = CommonUtil2.getIntentString(data, "SOBId");
                ((SearchDropDownView) menuView.findViewById(R.id.branch)).setSelection(branchId, branchName);
            } else if (3 == requestCode) {
                if (data.hasExtra("Id")) {
                    warehouseId = data.getStringExtra("Id");
                    warehouseName = data.getStringExtra("Name");
                    ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search)).setSelection(warehouseId, warehouseName);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Passes the current filters and the chart's date label to the sale report list screen.
        if (v.getId() == R.id.sale_detail) {
            Intent it = new Intent();
            it.setAction(ActivityNames.saleReportListActivity);
            it.putExtra("StartDate", startDate);
            it.putExtra("EndDate", endDate);
            it.putExtra("BranchId", branchId);
            it.putExtra("BranchName", branchName);
            it.putExtra("WarehouseId", warehouseId);
            it.putExtra("WarehouseName", warehouseName);
            it.putExtra("SOBId", sobId);
            it.putExtra("Duration", reportDateChart.getDateLabel(false));
            startActivity(it);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter menu first and consumes the key; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
