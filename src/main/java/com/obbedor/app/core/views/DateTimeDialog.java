/*
 * Hosts a DateTimePicker and turns its choice into text. The picker's change handler writes year,
 * month and day strings into this dialog's package fields, and a TimeSetHandler can write hour and
 * minute. confirm() then formats them, passes the text to the OnDateSelectedListener and
 * dismisses.
 */
package com.obbedor.app.core.views;

import android.app.AlertDialog;
import android.content.Context;

public class DateTimeDialog extends AlertDialog {
	private DateTimePicker picker;
	String year,month,day;
	/**
	 * -1 means not chosen yet; confirm prints it as 00.
	 */
	int hour=-1,minute=-1;
	private int second=-1;
	boolean showTime = true;
	private OnDateSelectedListener listener;
	private String displayText;

	/**
	 * month is 0-based like Calendar and is shifted up before the picker and the month string use
	 * it, so 2 becomes 3.
	 */
	public DateTimeDialog(Context context, int year, int month, int day, int hour, int minute, int second, boolean showTime) {
			super(context);

			this.showTime = showTime;
			this.hour = hour;
			this.minute = minute;
			this.second = second;
			month = month+1;
			picker = new DateTimePicker(context, year, month, day,showTime);

			this.setView(picker);

			// These start unpadded, so March is "3"; picker changes replace them with padded
			// strings.
			this.year=year+"";
			this.month=month+"";
			this.day=day+"";

			picker.setOnDateTimeChangedListener(new DateTimeChangeHandler(this,context));
	}

    public DateTimeDialog(Context context, int year, int month, int day, int hour, int minute, int second, boolean showTime,boolean showDownload) {
        super(context);

        this.showTime = showTime;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        month = month+1;

        picker = new DateTimePicker(context, year, month, day,showTime,new HourMinuteHandler(this));

        this.setView(picker);

        this.year=year+"";
        this.month=month+"";
        this.day=day+"";

        picker.setOnDateTimeChangedListener(new ExtendedDateTimeChangeHandler(this,context));
    }
	//確定並關閉此視窗
	public void confirm(){
		String sHour,sMinute,sSecond;

		if(showTime) {
			// Pads to two digits and shows -1 as 0: 5 gives 05, -1 gives 00, and 14 stays 14.
			sHour = hour < 10 ? "0" + Math.max(hour, 0) : hour + "";
			sMinute = minute < 10 ? "0" + Math.max(minute, 0) : minute + "";
			sSecond = second < 10 ? "0" + Math.max(second, 0) : second + "";

			displayText = year + "-" + month + "-" + day + " " + sHour + ":" + sMinute + ":" + sSecond;
		}else{	    
			displayText = year + "-" + month + "-" + day;
		}

		if(listener!=null)
		listener.onDateSelected(displayText);

		this.dismiss();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener)
	{
		this.listener = listener;
	}

	public interface OnDateSelectedListener
	{
		void onDateSelected(String value);
	}
}
