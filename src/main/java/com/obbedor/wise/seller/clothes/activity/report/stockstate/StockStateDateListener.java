/*
 * Applies the date range from the filter menu's time chooser to the stock report when the finish
 * button or its layout is tapped. It copies the chooser's calendars and date strings into the
 * activity and builds the duration label that the detail screen later receives. For type 6 it
 * parses and checks the custom dates. It then sets the shared all-time flag, shows the total
 * amount only for type 5, and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class StockStateDateListener implements View.OnClickListener {
	final StockStateActivity activity;

	StockStateDateListener(StockStateActivity a1) {
		this.activity = a1;
	}

	@Override
	public void onClick(View v) {
		// Copied first for every type; type 6 overwrites these values below.
		activity.startCalendar = this.activity.timeChooser.startCalendar;
		activity.endCalendar = this.activity.timeChooser.endCalendar;
		activity.startDate = this.activity.timeChooser.startDate;
		activity.endDate = this.activity.timeChooser.endDate;
		// Custom dates are kept only while type 6 is selected, so picking a preset discards them.
		if (this.activity.timeChooser.selectedType != 6) {
			this.activity.timeChooser.clearSelfDefineDates();
		}
		if (this.activity.timeChooser.selectedType == 1) {
			activity.durationText = "今日(" + activity.startDate + ")";
		} else if (this.activity.timeChooser.selectedType == 2) {
			activity.durationText = "昨日（" + activity.startDate + "）";
		} else if (this.activity.timeChooser.selectedType == 3) {
			// MONTH counts from 0, hence the +1: a March start gives the label "3月".
			activity.durationText = "本月（" + this.activity.startCalendar.get(Calendar.YEAR)
					+ "年" + (activity.startCalendar.get(Calendar.MONTH) + 1) + "月）";
		} else if (this.activity.timeChooser.selectedType == 4) {
			activity.durationText = "上个月（"
					+ this.activity.startCalendar.get(Calendar.YEAR) + "年"
					+ (activity.startCalendar.get(Calendar.MONTH) + 1) + "月）";
		} else if (this.activity.timeChooser.selectedType == 5) {
			activity.durationText = "全部时间";
		} else if (this.activity.timeChooser.selectedType == 6) {
			// Custom dates go into the chooser as well as the activity, so both hold the same
			// strings and calendars.
			this.activity.timeChooser.startDate = this.activity.timeChooser
					.getSelfDefineStartDateStr();
			this.activity.timeChooser.endDate = this.activity.timeChooser
					.getSelfDefineEndDateStr();
			activity.startDate = this.activity.timeChooser.startDate;
			activity.endDate = this.activity.timeChooser.endDate;
			Calendar sDate = new GregorianCalendar();
			Calendar eDate = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A date that does not parse as yyyy-MM-dd, such as an empty field, ends the click
			// here: there is no reload, and the label and all-time flag keep their old values.
			try {
				Date d1 = sdf.parse(activity.startDate);
				Date d2 = sdf.parse(activity.endDate);
				sDate.setTime(d1);
				eDate.setTime(d2);
				this.activity.timeChooser.startCalendar = sDate;
				this.activity.timeChooser.endCalendar = eDate;
				activity.startCalendar = sDate;
				activity.endCalendar = eDate;
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			
			if(StringUtil.isNotBlank(activity.startDate) && StringUtil.isNotBlank(activity.endDate)){
				// yyyy-MM-dd strings compare in date order, so a positive result means start is
				// after end; for days 02 against 01 it is 1.
				if(activity.startDate.compareTo(activity.endDate) >= 1){
					CommonUtil.showToast(this.activity, "开始日期不能大于结束日期", Toast.LENGTH_LONG);
					return;
				}
			}
			// A one-day range is labelled today or yesterday when it matches the device's date,
			// otherwise it shows the single date; a longer range shows start~end.
			if (activity.startDate.equals(activity.endDate)) {
				SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd");
				
				Calendar cl = Calendar.getInstance();
				String today = sdft.format(new Date(cl.getTimeInMillis()));
				if (activity.startDate.equals(today)) {
					activity.durationText = "今日（" + today + "）";
				} else {
					// Adding -1 steps back one day and rolls over month
					// and year, so the first of a month gives the last day of the previous month.
					cl.add(Calendar.DAY_OF_MONTH, -1);
					String yesterday = sdft.format(new Date(cl
							.getTimeInMillis()));
					if (activity.startDate.equals(yesterday)) {
						activity.durationText = "昨日（" + yesterday + "）";
					} else {
						activity.durationText = activity.startDate;
					}
				}
			} else {
				activity.durationText = activity.startDate + "~"
						+ activity.endDate;
			}
		}

		if(this.activity.timeChooser.selectedType == 5){
			StockStateActivity.isAllTime = true;
			FormEditText totalAmtText = ((FormEditText)activity.findViewById(R.id.totalAmt)); 
			totalAmtText.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.list_margin_bottom).setVisibility(View.VISIBLE);
		}else{
			StockStateActivity.isAllTime = false;
			FormEditText totalAmtText = ((FormEditText)activity.findViewById(R.id.totalAmt)); 
			totalAmtText.setVisibility(View.GONE);
			activity.findViewById(R.id.list_margin_bottom).setVisibility(View.GONE);
		}
		// Reloads only after the dates and flag above are set, so the query uses them.
		activity.reloadData();
	}
}
