/*
 * Applies the time chooser's selection when the filter menu's confirm button is tapped. It copies
 * the chooser's calendars and yyyy-MM-dd strings into SaleReportActivity, maps selectedType to the
 * activity's reportType (0 by day, 1 by month, 2 by range) and updates the label on
 * reportDateChart. A custom range (type 6) is parsed and checked first, and a valid choice ends in
 * activity.loadReport.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class ChooseTimeConfirmListener implements View.OnClickListener {
    final SaleReportActivity activity;

    ChooseTimeConfirmListener(SaleReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Copied first so every branch below starts from the chooser's values; the custom branch
        // overwrites them afterwards.
        activity.startCalendar = activity.chooseTime.startCalendar;
        activity.endCalendar = activity.chooseTime.endCalendar;
        activity.startDate = activity.chooseTime.startDate;
        activity.endDate = activity.chooseTime.endDate;
        // 6 为自定义日期
        if (activity.chooseTime.selectedType != 6) {
            // Any preset choice discards the custom dates held by the chooser.
            activity.chooseTime.clearSelfDefineDates();
        }
        // Types below 3 are shown by day, labelled from startCalendar.
        if (activity.chooseTime.selectedType < 3) {
            activity.reportType = 0;
            activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);
            activity.chooseTime.clearSelfDefineDates();
        } else if (activity.chooseTime.selectedType == 3 || activity.chooseTime.selectedType == 4) {
            activity.reportType = 1;
            activity.reportDateChart.setDate(activity.startCalendar, activity.reportType);
        } else if (activity.chooseTime.selectedType == 5) {
            // Type 5 uses the range type with a fixed 全部 label instead of dates.
            activity.reportType = 2;
            activity.reportDateChart.setStartEndDate("全部");
        } else if (activity.chooseTime.selectedType == 6) {

            // The custom strings are stored on the chooser and the activity before parsing, so
            // they stay set even when a check below returns early.
            activity.chooseTime.startDate = activity.chooseTime.getSelfDefineStartDateStr();
            activity.chooseTime.endDate = activity.chooseTime.getSelfDefineEndDateStr();

            activity.startDate = activity.chooseTime.startDate;
            activity.endDate = activity.chooseTime.endDate;

            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();

            DateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // A parse failure is logged and the confirm stops without loading the report.
                Date startDate = sp.parse(activity.startDate);
                Date endDate = sp.parse(activity.endDate);
                start.setTime(startDate);
                end.setTime(endDate);

                // The same two Calendar objects go to both the chooser and the activity, so
                // stepping the activity's calendars later moves the chooser's too.
                activity.chooseTime.startCalendar = start;
                activity.chooseTime.endCalendar = end;

                activity.startCalendar = start;
                activity.endCalendar = end;
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            if (StringUtil.isNotBlank(activity.startDate)
                    && StringUtil.isNotBlank(activity.endDate)) {
                // String order equals day order because yyyy-MM-dd fields are zero-padded and most
                // significant first; a start after the end shows a toast and stops before loading.
                if (activity.startDate.compareTo(activity.endDate) >= 1) {
                    CommonUtil.showToast(activity,
                            "开始日期不能大于结束日期", Toast.LENGTH_LONG);
                    return;
                }
            }

            // A one-day range is shown by day; a longer one gets type 2 and a start~end label.
            if (activity.startDate.equals(activity.endDate)) {
                activity.reportType = 0;
                activity.reportDateChart.setDate(
                        activity.startCalendar, activity.reportType);
            } else {
                activity.reportType = 2;
                activity.reportDateChart.setStartEndDate(activity.startDate
                        + "~" + activity.endDate);
            }
        }

        // A selectedType above 6 matches no branch, so reportType stays as it was while the report
        // still reloads.
        activity.loadReport();
    }
}
