package com.obbedor.wise.seller.clothes.views;

import com.obbedor.app.core.listeners.OnWheelChangedListener;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.clothes.adapter.NumericWheelAdapter;

import java.util.List;

/**
 * Resets the day wheel's range when the year wheel moves. The month still comes from the month
 * wheel, so only February's length, 29 or 28, depends on the new year. The month lists are the
 * ones DatePickerView.setDate shares with MonthChangeListener.
 */
class YearChangeListener implements OnWheelChangedListener {

	@SuppressWarnings("rawtypes")
	final List bigMonthsList;
	@SuppressWarnings("rawtypes")
	final List littleMonthsList;
	final DatePickerView owner;
	@SuppressWarnings("rawtypes")
	YearChangeListener(DatePickerView dpv, List bigMonthsList, List littleMonthsList){
		this.bigMonthsList = bigMonthsList; 
		this.littleMonthsList = littleMonthsList;
		this.owner = dpv; 
	}
	
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// Converts the wheel index to a year with the same offset DatePickerView uses. Index 10
		// gives 2000, which is divisible by 400, so February gets 29 days; index 110 gives 2100,
		// which is divisible by 100 but not by 400, so it gets 28.
		int year_num = newValue + DatePickerView.startYear;
		if (this.bigMonthsList.contains(String.valueOf(owner.monthWheel.getCurrentItem()+1))) {
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (this.littleMonthsList.contains(String.valueOf(owner.monthWheel.getCurrentItem()+1))) {
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0)
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}

}
