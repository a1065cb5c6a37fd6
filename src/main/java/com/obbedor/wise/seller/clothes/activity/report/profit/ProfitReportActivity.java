/*
 * Shows the profit report: a chart of profit, income and expense totals, plus itemised income and
 * expense lists, for a date range and branch. initView builds the sliding filter menu and date
 * chart, applies any branch or range passed in the Intent, wires the previous/next, clear and
 * filter listeners, and starts the profit and IO-state queries. The sibling listeners change the
 * shared fields startCalendar, endCalendar, startDate, endDate and reportType, then call
 * queryReport. Responses arrive in handle, which fills the chart and totals, recomputes the
 * negative-value flags and then rebuilds both lists with showDetailList.
 */
package com.obbedor.wise.seller.clothes.activity.report.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.ChooseTime;
import com.obbedor.app.core.views.ProfitItem;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.ReportDateChart;
import com.obbedor.wise.seller.clothes.views.SaleProfitChart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ProfitReportActivity extends BaseActivity {

    SaleProfitChart saleProfitChart = null;
    /**
     * Both calendars start at the current time; initView derives the default one-day range from
     * startCalendar.
     */
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * The query sends these as yyyy-MM-dd strings; initView and the date listeners keep them in
     * step with the calendars.
     */
    String startDate = "";
    String endDate = "";
    ReportDateChart reportDateChart = null;
    private ReportRequest reportRequest = null;
    boolean flag = false;
    /**
     * queryReport replaces this value with the session's branch unless the product type is 42 and
     * the session is a system branch.
     */
    private String branchId = "";
    private String sobId = "";
    private String branchName = "全部门店";
    /**
     * 0 is a single day, 1 a calendar month and 2 a custom range, matching the ReportType Intent
     * extra.
     */
    int reportType = 0;

    private View menuView = null;

    ChooseTime timeChooser = null;

    private boolean negativeInFlag = false;// 是否有负数收入
    private boolean negativeOutFlag = false;// 是否有负数支出

    /**
     * Must run after setContentView, since it looks up the title bar, chart container and clear
     * button in that layout.
     */
    private void initView() {
        TitleBarView ubv = (TitleBarView) findViewById(R.id.titleBar);
        ubv.setTitle("利润报表");

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sDate = new Date(startCalendar.getTimeInMillis());
        // The default range is today to today, shown as a single day because reportType starts at
        // 0.
        startDate = sdf.format(sDate);
        endDate = startDate;

        slidingMenu = initSlidingMenu(R.layout.report_screen_list_menu);
        menuView = slidingMenu.getMenu();

        // The branch field is shown only for product type 42 when the session is a system branch;
        // queryReport applies the same test to decide whether the chosen branch is used.
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
            } else {
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
            }
        } else {
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
        }

        menuView.findViewById(R.id.warehouse_search).setVisibility(View.GONE);
        timeChooser = (ChooseTime) menuView.findViewById(R.id.choose_time);
        timeChooser.selectType(1);

        ubv.setRightSecondButton(R.drawable.title_filter_btn,
                new ProfitFilterClickListener(this), "利润筛选");
        saleProfitChart = new SaleProfitChart(this);
        LinearLayout chartView = (LinearLayout) findViewById(R.id.chart_view);

        // The date chart lives inside the profit chart, so its previous/next views are taken from
        // it below.
        reportDateChart = saleProfitChart.getReportDateChart();

        // A BranchId extra preselects that branch, its name and sobId in the filter menu.
        if (this.getIntent().hasExtra("BranchId")) {
            this.branchId = this.getIntent().getStringExtra("BranchId");
            branchName = CommonUtil2.getIntentString(getIntent(),
                    "BranchName");
            sobId = CommonUtil2.getIntentString(getIntent(), "SOBId");
            ((SearchDropDownView) menuView.findViewById(R.id.branch))
                    .setSelection(branchId, branchName);
        }

        // A StartTimeInMilli extra restores a range passed in by the caller; a missing
        // EndTimeInMilli defaults to 0 milliseconds, the epoch.
        if (this.getIntent().hasExtra("StartTimeInMilli")) {
            long StartTimeInMilli = this.getIntent().getLongExtra(
                    "StartTimeInMilli", 0);
            startCalendar.setTimeInMillis(StartTimeInMilli);

            long EndTimeInMilli = this.getIntent().getLongExtra("EndTimeInMilli", 0);
            endCalendar.setTimeInMillis(EndTimeInMilli);

            int extraReportType = this.getIntent().getIntExtra("ReportType", 0);

            Date sDate1 = new Date(StartTimeInMilli);
            Date eDate1 = new Date(EndTimeInMilli);
            startDate = sdf.format(sDate1);
            endDate = sdf.format(eDate1);
            // A ReportType extra outside 0 to 2 leaves reportType and the chart label unchanged,
            // though the chooser is still restored with that value.
            if (extraReportType == 0) {// 单日
                reportType = 0;
                reportDateChart.setDate(startCalendar, reportType);
            } else if (extraReportType == 1) {// 按月
                reportType = 1;
                reportDateChart.setDate(startCalendar, reportType);
            } else if (extraReportType == 2) {// 自定义
                reportType = 2;
                String l = startDate + "~" + endDate;
                reportDateChart.setStartEndDate(l);
            }
            timeChooser.restoreDatesByText(startCalendar, endCalendar,
                    startDate, endDate, extraReportType);
        }

        LinearLayout previewsDateView = reportDateChart.getPreviewsDateView();
        LinearLayout nextDateView = reportDateChart.getNextDateView();

        previewsDateView.setOnClickListener(new ProfitPreviousDateListener(this));
        nextDateView.setOnClickListener(new ProfitNextDateListener(this));

        chartView.addView(saleProfitChart);
        findViewById(R.id.clear_btn).setOnClickListener(new ProfitClearListener(this));
        LinearLayout btnLayout = (LinearLayout) menuView
                .findViewById(R.id.ll_finish_btn);
        // The finish row and its button share one listener; setAddStatesFromChildren lets the row
        // show the button's pressed state.
        btnLayout.setOnClickListener(finishClickListener);
        btnLayout.setAddStatesFromChildren(true);
        ((Button) menuView.findViewById(R.id.finish_btn))
                .setOnClickListener(finishClickListener);
        // reportRequest must exist before queryReport runs. The IO-state answer sets IsOpenIO in
        // handle, and showDetailList reads it to decide whether zero-amount type 15 rows are
        // hidden.
        reportRequest = new ReportRequest(this);
        queryReport();
        queryIOState();
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls initView, which attaches
     * it to the finish controls.
     */
    private View.OnClickListener finishClickListener = new ProfitDateFilterListener(this);

    /**
     * Rebuilds the income and expense lists from the DataList rows. Both containers are emptied
     * first, so each response replaces the rows rather than appending; a null list leaves them
     * empty.
     */
    @SuppressWarnings("rawtypes")
    private void showDetailList(JSONArray dataList) {
        LinearLayout inList = (LinearLayout) findViewById(R.id.in_list);
        inList.removeAllViews();
        LinearLayout outList = (LinearLayout) findViewById(R.id.out_list);
        outList.removeAllViews();

        if (dataList != null) {
            String title = "";
            String value = "";
            String ratio = "";

            // Only the first row actually added to each group is bound as its header, and skipped
            // rows never use up that slot. For example, rows of types 1, 5 with amount 0, and 8
            // give an income header for type 1, no row for type 5 unless the product type is 43,
            // and an expense header for type 8.
            boolean isInHead = true;// 是否为组头的标识
            boolean isOutHead = true;// 是否为组头的标识
            for (int i = 0; i < dataList.length(); i++) {

                ProfitItem profitItem = new ProfitItem(this);
                try {
                    JSONObject sub = dataList.getJSONObject(i);
                    int businessType = StringUtil
                            .parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(
                                    sub, "busitype"));

                    title = CommonUtil2.getJsonStringIgnoreCase(sub, "businame");
                    ratio = CommonUtil2.getJsonStringIgnoreCase(sub, "saleProportions");
                    value = CommonUtil2.getJsonStringIgnoreCase(sub, "busiamt");

                    // Types up to 7 are income and all others are expense; updateNegativeFlags
                    // uses the same split.
                    if (businessType <= 7) {// 收入
                        if (businessType == 5
                                && CommonUtil2.getProductType() != 43) {// 类型5金额为零时不显示
                            if (value == null
                                    || StringUtil.parseIntSafe(value) == 0) {
                                continue;
                            }
                        }

                        if (isInHead) {
                            profitItem.bindWithFlags(title, ratio, value, true,
                                    true, negativeInFlag);
                            isInHead = false;
                            inList.addView(profitItem);
                        } else {
                            profitItem.bindWithFlags(title, ratio, value, true,
                                    false, negativeInFlag);
                            inList.addView(profitItem);
                        }

                    } else {// 支出
                        // Type 12 rows, and type 15 rows while IsOpenIO is 0, are hidden when the
                        // amount is null or parses to 0, or when the product type is 43.
                        if (businessType == 12 || (IsOpenIO == 0 && businessType == 15)) {
                            if (value == null
                                    || StringUtil.parseIntSafe(value) == 0
                                    || CommonUtil2.getProductType() == 43) {
                                continue;// 金额为零或产品类型为43时不显示
                            }
                        }

                        if (isOutHead) {
                            profitItem.bindWithFlags(title, ratio, value, false,
                                    true, negativeOutFlag);
                            isOutHead = false;
                            outList.addView(profitItem);
                        } else {
                            profitItem.bindWithFlags(title, ratio, value, false,
                                    false, negativeOutFlag);
                            outList.addView(profitItem);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed row is logged and skipped; the remaining rows are still shown.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends the profit query for the current branchId, startDate, endDate and sobId; the answer is
     * delivered to handle.
     */
    final void queryReport() {

        // Outside product type 42, and for non-system branches within it, the user's own branch
        // overrides any branch picked in the menu.
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                branchId = UserSession.getInstance().getBranchId();
            }
        } else {
            branchId = UserSession.getInstance().getBranchId();
        }

        try {
            reportRequest.queryProfitReport(branchId, startDate, endDate, sobId);
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sets negativeInFlag or negativeOutFlag when any row of that group has a negative busiamt;
     * for example, an income row of type 3 with "-12.5" sets only negativeInFlag. Both flags are
     * cleared first, so each response is judged on its own rows, and blank amounts are skipped.
     */
    private void updateNegativeFlags(JSONArray dataList) {
        negativeInFlag = false;
        negativeOutFlag = false;
        if (dataList != null && dataList.length() > 0) {
            for (int i = 0; i < dataList.length(); i++) {
                try {
                    JSONObject sub = dataList.getJSONObject(i);
                    int businessType = StringUtil
                            .parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(
                                    sub, "busitype"));
                    String value = CommonUtil2.getJsonStringIgnoreCase(sub, "busiamt");
                    if (StringUtil.isNotBlank(value) && Float.parseFloat(value) < 0) {
                        if (businessType <= 7) {
                            negativeInFlag = true;
                        } else {
                            negativeOutFlag = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the branch text and ids, the custom dates and the date strings, and reselects chooser
     * type 1. It sends no query and leaves sobId, reportType and both calendars untouched, so the
     * next queryReport uses whatever has been set by then.
     */
    final void resetFilter() {
        ((SearchDropDownView) menuView.findViewById(R.id.branch))
                .setText("");

        timeChooser.clearSelfDefineDates();
        timeChooser.selectType(1);
        branchId = "";
        branchName = "";
        startDate = "";
        endDate = "";
    }

    /**
     * Dispatches server responses by their action text. The IO-state answer is checked before the
     * success flag and only stores IsOpenIO. A successful profit answer fills the chart and totals
     * and rebuilds the lists; an unsuccessful answer shows its message as a dialog. A
     * JSONException anywhere skips the rest, and super.handle runs in every case.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void handle(Object result, ResultCode resultCode) {
        JSONObject json = null;
        try {
            if (result instanceof ResponseHolder) {
                ResponseHolder rHolder = (ResponseHolder) result;
                if (CommonBusinessQuery.queryIoStateAction.equals(rHolder.getText())) {
                    IsOpenIO = Integer.parseInt(rHolder.getJson().getJSONObject(ResponseHolder.keyData).getString("IsOpenIO"));
                } else if (rHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {

                    if ("ACT_queryProfitReportData".equals(rHolder.getText())) {
                        json = rHolder.getJson().getJSONObject(
                                ResponseHolder.keyData);
                        // The chart reads AccountAmt, so the response's ProfitAmt is copied under
                        // that key into a new object along with InAmt and OutAmt.
                        JSONObject sRet = new JSONObject();
                        sRet.put("AccountAmt", CommonUtil2
                                .getJsonStringIgnoreCase(json, "ProfitAmt"));
                        sRet.put("InAmt", CommonUtil2.getJsonStringIgnoreCase(
                                json, "InAmt"));
                        sRet.put("OutAmt", CommonUtil2.getJsonStringIgnoreCase(
                                json, "OutAmt"));
                        saleProfitChart.setData(sRet);
                        TextView inAmt = (TextView) findViewById(R.id.inamt);
                        // Without the typeSeparator5 function permission, each total shows a dash
                        // placeholder instead of the amount; the chart above is filled either way.
                        if (CommonUtil2
                                .hasFunctionPermission(CommonUtil2.typeSeparator5))
                            inAmt.setText(StringUtil
                                    .formatYuanWithGrouping(CommonUtil2
                                            .getJsonStringIgnoreCase(json,
                                                    "InAmt")));
                        else
                            inAmt.setText("-    ");
                        TextView outAmt = (TextView) findViewById(R.id.outamt);
                        if (CommonUtil2
                                .hasFunctionPermission(CommonUtil2.typeSeparator5))
                            outAmt.setText(StringUtil
                                    .formatYuanWithGrouping(CommonUtil2
                                            .getJsonStringIgnoreCase(json,
                                                    "OutAmt")));
                        else
                            outAmt.setText("-    ");

                        JSONArray dataList = json.getJSONArray("DataList");
                        // The flags must be computed before showDetailList, which passes them to
                        // each ProfitItem.
                        updateNegativeFlags(dataList);
                        showDetailList(dataList);
                        // A result arriving while the filter menu is open closes it.
                        if (slidingMenu.isMenuShowing())
                            slidingMenu.toggle();
                    }

                } else {
                    String errMsg = rHolder.getJson().getString(
                            ResponseHolder.keyMessage);
                    sendMessageToActivity(errMsg, ResultCode.SHOW_DIALOG);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handle(result, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {

            // Request code 2 with result code 2 carries a picked branch: its id, name and sobId
            // are stored and shown in the menu, but no query is sent here.
            switch (requestCode) {
                case 2:
                    if (resultCode == 2) {//门店
                        this.branchId = CommonUtil2.getIntentString(data,
                                "Id");
                        branchName = CommonUtil2.getIntentString(data,
                                "Name");
                        sobId = CommonUtil2.getIntentString(data, "SOBId");
                        ((SearchDropDownView) menuView.findViewById(R.id.branch))
                                .setSelection(branchId, branchName);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.profit_report);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu and consumes the key; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
