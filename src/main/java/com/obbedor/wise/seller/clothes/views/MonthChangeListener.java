/*
 * Resets the day wheel's range when the month wheel moves: 1..31, 1..30, or February's length by
 * the leap rule applied to the year wheel's current value. The month lists are the ones
 * DatePickerView.setDate builds and shares with YearChangeListener.
 */
package com.obbedor.wise.seller.clothes.views;

import com.obbedor.app.core.listeners.OnWheelChangedListener;
import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.clothes.adapter.NumericWheelAdapter;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener {

	@SuppressWarnings("rawtypes")
	final List bigMonthsList;
	@SuppressWarnings("rawtypes")
	final List littleMonthsList;
	final DatePickerView owner;
	@SuppressWarnings("rawtypes")
	MonthChangeListener(DatePickerView dpv, List bigMonthsList, List littleMonthsList){
		this.bigMonthsList = bigMonthsList; 
		this.littleMonthsList = littleMonthsList;
		this.owner = dpv; 
	}
	
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is 0-based, so 1 is added to match the "1".."12" strings. For newValue
		// 1, "2" is in neither list, so February applies; year index 34 gives 2024, which is a
		// leap year, so the range is 1..29. Index 110 gives 2100, which is divisible by 100 but
		// not by 400, so the range is 1..28.
		int month_num = newValue + 1;
		if (bigMonthsList.contains(String.valueOf(month_num))) {
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (littleMonthsList.contains(String.valueOf(month_num))) {
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((owner.yearWheel.getCurrentItem()+DatePickerView.startYear) % 4 == 0 && (owner.yearWheel
					.getCurrentItem() +DatePickerView.startYear) % 100 != 0)
					|| (owner.yearWheel.getCurrentItem() +DatePickerView.startYear) % 400 == 0)
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				owner.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}

}
