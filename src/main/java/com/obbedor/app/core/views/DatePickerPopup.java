/*
 * Shows a date picker in a full-width popup that slides in from the bottom. It starts on the year,
 * month and day of a given Calendar and hides the day column, or the day and month columns,
 * according to range. The caller's listener is attached to the yes button, and getSelectedCalendar
 * reads the current choice back from the same DatePickerView. The constructor's order matters:
 * contentView and activity must be assigned before initDatePicker, because the picker is built
 * over contentView and sized from activity.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.views.DatePickerView;

import java.util.Calendar;

public class DatePickerPopup extends PopupWindow {

	private View contentView;
	Activity activity;
	DatePickerView datePicker;

	public DatePickerPopup(Activity activity, View.OnClickListener yesOnClickListener, int range, Calendar calendar) {
		super(activity);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.busi_state_time_picker, null);

		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Assigned here, before initDatePicker runs below, because CommonUtil.getScreenHeight
		// reads this field; moving the assignment later would pass null.
		this.activity = activity ;
		
		int eventYear = calendar.get(Calendar.YEAR);
		int eventMonth = calendar.get(Calendar.MONTH);
		int eventDay = calendar.get(Calendar.DAY_OF_MONTH);

		initDatePicker();
		// eventMonth comes from Calendar.MONTH, which counts January as 0, and it is handed to
		// setDate unchanged.
		datePicker.setDate(eventYear, eventMonth, eventDay);
		
		contentView.findViewById(R.id.yes).setOnClickListener(yesOnClickListener);
		// 0: year, month and day; 1: year and month; 2: year only
		switch (range) {
		// Any range other than 0, 1 or 2 changes no visibility, so the columns keep whatever
		// visibility the layout defines.
		case 0:
			contentView.findViewById(R.id.day).setVisibility(View.VISIBLE) ;
			contentView.findViewById(R.id.month).setVisibility(View.VISIBLE) ;
			contentView.findViewById(R.id.year).setVisibility(View.VISIBLE) ;
			break;
		case 1:
			contentView.findViewById(R.id.day).setVisibility(View.GONE) ;
			contentView.findViewById(R.id.month).setVisibility(View.VISIBLE) ;
			contentView.findViewById(R.id.year).setVisibility(View.VISIBLE) ;
			break;
		case 2:
			contentView.findViewById(R.id.day).setVisibility(View.GONE) ;
			contentView.findViewById(R.id.month).setVisibility(View.GONE) ;
			contentView.findViewById(R.id.year).setVisibility(View.VISIBLE) ;
			break;
		}
	}

	private void initDatePicker() {
		datePicker = new DatePickerView(contentView);
		// itemHeight is given the whole screen height reported by CommonUtil, not a per-row size
		// computed here.
		datePicker.itemHeight = CommonUtil.getScreenHeight(activity);
	}
	
	public Calendar getSelectedCalendar(){
		return datePicker.getSelectedDate() ;
	}

}
