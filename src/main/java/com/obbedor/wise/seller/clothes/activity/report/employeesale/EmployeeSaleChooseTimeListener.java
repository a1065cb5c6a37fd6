/*
 * Applies the range picked in the time chooser to the employee sales report and reruns the query.
 * It copies the chooser's range into the activity and maps the chooser's selected type to the
 * activity's reportType and date chart label. For the custom type it also parses the typed strings
 * into calendars and checks their order.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 把员工销售统计报表活动中，选择日期区间的点击事件监听
 */
class EmployeeSaleChooseTimeListener implements View.OnClickListener {

    final EmployeeSaleReportActivity activity;

    EmployeeSaleChooseTimeListener(EmployeeSaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start from the chooser's current range; the custom branch below replaces these values
        // with the typed dates.
        activity.startCalendar = activity.timeChooser.startCalendar;
        activity.endCalendar = activity.timeChooser.endCalendar;

        activity.startDate = activity.timeChooser.startDate;
        activity.endDate = activity.timeChooser.endDate;
        // Any choice other than type 6 discards previously typed custom dates, so they do not come
        // back later.
        if (activity.timeChooser.selectedType != 6)
            activity.timeChooser.clearSelfDefineDates();
        // Types below 3 give reportType 0, which the next-range listener steps one day at a time;
        // types 3 and 4 give reportType 1, stepped by calendar month.
        if (activity.timeChooser.selectedType < 3) {
            activity.reportType = 0;
            activity.dateChart.setDate(activity.startCalendar, activity.reportType);
        } else if (activity.timeChooser.selectedType == 3
                || activity.timeChooser.selectedType == 4) {
            activity.reportType = 1;
            activity.dateChart.setDate(activity.startCalendar, activity.reportType);
        } else if (activity.timeChooser.selectedType == 5) {
            // 全部
            activity.reportType = 2;
            // The next-range listener leaves reportType 2 unmoved, so this range stays fixed.
            String l = "全部";
            activity.dateChart.setStartEndDate(l);
        } else if (activity.timeChooser.selectedType == 6) {
            activity.timeChooser.startDate = activity.timeChooser.getSelfDefineStartDateStr();
            activity.timeChooser.endDate = activity.timeChooser.getSelfDefineEndDateStr();

            activity.startDate = activity.timeChooser.startDate;
            activity.endDate = activity.timeChooser.endDate;

            Calendar s = new GregorianCalendar();
            Calendar e = new GregorianCalendar();
            // The resulting calendars are written to both the chooser and the activity, so the two
            // agree on the range.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date sDate = sdf.parse(activity.startDate);
                Date eDate = sdf.parse(activity.endDate);

                s.setTime(sDate);
                e.setTime(eDate);

                activity.timeChooser.startCalendar = s;
                activity.timeChooser.endCalendar = e;

                activity.startCalendar = s;
                activity.endCalendar = e;

            } catch (ParseException e1) {
                // A parse failure stops without querying.
                e1.printStackTrace();
                return;
            }

            // Zero-padded yyyy-MM-dd strings sort in date order, so a positive compareTo means the
            // start lies after the end; a toast is shown and no query runs.
            if (StringUtil.isNotBlank(activity.startDate) && StringUtil.isNotBlank(activity.endDate) && activity.startDate.compareTo(activity.endDate) >= 1) {
                CommonUtil.showToast(activity, "开始日期不能大于结束日期", 1);
                return;
            } else if (activity.startDate.equals(activity.endDate)) {
                activity.reportType = 0;
                activity.dateChart.setDate(activity.startCalendar, activity.reportType);
            } else {
                activity.reportType = 2;

                String o = activity.startDate + "~" + activity.endDate;
                activity.dateChart.setStartEndDate(o);
            }
        }
        activity.queryReport();
    }
}
