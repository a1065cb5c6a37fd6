/*
 * Moves the employee sales report one range forward and requeries. It steps a day for reportType 0
 * and a calendar month for reportType 1; any other type only reruns the query. The date chart, the
 * activity's date strings and the time chooser are then all set from the moved calendars so they
 * agree.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 把员工销售统计报表活动中，点击 会动到下一个时间范围 的代码
 */
class EmployeeSaleNextDateListener implements View.OnClickListener {

    final EmployeeSaleReportActivity activity;

    EmployeeSaleNextDateListener(EmployeeSaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reportType == 0) {// 单日
            activity.startCalendar.add(Calendar.DATE, 1);
            // Both fields now point at one Calendar object, so later changes to either also move
            // the other.
            activity.endCalendar = activity.startCalendar;
        } else if (activity.reportType == 1) {// 按月
            activity.startCalendar.add(Calendar.MONTH, 1);
            activity.endCalendar.add(Calendar.MONTH, 1);
            // Snaps to whole months: the start goes to day 1, and an end on day 31 moved into a
            // 30-day month is clamped to 30 by add, then set to that month's last day.
            int start = activity.startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            int end = activity.endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            activity.startCalendar.set(Calendar.DAY_OF_MONTH, start);
            activity.endCalendar.set(Calendar.DAY_OF_MONTH, end);
        }

        activity.dateChart.setDate(activity.startCalendar, activity.reportType);

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sDate = new Date(activity.startCalendar.getTimeInMillis());
        Date eDate = new Date(activity.endCalendar.getTimeInMillis());

        activity.startDate = sdf.format(sDate);
        activity.endDate = sdf.format(eDate);

        activity.timeChooser.restoreDates(activity.startCalendar, activity.endCalendar, activity.startDate, activity.endDate, activity.reportType);
        activity.queryReport();
    }
}
