/*
 * Steps the report back one period and re-queries. Day mode moves one day back, and month mode
 * moves to the whole previous month. Any other mode keeps the calendars but still redraws,
 * reformats the dates, syncs the time chooser and calls queryReport.
 */
package com.obbedor.wise.seller.clothes.activity.report.employeesale;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PreviousDateClickListener implements View.OnClickListener {
		final EmployeeSaleReportActivity activity;
	
		PreviousDateClickListener(EmployeeSaleReportActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onClick(View v) {
			//0，表示查询一天的
			if (activity.reportType == 0) {
				activity.startCalendar.add(Calendar.DATE, -1);
				// Makes endCalendar the same object as startCalendar, so the range is one day and
				// later shifts of either calendar move both.
				activity.endCalendar = activity.startCalendar;
			}
			//表示查询一个月的
			else if(activity.reportType == 1)
			{
				activity.startCalendar.add(Calendar.MONTH, -1);
				activity.endCalendar.add(Calendar.MONTH, -1);
				// Example: start on the 15th and end on the 20th of a month become the 15th and
				// 20th of the month before. They are then widened to its first and last day, such
				// as the 1st to the 30th.
				int dayStart = activity.startCalendar.getActualMinimum(Calendar.DATE);
				int dayEnd = activity.endCalendar.getActualMaximum(Calendar.DATE);
				activity.startCalendar.set(Calendar.DATE, dayStart);
				activity.endCalendar.set(Calendar.DATE, dayEnd);
			}
	
			activity.dateChart.setDate(activity.startCalendar, activity.reportType);
	
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
			Date start = new Date(activity.startCalendar.getTimeInMillis());
			Date end = new Date(activity.endCalendar.getTimeInMillis());
	
			activity.startDate = format.format(start);
			activity.endDate = format.format(end);
	
			activity.timeChooser.restoreDates(activity.startCalendar,  activity.endCalendar, activity.startDate,  activity.endDate, activity.reportType);
			activity.queryReport();
		}
	}
