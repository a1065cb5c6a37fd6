/*
 * Drives three WheelViews for year, month and day found in a supplied layout. setDate fills them
 * and registers YearChangeListener and MonthChangeListener, which rebuild the day wheel's range
 * whenever the year or month moves. getSelectedDate reads the wheels back into a Calendar. The
 * wheel fields are assigned only in setDate, so it must run before getSelectedDate.
 */
package com.obbedor.wise.seller.clothes.views;

import android.view.View;

import com.obbedor.app.core.views.WheelView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerView {
    /**
     * Package-visible so that both change listeners can turn a year-wheel index into a year: index
     * 0 is 1990 and index 34 is 2024.
     */
    static int startYear = 1990;
    private static int endYear = 2100;
    private View view;
    /**
     * Must be set before setDate, which derives the wheel text size from it; left at 0, the text
     * size becomes 0.
     */
    public int itemHeight;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
	
	public DatePickerView(View view){
		this.view = view;
		this.setView(view);
		 
	}
	
	public Calendar getSelectedDate(){
		
		Calendar c = Calendar.getInstance();
		// The month index is 0-based like Calendar.MONTH, and day index 0 means day 1. The
		// time-of-day fields keep the current time.
		c.set(Calendar.YEAR, yearWheel.getCurrentItem() + startYear);
		c.set(Calendar.MONTH, monthWheel.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
		
		return c;
	}
	
	/**
	 * month is 0-based and day is 1-based. For setDate(2024, 1, 29), month + 1 = 2 is in neither
	 * list, and 2024 is a leap year, so the day wheel runs 1..29 with current item 28.
	 */
	public void setDate(int year, int month, int day){
		
		String[] bigMonths = new String[] { "1", "3", "5", "7", "8", "10", "12" }; 
		String[] littleMonths = new String[] { "4", "6", "9", "11" }; 
		final List<String> bigMonthsList = Arrays.asList(bigMonths);
		final List<String> littleMonthsList = Arrays.asList(littleMonths); 
		yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
		yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        yearWheel.setCurrentItem(year - startYear);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(month);

        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        if (bigMonthsList.contains(String.valueOf(month + 1))) {  
        	dayWheel.setAdapter(new NumericWheelAdapter(1, 31));  
        } else if (littleMonthsList.contains(String.valueOf(month + 1))) {  
        	dayWheel.setAdapter(new NumericWheelAdapter(1, 30));  
        } else {  
        	// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
        	if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)  
        		dayWheel.setAdapter(new NumericWheelAdapter(1, 29));  
            else  
            	dayWheel.setAdapter(new NumericWheelAdapter(1, 28));  
        }
        dayWheel.setLabel("日");
        dayWheel.setCurrentItem(day - 1);

        // 添加"年"监听
        YearChangeListener yearChangedListener = new YearChangeListener(this, bigMonthsList, littleMonthsList);
        
        //添加"月"监听
        MonthChangeListener monthChangedListener = new MonthChangeListener(this, bigMonthsList, littleMonthsList);
       
        // 注册"年"和"月"的监听
        yearWheel.addChangedListener(yearChangedListener);

        monthWheel.addChangedListener(monthChangedListener);

        // 根据条目高度来指定选择器字体的大小
        int textSize = itemHeight / 45;
        // TEXT_SIZE is static, so this size applies to every WheelView, not only these three. For
        // example, an itemHeight of 900 gives 20.
        WheelView.TEXT_SIZE = textSize;
	}

	public void setView(View view) {
		this.view = view;
	}


}
