/*
 * A FrameLayout from date_dialog with year, month and day NumberPickers. Each wheel's listener
 * moves the matching int field by the index change. It then calls updateDayRange to fit the day
 * wheel to the month and clamp the day, and calls notifyChanged(false); the yes button calls
 * notifyChanged(true). notifyChanged sends padded strings to the OnDateTimeChangedListener, and
 * changes go nowhere until one is set. The time button asks that listener for an hour and minute.
 */
package com.obbedor.app.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

public class DateTimePicker extends FrameLayout{
	
	/**
	 * Labels for the year wheel, where index i shows year 1970+i; the constructor fills all 101
	 * slots, 1970 through 2070.
	 */
	private String yearValues[] = new String[101];
	private String monthValues[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	/**
	 * Day label sets for months of 29, 28, 30 and 31 days. updateDayRange installs the one whose
	 * length matches the month, and index day-1 selects the label.
	 */
	private String dayValues29[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29"};
	private String dayValues28[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	private String dayValues30[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
	private String dayValues31[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

	/**
	 * Null until setOnDateTimeChangedListener is called; until then notifyChanged and the time
	 * buttons do nothing.
	 */
	OnDateTimeChangedListener listener;
	
	private NumberPicker.OnValueChangeListener yearListener = new YearChangeListener(this);
	private NumberPicker.OnValueChangeListener monthListener = new MonthChangeListener(this);
	private NumberPicker.OnValueChangeListener dayListener = new DayChangeListener(this);

	/**
	 * These hold calendar values, not wheel indexes: month and day are 1-based, so the wheels sit
	 * at month-1 and day-1. The change listeners keep them in step.
	 */
	int year;
	int month;
	int day;
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;

    /**
     * Set only by the second constructor when its listener is non-null; the cancel button is shown
     * and wired only in that case.
     */
    OnDownloadListener downloadListener;

	@SuppressLint("NewApi")
	public DateTimePicker(Context context, int year, int month, int day, boolean showHourMinute) {
		super(context);
		this.inflate(context, R.layout.date_dialog, this);
		yearPicker = (NumberPicker)this.findViewById(R.id.select_year);
		monthPicker = (NumberPicker)this.findViewById(R.id.select_month);
		dayPicker = (NumberPicker)this.findViewById(R.id.select_day);
		
		// Blocking descendant focus keeps each wheel's text field from taking focus, so values
		// change by scrolling only.
		yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		int tYear = 1970;

		for(int i=0;tYear<2071;i++){
			yearValues[i] = tYear+"";
			tYear++;
		}
		
		this.year = year;
		this.month = month;
		this.day = day;
		
		yearPicker.setMinValue(0);
		yearPicker.setMaxValue(99+1);
		yearPicker.setValue(this.year - 1970);
		yearPicker.setDisplayedValues(yearValues);
		yearPicker.invalidate();
		
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(11);
		monthPicker.setValue(this.month - 1);
		monthPicker.setDisplayedValues(monthValues);
		monthPicker.invalidate();
		
		dayPicker.setMinValue(0);
		// Sets the day wheel's maximum, labels and position from year, month and day.
		updateDayRange();
		
		yearPicker.setOnValueChangedListener(this.yearListener);
		monthPicker.setOnValueChangedListener(this.monthListener);
		dayPicker.setOnValueChangedListener(this.dayListener);
		
		this.findViewById(R.id.yes_btn).setOnClickListener(new YesClickListener(this));
		this.findViewById(R.id.hour_minute_btn).setOnClickListener(new HourMinuteClickListener(this));

		if(showHourMinute)
		this.findViewById(R.id.hour_minute_ll).setVisibility(View.VISIBLE);
	}

    /**
     * Builds the same wheels as the first constructor but uses the other yes and time click
     * listeners. A non-null listener also relabels the yes button, shows the cancel button and
     * separator, and routes cancel to that listener.
     */
    public DateTimePicker(Context context, int year, int month, int day, boolean showHourMinute,OnDownloadListener listener) {
        super(context);
        this.inflate(context, R.layout.date_dialog, this);
        yearPicker = (NumberPicker)this.findViewById(R.id.select_year);
        monthPicker = (NumberPicker)this.findViewById(R.id.select_month);
        dayPicker = (NumberPicker)this.findViewById(R.id.select_day);

        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        int tYear = 1970;

        for(int i=0;tYear<2071;i++){
            yearValues[i] = tYear+"";
            tYear++;
        }

        this.year = year;
        this.month = month;
        this.day = day;

        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(99+1);
        yearPicker.setValue(this.year - 1970);
        yearPicker.setDisplayedValues(yearValues);
        yearPicker.invalidate();

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setValue(this.month - 1);
        monthPicker.setDisplayedValues(monthValues);
        monthPicker.invalidate();

        dayPicker.setMinValue(0);
        updateDayRange();

        yearPicker.setOnValueChangedListener(this.yearListener);
        monthPicker.setOnValueChangedListener(this.monthListener);
        dayPicker.setOnValueChangedListener(this.dayListener);

        this.findViewById(R.id.yes_btn).setOnClickListener(new ConfirmClickListener(this));
        this.findViewById(R.id.hour_minute_btn).setOnClickListener(new HourMinuteButtonListener(this));

        if(showHourMinute)
            this.findViewById(R.id.hour_minute_ll).setVisibility(View.VISIBLE);

        if(listener!=null){
            downloadListener=listener;

            ((TextView)this.findViewById(R.id.yes_btn)).setText("下载");

            TextView cancel_btn = ((TextView)this.findViewById(R.id.btn_cancel));
            cancel_btn.setVisibility(View.VISIBLE);
            cancel_btn.setOnClickListener(new CancelClickListener(this));

            this.findViewById(R.id.separator_line).setVisibility(View.VISIBLE);
        }
    }

	@SuppressLint("NewApi")
	final void updateDayRange(){
		int maxDay = 29;
		// Clearing the labels first means the old label array is never paired with a new, larger
		// range.
		dayPicker.setDisplayedValues(null);
		if(this.month==2){
			// Applies the Gregorian leap rule: 2024 and 2000 get 29 days, while 1900 and 2023 get
			// 28.
			if( this.year%4==0 && (this.year%100!=0 || this.year%400==0 )){
				dayPicker.setMaxValue(28);//29-1
				dayPicker.setDisplayedValues(dayValues29);
				maxDay = 29;
			}else{
				dayPicker.setMaxValue(27);//28-1
				dayPicker.setDisplayedValues(dayValues28);
				maxDay = 28;
			}
		}else if(this.month==4 || this.month==6 || this.month==9 || this.month==11){
			dayPicker.setMaxValue(29);//30-1
			dayPicker.setDisplayedValues(dayValues30);
			maxDay = 30;
		}else{
			dayPicker.setMaxValue(30);//31-1
			dayPicker.setDisplayedValues(dayValues31);
			maxDay = 31;
		}
		
		// Keeps the date real: 31 March moved to February 2023 becomes 28 February.
		if(day>maxDay){
			day = maxDay;
		}
		
		dayPicker.setValue(day - 1);
		dayPicker.invalidate();
	}
	
	/**
	 * Formats the fields and passes them to the listener; confirm is true from the yes buttons and
	 * false from wheel changes.
	 */
	final void notifyChanged(boolean confirm){
		String sYear = year + "";
		// Month and day are padded to two digits, so 3 becomes "03"; year is passed as is.
		String sMonth = month < 10 ? "0"+ month :month + "";
		String sDay = day < 10 ? "0" + day : day + "";
		if (this.listener != null) {
			this.listener.onDateTimeChanged(confirm,this,sYear,sMonth,sDay);
		}
	}
	
	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener)
	{
		this.listener = listener;
	}
	
	public interface OnDateTimeChangedListener
	{
		public void onDateTimeChanged(boolean isConfirm,DateTimePicker dateTime,String year,String month,String day);
		public void onHourMinuteRequested();
	}

    public interface OnDownloadListener
    {
        public void onDownload();
    }
}
