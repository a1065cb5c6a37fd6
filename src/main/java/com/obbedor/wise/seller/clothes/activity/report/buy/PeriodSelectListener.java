/*
 * Applies the choice made in the chooseTime picker to BuyReportActivity and reloads the report.
 * The picker's calendars and date strings are first copied into the activity, and then
 * selectedType sets dateMode. Types below 3 give day mode 0, types 3 and 4 give month mode 1, and
 * type 5 gives mode 2 with an all-time label. Type 6 parses and checks a custom range. The picker
 * is dismissed for every type except 6. Only type 6 can return without calling loadReport, either
 * on a parse failure or on a reversed range.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class PeriodSelectListener implements View.OnClickListener {
    final BuyReportActivity activity;

    PeriodSelectListener(BuyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These are reference assignments, so the activity and the picker share the same Calendar
        // objects. Later add calls in the period listeners therefore also move the picker's
        // calendars.
        activity.calendar = activity.chooseTime.startCalendar;
        activity.tempCalendar = activity.chooseTime.endCalendar;
        activity.startDate = activity.chooseTime.startDate;
        activity.endDate = activity.chooseTime.endDate;

        if (activity.chooseTime.selectedType != 6)
            activity.chooseTime.dismiss();
        if (activity.chooseTime.selectedType < 3) {
            activity.dateMode = 0;
            activity.dateChart.setDate(activity.calendar, activity.dateMode);
        } 
        else if (activity.chooseTime.selectedType == 3 || activity.chooseTime.selectedType == 4) {
            activity.dateMode = 1;
            activity.dateChart.setDate(activity.calendar, activity.dateMode);
        } 
        else if (activity.chooseTime.selectedType == 5) {
            activity.dateMode = 2;
            activity.dateChart.setStartEndDate("全部");
        } 
        else if (activity.chooseTime.selectedType == 6) {
            // The custom range strings are written back into the picker's own fields as well as
            // into the activity.
            activity.chooseTime.startDate = activity.chooseTime.getSelfDefineStartDateStr();
            activity.chooseTime.endDate = activity.chooseTime.getSelfDefineEndDateStr();
            activity.startDate = activity.chooseTime.startDate;
            activity.endDate = activity.chooseTime.endDate;
            // Fresh calendars are used, so parsing does not change the Calendar objects that were
            // shared a moment ago.
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // A parse failure is logged and the confirm stops without refreshing.
            try
            {
                Date startDate = df.parse(activity.startDate);
                Date endDate = df.parse(activity.endDate);
                start.setTime(startDate);
                end.setTime(endDate);
                activity.chooseTime.startCalendar = start;
                activity.chooseTime.endCalendar = end;
                activity.calendar = start;
                activity.tempCalendar = end;
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                return;
            }
            // Comparing the strings works because yyyy-MM-dd sorts in date order. A start later
            // than the end shows a toast and returns without loading, but the activity's calendars
            // and strings have already been replaced by then.
            if (StringUtil.isNotBlank(activity.startDate) && StringUtil.isNotBlank(activity.endDate))
            {
                if(activity.startDate.compareTo(activity.endDate) >= 1){
                    CommonUtil.showToast(activity, "开始日期不能大于结束日期", 1);
                    return;
                }
            }
            // 根据时间计算时间模式
            if (activity.startDate.equals(activity.endDate)) {
                activity.dateMode = 0;
                activity.dateChart.setDate(activity.calendar, activity.dateMode);
            }
            else
            {
                activity.dateMode = 2;
                activity.dateChart.setStartEndDate(activity.startDate + "~" + activity.endDate);
            }

        }
        // Reached for types 0 to 5, and for type 6 only after a valid parse and range check.
        activity.loadReport();
    }
}
