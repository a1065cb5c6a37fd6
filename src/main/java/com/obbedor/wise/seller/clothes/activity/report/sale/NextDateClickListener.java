/*
 * Moves the report one period forward when the chart's next arrow is tapped. By day it adds a day;
 * by month it shifts both calendars a month and snaps them to that month's first and last day; by
 * range nothing shifts. It then sets the label, rewrites the date strings, syncs the chooser
 * through restoreDates and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class NextDateClickListener implements View.OnClickListener {
    final SaleReportActivity activity;

    NextDateClickListener(SaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reportType == 0) {
            activity.startCalendar.add(Calendar.DATE, 1);
            // endCalendar becomes the same object as startCalendar, so both fields hold one day
            // and later steps move them together.
            activity.endCalendar = activity.startCalendar;
        } else if (activity.reportType == 1) {
            activity.startCalendar.add(Calendar.MONTH, 1);
            activity.endCalendar.add(Calendar.MONTH, 1);
            int start = activity.startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            // The maximum is read after the shift: an end on the 31st moved into a 30-day month is
            // clamped to the 30th, then set to that month's last day.
            int end = activity.endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            //设置日历中月份的第一天
            activity.startCalendar.set(Calendar.DAY_OF_MONTH, start);
            //设置日历中月份的最后一天
            activity.endCalendar.set(Calendar.DAY_OF_MONTH, end);
        }
        activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);

        DateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = new Date(activity.startCalendar.getTimeInMillis());
        Date endDate = new Date(activity.endCalendar.getTimeInMillis());

        activity.startDate = sp.format(startDate);
        activity.endDate = sp.format(endDate);
        activity.chooseTime.restoreDates(activity.startCalendar, activity.endCalendar, activity.startDate,
                activity.endDate, activity.reportType);
        activity.loadReport();
    }
}
