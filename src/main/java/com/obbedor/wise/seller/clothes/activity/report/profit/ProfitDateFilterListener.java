/*
 * Applies the profit report's date filter when it is confirmed. It copies the chosen range from
 * activity.timeChooser into the activity and derives reportType and the chart label from
 * selectedType. It then calls queryReport(). The activity and its chooser share the calendars and
 * date strings, and all of them are written before the query runs.
 */
package com.obbedor.wise.seller.clothes.activity.report.profit;

import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.CommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class ProfitDateFilterListener implements View.OnClickListener {
  final ProfitReportActivity activity;

  ProfitDateFilterListener(ProfitReportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.startCalendar = activity.timeChooser.startCalendar;
    activity.endCalendar = activity.timeChooser.endCalendar;
    activity.startDate = activity.timeChooser.startDate;
    activity.endDate = activity.timeChooser.endDate;
    // type 6 is the self-defined date range
    if (activity.timeChooser.selectedType != 6) {
      activity.timeChooser.hideFilter();
    }
    // Maps selectedType to the tag mode: below 3 gives reportType 0, 3 and 4 give 1, 5 and 6
    // give 2. Type 6 falls back to 0 when start equals end.
    if (activity.timeChooser.selectedType < 3) {
      activity.reportType = 0;
      activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);
    } else if (activity.timeChooser.selectedType != 3 && activity.timeChooser.selectedType != 4) {
      if (activity.timeChooser.selectedType == 5) {
        activity.reportType = 2;
        activity.reportDateChart.setStartEndDate("全部");
      } else if (activity.timeChooser.selectedType == 6) {
        // For a custom range, both strings are parsed as yyyy-MM-dd into new calendars, which
        // replace the chooser's and the activity's. If either string fails to parse, the trace is
        // printed and the click ends with no query.
        activity.timeChooser.startDate = activity.timeChooser.getSelfDefineStartDateStr();
        activity.timeChooser.endDate = activity.timeChooser.getSelfDefineEndDateStr();
        activity.startDate = activity.timeChooser.startDate;
        activity.endDate = activity.timeChooser.endDate;
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
          Date startDate = format.parse(activity.startDate);
          Date endDate = format.parse(activity.endDate);
          startCalendar.setTime(startDate);
          endCalendar.setTime(endDate);
          activity.timeChooser.startCalendar = startCalendar;
          activity.timeChooser.endCalendar = endCalendar;
          activity.startCalendar = startCalendar;
          activity.endCalendar = endCalendar;
        } catch (ParseException e) {
          e.printStackTrace();
          return;
        }
        // The order check compares strings, so it follows date order only for zero-padded text.
        // For example, "2024-03-10" against "2024-03-02" is positive, so the toast shows and
        // nothing is queried. The calendars set above stay in place in that case.
        if (StringUtil.isNotBlank(activity.startDate) && StringUtil.isNotBlank(activity.endDate)
            && activity.startDate.compareTo(activity.endDate) >= 1) {
          CommonUtil.showToast(activity, "开始日期不能大于结束日期", 1);
          return;
        }
        if (activity.startDate.equals(activity.endDate)) {
          activity.reportType = 0;
          activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);
        } else {
          activity.reportType = 2;
          activity.reportDateChart.setStartEndDate(activity.startDate + "~" + activity.endDate);
        }
      }
    } else {
      activity.reportType = 1;
      activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);
    }
    activity.queryReport();
  }
}
