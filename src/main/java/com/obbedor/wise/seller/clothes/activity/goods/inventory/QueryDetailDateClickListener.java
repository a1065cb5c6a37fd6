/*
 * Applies the range picked in the activity's chooseTime control to an InventoryQueryDetailActivity
 * and runs a new search. The picker's calendars and date strings are copied into the activity
 * first. Then selectedType is mapped to chooseTimeType: below 3 gives 0, 3 or 4 gives 1, and 5
 * gives 2. Type 6 reads the self-defined dates, parses them as yyyy-MM-dd into fresh calendars,
 * and rejects a start later than the end with a toast.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class QueryDetailDateClickListener implements View.OnClickListener {
	final InventoryQueryDetailActivity activity;

	QueryDetailDateClickListener(InventoryQueryDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.todayCalendar = activity.chooseTime.startCalendar;
		activity.endCalendar = activity.chooseTime.endCalendar;
		activity.today = activity.chooseTime.startDate;
		activity.defaultDate = activity.chooseTime.endDate;
		// For every type other than 6, the picker's range is refreshed through updateRange before
		// the mapping.
		if(activity.chooseTime.selectedType != 6){
			activity.chooseTime.updateRange();
		}
		if (activity.chooseTime.selectedType < 3) {
			activity.chooseTimeType = 0;
		} else if (activity.chooseTime.selectedType == 3
				|| activity.chooseTime.selectedType == 4) {
			activity.chooseTimeType = 1;
		} else if (activity.chooseTime.selectedType == 5) {
			activity.chooseTimeType = 2;
		} else if (activity.chooseTime.selectedType == 6) {// 自定义
			activity.chooseTime.startDate = activity.chooseTime.getSelfDefineStartDateStr();
			activity.chooseTime.endDate = activity.chooseTime.getSelfDefineEndDateStr();
			activity.today = activity.chooseTime.startDate;
			activity.defaultDate = activity.chooseTime.endDate;

			Calendar cal = new GregorianCalendar();
			Calendar cal2 = new GregorianCalendar();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date1;
			try {
				date1 = df.parse(activity.today);
				Date date2 = df.parse(activity.defaultDate);
				cal.setTime(date1);
				cal2.setTime(date2);
				activity.chooseTime.startCalendar = cal;
				activity.chooseTime.endCalendar = cal2;
				activity.todayCalendar = cal;
				activity.endCalendar = cal2;
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparsable date ends the click here, with no search and no message.
				return;
			}
			if (StringUtil.isNotBlank(activity.today) && StringUtil.isNotBlank(activity.defaultDate)) {
				// The date strings are compared as text; a start that sorts after the end is
				// rejected before any search.
				if (activity.today.compareTo(activity.defaultDate) >= 1) {
					CommonUtil.showToast(activity, "开始日期不能大于结束日期",
							1);
					return;
				}
			}
			// A custom range of a single day maps to 0; any other custom range maps to 2.
			if (activity.today.equals(activity.defaultDate))
				activity.chooseTimeType = 0;
			else
				activity.chooseTimeType = 2;
		}
		
		activity.doSearch();
	}
}
