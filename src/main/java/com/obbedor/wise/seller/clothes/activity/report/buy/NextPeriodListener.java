/*
 * Moves BuyReportActivity's report period forward one step and reloads the report. In day mode (0)
 * the period moves one day; in month mode (1) it moves one month and snaps to the whole month; any
 * other mode keeps the dates but still redraws and reloads. Both calendars are then formatted as
 * yyyy-MM-dd into the activity's startDate and endDate, chooseTime is synced, and loadReport runs.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class NextPeriodListener implements View.OnClickListener {
    final BuyReportActivity activity;

    NextPeriodListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dateMode == 0) {
            activity.calendar.add(Calendar.DATE, 1);
            // The end now refers to the same Calendar object as the start, so both format to the
            // same day.
            activity.tempCalendar = activity.calendar;
        }
        else if (activity.dateMode == 1) {
            // Both ends move by a month and are then snapped to the first and last day of the new
            // month. For example, day 1 to day 31 of a 31-day month, moved into a 30-day month,
            // becomes day 1 to day 30, because the end is clamped and then set to that month's
            // maximum.
            activity.calendar.add(Calendar.MONTH, 1);
            activity.tempCalendar.add(Calendar.MONTH, 1);
            int minDate = activity.calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            int maxDate = activity.tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            activity.calendar.set(Calendar.DAY_OF_MONTH, minDate);
            activity.tempCalendar.set(Calendar.DAY_OF_MONTH, maxDate);
        }
        activity.dateChart.setDate(activity.calendar, activity.dateMode);
        // The same yyyy-MM-dd strings are handed to chooseTime, so the picker and the activity
        // stay in step.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startD = new Date(activity.calendar.getTimeInMillis());
        Date endD = new Date(activity.tempCalendar.getTimeInMillis());
        activity.startDate = df.format(startD);
        activity.endDate = df.format(endD);
        activity.chooseTime.restoreDates(activity.calendar, activity.tempCalendar, activity.startDate, activity.endDate, activity.dateMode);
        activity.loadReport();
    }
}
