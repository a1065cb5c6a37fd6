/*
 * Opens the per-employee sales statistics screen when a row of the employee sales list is tapped.
 * The row's map supplies the employee id, which must pass a permission check against the
 * activity's branch. It then supplies the sale, return, discount and profit figures, which are
 * packed with the activity's current date range, branchId and sobId into an Intent started by
 * action name.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 把员工销售统计报表活动中，列表项点击的代码拿出来
 */
class EmployeeSaleItemClickListener implements AdapterView.OnItemClickListener {

    final EmployeeSaleReportActivity activity;
    /**
     * Rows are Maps; the list is held by reference, so it must stay aligned with the positions the
     * list view reports.
     */
    final List items;

    EmployeeSaleItemClickListener(EmployeeSaleReportActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // Positions at or past the end of the list are ignored.
        if (arg2 < items.size()) {
            // Keys are matched ignoring case, so "userid" and "SaleCount" below find their fields
            // whatever their capitalisation in the row.
            String userId = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "userid");

            // A failed permission check stops here with a toast, before any other field is read or
            // the screen is opened.
            boolean checkOrderPermission = CommonUtil2.checkPermission(userId, "", activity.branchId);
            if (!checkOrderPermission) {
                CommonUtil.showToast(activity, "对不起，您当前无权限查看他人单据", 1);
                return;
            }

            String employeeName = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "employename");
            // Only the sale total and sale count go through formatStockQuantity; the other figures
            // are passed on as the raw strings from the row.
            String saleTotal = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "saletotal"));
            String saleCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "SaleCount"));
            String saleAmt = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "saleamt");
            String returnCount = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "returncount");
            String returnRate = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "returnmargin");
            String saleProfit = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "salegross");
            String discount = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "salediscountamt");
            String returnAmt = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "salereturnamt");
            String branchName = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "branchname");
            String userType = CommonUtil2.getMapValueIgnoreCase(
                    (Map) items.get(arg2), "usertype");
            Intent i = new Intent();
            i.putExtra("UserType", userType);
            i.putExtra("EmployeeName", employeeName);
            i.putExtra("UserId", userId);
            i.putExtra("ReturnCount", returnCount);
            i.putExtra("ReturnRate", returnRate);
            // Duration carries the date chart's current label, so the detail screen can show the
            // same range text as this report.
            i.putExtra("Duration", activity.dateChart.getDateLabel(true));
            i.putExtra("SaleTotal", saleTotal);
            i.putExtra("SaleCount", saleCount);
            i.putExtra("SaleAmt", saleAmt);
            i.putExtra("SaleProfit", saleProfit);
            i.putExtra("ReturnAmt", returnAmt);
            i.putExtra("DiscountAmt", discount);
            i.putExtra("StartDate", activity.startDate);
            i.putExtra("EndDate", activity.endDate);
            i.putExtra("BranchId", activity.branchId);
            i.putExtra("SOBId", activity.sobId);
            i.putExtra("BranchName", branchName);
            i.setAction(ActivityNames.employeeSaleStatisticsActivity);
            activity.startActivity(i);
        }
    }
}
