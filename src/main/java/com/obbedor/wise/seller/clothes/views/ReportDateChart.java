/*
 * Shows a report period with previous and next labels in day mode (0), month mode (1) or a free
 * range (2). setDate fills the centre text and neighbour labels and shows the neighbour areas;
 * setStartEndDate shows a given text and hides them. getDateLabel reads the centre text back and
 * turns it into a relative word such as today, yesterday, this month or last month. curDate holds
 * the Calendar object last passed in, and getNextDateView and getPreviewsDateView give callers the
 * neighbour containers to attach navigation.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  报表日期切换组件
 */
public class ReportDateChart extends LinearLayout {

    private Context context = null;
    TextView todayView = null;

    LinearLayout previousDateLayout = null;
    LinearLayout nextDateLayout = null;

    /**
     * Shared with callers: setDate and setCurMonth store the caller's Calendar itself, so later
     * changes on either side show here.
     */
    Calendar curDate= Calendar.getInstance();

    TextView previousDateView = null;
    TextView nextDateView = null;

    /**
     * 0 is day, 1 is month, and 2 is the range set by setStartEndDate; getDateLabel branches on
     * it.
     */
    private int mode = 0;

    public ReportDateChart(Context context) {
        super(context);

        this.context = context;
    }

    public ReportDateChart(Context context, AttributeSet as){
        super(context, as);
        
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.report_data_view, this, true);

        todayView = (TextView)findViewById(R.id.today);
        
        previousDateLayout = (LinearLayout)findViewById(R.id.previews_date_ll);
        nextDateLayout = (LinearLayout)findViewById(R.id.next_date_ll);

        previousDateView = (TextView)findViewById(R.id.previews_date);
        nextDateView = (TextView)findViewById(R.id.next_date);

        //构造方法默认 按日汇总
        //当前日期
        setDate(curDate,0);
    }

    /**
     * With withLabel, the relative word is followed by the date in full-width brackets. Mode 0
     * compares the yyyy-MM-dd text with today's and yesterday's. Mode 1 compares the year-month
     * text with the current and previous month, built the same way, and otherwise returns it
     * unchanged. Mode 2 returns the text as set, and other modes return an empty string.
     */
    public String getDateLabel(boolean withLabel) {
        Calendar cal = Calendar.getInstance();
        String dateLabelText = todayView.getText().toString();
        if(mode == 0){
            Date today = new Date(cal.getTimeInMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            String strToday = formatter.format(today);
            if(dateLabelText.equals(strToday)){
                dateLabelText = withLabel?"今日（"+strToday+"）":"今日";
            }else {
                // cal is reused: stepping back one day after the today check gives yesterday's
                // text.
                cal.add(Calendar.DATE, -1);
                Date yesDate = new Date(cal.getTimeInMillis());
                String strYesDate = formatter.format(yesDate);
                if (dateLabelText.equals(strYesDate)) {
                    dateLabelText = withLabel ? "昨日（" + strYesDate + "）" : "昨日";
                } else {
                    String[] tempArray = dateLabelText.split("-");
                    // Any other day is split on '-' and rejoined with 年, 月 and 日; this relies on
                    // the yyyy-MM-dd text that setDate and setCurMonth write in day mode.
                    dateLabelText = tempArray[0] + "年" + tempArray[1] + "月" + tempArray[2] + "日";
                }
            }
        }else if(mode == 1){
            // Built without zero padding, matching the month-mode text written by setDate.
            String curMonth = cal.get(Calendar.YEAR)+"年"+(cal.get(Calendar.MONTH)+1)+"月";
            if(curMonth.equals(dateLabelText)){
                dateLabelText = withLabel?"本月（"+dateLabelText+"）":"本月";
            }else{
                cal.add(Calendar.MONTH, -1);
                String preMonth = cal.get(Calendar.YEAR)+"年"+(cal.get(Calendar.MONTH)+1)+"月";
                if(preMonth.equals(dateLabelText)){
                    dateLabelText = withLabel?"上个月（"+dateLabelText+"）":"上个月";
                }
            }
        }else if(mode == 2){
            if("全部".equals(dateLabelText)){

            }
        }else{
            dateLabelText = "";
        }

        return dateLabelText;
    }

    /**设置日期
     * @param date 日期
     * @param mode   0 按日汇总  1 按月汇总
     * */
    public void setDate(Calendar date,int mode){
        this.mode = mode;

        curDate = date;

        Date today = new Date(date.getTimeInMillis());

        if(mode == 0) {
            //日
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            todayView.setText(formatter.format(today));

            // The passed Calendar is moved back a day for the previous label, forward two days for
            // the next label, then back one, so it ends on the day it came in with. Example: on
            // the 1st of a month, the previous label shows the last day of the month before.
            date.add(Calendar.DATE, -1);
            previousDateView.setText(date.get(Calendar.DATE) + "日");

            date.add(Calendar.DATE, 2);
            nextDateView.setText(date.get(Calendar.DATE) + "日");

            date.add(Calendar.DATE, -1);
        }else if(mode == 1){
            todayView.setText(date.get(Calendar.YEAR)+"年"+(date.get(Calendar.MONTH)+1)+"月");

            // Month labels use the same back, forward two, back one sequence, applied to MONTH.
            date.add(Calendar.MONTH, -1);
            previousDateView.setText((date.get(Calendar.MONTH)+1)+"月");

            date.add(Calendar.MONTH, 2);
            nextDateView.setText((date.get(Calendar.MONTH)+1)+"月");

            date.add(Calendar.MONTH, -1);
        }
        // Shown on every call, undoing setStartEndDate's hiding.
        previousDateLayout.setVisibility(View.VISIBLE);
        nextDateLayout.setVisibility(View.VISIBLE);
    }

    public Calendar getCurDate(){
        return curDate;
    }

    public LinearLayout getNextDateView(){
        return nextDateLayout;
    }

    public LinearLayout getPreviewsDateView(){
        return previousDateLayout;
    }
    /**
     * Writes the same day-format text and neighbour labels as setDate in mode 0, but keeps the
     * current mode and leaves the neighbour areas' visibility as it is.
     */
    public void setCurMonth(Calendar date){
        curDate = date;

        Date today = new Date(date.getTimeInMillis());

        //日
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        todayView.setText(formatter.format(today));

        date.add(Calendar.DATE,-1);
        previousDateView.setText(date.get(Calendar.DATE)+"日");

        date.add(Calendar.DATE,2);
        nextDateView.setText(date.get(Calendar.DATE)+"日");

        date.add(Calendar.DATE,-1);
    }

    /**
     * Switches to mode 2, so getDateLabel returns this text unchanged, and hides both neighbour
     * areas until the next setDate.
     */
    public void setStartEndDate(String startDate){
        mode = 2;
        todayView.setText(startDate);
        previousDateLayout.setVisibility(View.GONE);
        nextDateLayout.setVisibility(View.GONE);
    }

}
