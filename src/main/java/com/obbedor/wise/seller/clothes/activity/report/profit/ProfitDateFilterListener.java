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

/**
 * Applies the date filter's current choice to the profit report and runs the query again. Every
 * path except a rejected custom range ends in queryReport.
 */
class ProfitDateFilterListener implements View.OnClickListener {
  final ProfitReportActivity activity;

  ProfitDateFilterListener(ProfitReportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Copies the filter's range first so that every branch below starts from it. Only type 6
    // replaces these values afterwards.
    activity.startCalendar = activity.dateFilter.startCalendar;
    activity.endCalendar = activity.dateFilter.endCalendar;
    activity.startDateStr = activity.dateFilter.startDateStr;
    activity.endDateStr = activity.dateFilter.endDateStr;
    // type 6 is the self-defined date range
    if (activity.dateFilter.selectedType != 6) {
      activity.dateFilter.hideFilter();
    }
    // Maps selectedType to the tag mode: below 3 gives dateRangeType 0, 3 and 4 give 1, 5 and 6
    // give 2. Type 6 falls back to 0 when start equals end.
    if (activity.dateFilter.selectedType < 3) {
      activity.dateRangeType = 0;
      activity.profitTimeTag.setDateTag(activity.startCalendar, activity.dateRangeType);
    } else if (activity.dateFilter.selectedType != 3 && activity.dateFilter.selectedType != 4) {
      if (activity.dateFilter.selectedType == 5) {
        activity.dateRangeType = 2;
        activity.profitTimeTag.setStartEndDate("全部");
      } else if (activity.dateFilter.selectedType == 6) {
        // The custom strings are written back to the filter as well as the activity, so the filter
        // holds the range that was applied.
        activity.dateFilter.startDateStr = activity.dateFilter.getSelfDefineStartDateStr();
        activity.dateFilter.endDateStr = activity.dateFilter.getSelfDefineEndDateStr();
        activity.startDateStr = activity.dateFilter.startDateStr;
        activity.endDateStr = activity.dateFilter.endDateStr;
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
          Date startDate = format.parse(activity.startDateStr);
          Date endDate = format.parse(activity.endDateStr);
          startCalendar.setTime(startDate);
          endCalendar.setTime(endDate);
          activity.dateFilter.startCalendar = startCalendar;
          activity.dateFilter.endCalendar = endCalendar;
          activity.startCalendar = startCalendar;
          activity.endCalendar = endCalendar;
        } catch (ParseException e) {
          e.printStackTrace();
        }
        // yyyy-MM-dd strings sort in date order, so a positive compareTo means start is after end.
        // Returning here skips queryReport, and the filter stays open because type 6 skipped
        // hideFilter.
        if (StringUtil.isNotBlank(activity.startDateStr) && StringUtil.isNotBlank(activity.endDateStr)
            && activity.startDateStr.compareTo(activity.endDateStr) >= 1) {
          CommonUtil.showToast(activity, "开始日期不能大于结束日期", 1);
          return;
        }
        // A one-day custom range is shown as a single-date tag. Any other range is shown as
        // "start~end".
        if (activity.startDateStr.equals(activity.endDateStr)) {
          activity.dateRangeType = 0;
          activity.profitTimeTag.setDateTag(activity.startCalendar, activity.dateRangeType);
        } else {
          activity.dateRangeType = 2;
          activity.profitTimeTag.setStartEndDate(activity.startDateStr + "~" + activity.endDateStr);
        }
      }
    } else {
      activity.dateRangeType = 1;
      activity.profitTimeTag.setDateTag(activity.startCalendar, activity.dateRangeType);
    }
    activity.queryReport();
  }
}
