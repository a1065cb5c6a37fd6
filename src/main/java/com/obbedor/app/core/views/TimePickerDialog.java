/*
 * A title-less dialog with a 24-hour TimePicker, a date label and a tip text. Callers set the date
 * label and starting time, then show it. The yes button reads the wheel's hour and minute and
 * passes them to the OnTimeSetListener, if one is set, before closing.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 时间选择器
 * 
 * */

public class TimePickerDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Null until setOnTimeSetListener is called; the yes button then reports nothing.
	 */
	private OnTimeSetListener listener = null;
	
	public interface OnTimeSetListener
	{
		/**
		 * @param hour 时
		 * @param minute 分
		 * */
		public void onTimeSet(int hour,int minute);
	}
	
	private TimePicker timePicker;

	public TimePickerDialog(Context cnt) {
		super(cnt);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.date_time_dialog);
		timePicker = (TimePicker)this.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		
		// All three buttons share onClick, which tells them apart by view id.
		findViewById(R.id.yes_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		TextView tips = (TextView) this.findViewById(R.id.tips);
		
		// The tip text, its leading label and the orange colour resource go to
		// StringUtil.highlightKeywordWithColor, and its result becomes the tip text.
		tips.setText(StringUtil.highlightKeywordWithColor("温馨提示：该功能用于处理因错录单据导致的成本价异常，需补录以前的业务单据及精确业务时间。", "温馨提示：", cnt.getResources().getColor(R.color.orange)));
	}

	/**设置时间*/
	public void setTime(int hour,int minute){
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}
	
	public void setOnTimeSetListener(OnTimeSetListener listener)
	{
		this.listener = listener;
	}
	
	public void setCurDate(String curDate){
		((TextView)this.findViewById(R.id.cur_date)).setText(curDate);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.yes_btn:
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				if(this.listener != null)
				{
					this.listener.onTimeSet(hour, minute);
				}
				this.dismiss();
			case R.id.cancel_btn:
				this.dismiss();
			case R.id.btn_back:
				this.dismiss();
		}
	}
	
}
