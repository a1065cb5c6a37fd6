/*
 * Forwards a click to the employee sales report activity's resetFilter; the listener keeps only a
 * reference to that activity.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

/**
 * 把员工销售统计报表活动中，点击刷新的代码拿出来
 */
class EmployeeSaleRefreshListener implements View.OnClickListener {

    final EmployeeSaleReportActivity activity;

    EmployeeSaleRefreshListener(EmployeeSaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilter();
    }
}
