/*
 * Date-range picker with six choices: today, yesterday, this month, last month, all and a custom
 * range. It keeps the chosen range both as Calendar pairs and as yyyy-MM-dd strings. A click on an
 * item, or a call to selectType, restoreDates or restoreDatesByText, updates selectedType and, for
 * some types, the range fields. updateItemStates then shows the check mark on the matching item
 * and reveals the custom-date row only for type 6. The custom range lives in two
 * SearchDropDownView fields, which the getters read and setSelfDefineDates fills. updateRange
 * reruns a preset click to refresh a range against the current time.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChooseTime extends RelativeLayout implements
        View.OnClickListener {
    /**
     * Public, and most setters replace it with a new instance, so holders of an old reference do
     * not see those changes; updateRange instead writes back into the object already held.
     */
    public Calendar startCalendar = Calendar.getInstance();

    public Calendar endCalendar = Calendar.getInstance();

    /**
     * Set to an empty string for type 5 and to yyyy-MM-dd text by the other presets; the restore
     * methods store whatever text they are given.
     */
    public String startDate = "";

    public String endDate = "";

    ChooseTimeItem todayItem = null;

    ChooseTimeItem yesterdayItem = null;

    ChooseTimeItem thisMonthItem = null;

    ChooseTimeItem lastMonthItem = null;

    ChooseTimeItem allItem = null;
    ChooseTimeItem selfDateItem = null;

    LinearLayout selfDateLayout = null;
    // 0 none, 1 today, 2 yesterday, 3 this month, 4 last month, 5 all, 6 custom range
    public int selectedType = 0;

    private Context context;
    private AttributeSet attrs;

    /**
     * Inflates no layout and binds no items, so the item fields and selfDateLayout stay null with
     * this constructor.
     */
    public ChooseTime(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        LayoutInflater.from(context).inflate(R.layout.choose_time, this,
                true);

        todayItem = (ChooseTimeItem)findViewById(R.id.today);
        yesterdayItem = (ChooseTimeItem)findViewById(R.id.yesterday);
        thisMonthItem = (ChooseTimeItem)findViewById(R.id.thismonth);
        lastMonthItem = (ChooseTimeItem)findViewById(R.id.lastmonth);
        allItem = (ChooseTimeItem)findViewById(R.id.all);
        selfDateItem = (ChooseTimeItem)findViewById(R.id.selfdate);
        selfDateLayout = (LinearLayout)findViewById(R.id.selfdateLL);
        // All six items share this view as their listener; onClick tells them apart by view id.
        todayItem.setOnClickListener(this);
        yesterdayItem.setOnClickListener(this);
        thisMonthItem.setOnClickListener(this);
        lastMonthItem.setOnClickListener(this);
        allItem.setOnClickListener(this);
        selfDateItem.setOnClickListener(this);
    }

    /**
     * Resets both calendars to now. Types 1, 3 and 5 set startDate and endDate; the other types
     * leave both strings as they were.
     */
    public void selectType(int selectedType) {
        this.selectedType = selectedType;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        switch (selectedType) {
            case 0:
                break;
            case 1:
                Date currentDate = new Date(startCalendar.getTimeInMillis());
                startDate = sdf.format(currentDate);
                endDate = sdf.format(currentDate);
                break;

            case 2:
                break;
            case 3:
                // In February of a non-leap year this gives day 1 and day 28, so the range covers
                // the whole current month while the time of day stays at now.
                int startDay = startCalendar.getActualMinimum(Calendar.DATE);
                int endDay = endCalendar.getActualMaximum(Calendar.DATE);

                startCalendar.set(Calendar.DATE, startDay);
                endCalendar.set(Calendar.DATE, endDay);
                Date startDate1 = new Date(startCalendar.getTimeInMillis());
                Date endDate1 = new Date(endCalendar.getTimeInMillis());
                startDate = sdf.format(startDate1);
                endDate = sdf.format(endDate1);
                break;
            case 4:
                break;
            case 5:
                startDate = "";
                endDate = "";
                break;
            case 6:
                break;
        }
        updateItemStates();
    }

    /**
     * Restores a saved range and infers which preset item to mark by comparing the saved start
     * calendar with today. Type 0 compares whole days: a start equal to today gives 1, equal to
     * yesterday gives 2, and anything else gives 0. Type 1 compares year and month: the current
     * month gives 3, the previous month 4, and anything else 0. Any other type leaves selectedType
     * unchanged.
     */
    public void restoreDates(Calendar startCalendar, Calendar endCalendar,
                             String startDateStr, String endDateStr, int type) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        this.startDate = startDateStr;
        this.endDate = endDateStr;

        Date startDate = new Date(startCalendar.getTimeInMillis());
        Date endDate = new Date(endCalendar.getTimeInMillis());
        // Starts at now and is stepped back one day or one month for the second comparison.
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(calendar.getTimeInMillis());
        if (type == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = sdf.format(currentDate);
            String startDateTemp = sdf.format(startDate);
            String endDateTemp = sdf.format(endDate);

            if (currentDateStr.equals(startDateTemp)) {
                selectedType = 1;
            } else {
                // Calendar.add rolls across month and year boundaries, so on the first of a month
                // this yields the last day of the previous month.
                calendar.add(Calendar.DATE, -1);
                currentDate = new Date(calendar.getTimeInMillis());
                currentDateStr = sdf.format(currentDate);
                if (currentDateStr.equals(startDateTemp)) {
                    selectedType = 2;
                } else {
                    selectedType = 0;
                }
            }
        } else if (type == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String currentDateStr = sdf.format(currentDate);
            String startDateTemp = sdf.format(startDate);
            if (currentDateStr.equals(startDateTemp)) {
                selectedType = 3;
            } else {
                // On a January date this yields December of the previous year, so the yyyy-MM
                // strings still compare correctly.
                calendar.add(Calendar.MONTH, -1);
                currentDate = new Date(calendar.getTimeInMillis());
                currentDateStr = sdf.format(currentDate);
                if (currentDateStr.equals(startDateTemp)) {
                    selectedType = 4;
                } else {
                    selectedType = 0;
                }
            }
        }

        updateItemStates();
    }

    /**
     * Each case marks exactly one item (none for 0) and shows the custom-date row only for 6. A
     * value outside 0 to 6 changes nothing.
     */
    private void updateItemStates() {
        switch (selectedType) {
            case 0:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(false);
                allItem.setChoose(false);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 1:
                todayItem.setChoose(true);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(false);
                allItem.setChoose(false);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 2:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(true);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(false);
                allItem.setChoose(false);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 3:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(true);
                lastMonthItem.setChoose(false);
                allItem.setChoose(false);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 4:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(true);
                allItem.setChoose(false);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 5:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(false);
                allItem.setChoose(true);
                selfDateItem.setChoose(false);

                selfDateLayout.setVisibility(View.GONE);
                break;
            case 6:
                todayItem.setChoose(false);
                yesterdayItem.setChoose(false);
                thisMonthItem.setChoose(false);
                lastMonthItem.setChoose(false);
                allItem.setChoose(false);
                selfDateItem.setChoose(true);

                selfDateLayout.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Empties the two custom-date fields; selectedType and the range fields are not touched.
     */
    public void clearSelfDefineDates() {
        SearchDropDownView createStartDate = (SearchDropDownView) findViewById(R.id.createStartDate);
        SearchDropDownView createEndDate = (SearchDropDownView) findViewById(R.id.createEndDate);
        createStartDate.setText("");
        createEndDate.setText("");

    }

    /**
     * Stores the custom range in fresh calendars and sets type 6 without calling updateItemStates,
     * so the item marks are not redrawn here. A field is written only when the matching startDate
     * or endDate string is blank; otherwise the field keeps its current text.
     */
    public void setSelfDefineDates(Date createStartDate, Date createEndDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        this.startCalendar = Calendar.getInstance();
        startCalendar.setTime(createStartDate);

        this.endCalendar = Calendar.getInstance();
        endCalendar.setTime(createEndDate);
        selectedType = 6;
        SearchDropDownView createStartView = (SearchDropDownView) findViewById(R.id.createStartDate);
        SearchDropDownView createEndView = (SearchDropDownView) findViewById(R.id.createEndDate);

        if (StringUtil.isBlank(startDate)) {
            createStartView.setText(sdf.format(createStartDate));
        }

        if (StringUtil.isBlank(endDate)) {
            createEndView.setText(sdf.format(createEndDate));
        }
    }

    /**
     * Like restoreDates, but for type 0 it compares the passed startDateStr text directly with
     * today's and yesterday's yyyy-MM-dd, so it must be in that format to match. Type 1 still
     * formats startCalendar, and any other type resets selectedType to 0.
     */
    public void restoreDatesByText(Calendar startCalendar, Calendar endCalendar,
                                   String startDateStr, String endDateStr, int type) {
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        this.startDate = startDateStr;
        this.endDate = endDateStr;

        Calendar calendar = Calendar.getInstance();
        Date startDate = new Date(this.startCalendar.getTimeInMillis());
        Date currentDate = new Date(calendar.getTimeInMillis());

        if (type == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateStr = sdf.format(currentDate);
            if (startDateStr.equals(currentDateStr)) {
                selectedType = 1;
            } else {
                calendar.add(Calendar.DATE, -1);
                currentDate = new Date(calendar.getTimeInMillis());
                currentDateStr = sdf.format(currentDate);
                if (startDateStr.equals(currentDateStr)) {
                    selectedType = 2;
                } else {
                    selectedType = 0;
                }
            }
        } else if (type == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String currentDateStr = sdf.format(currentDate);
            String startDateStrTemp = sdf.format(startDate);
            if (currentDateStr.equals(startDateStrTemp)) {
                selectedType = 3;
            } else {
                calendar.add(Calendar.MONTH, -1);
                currentDate = new Date(calendar.getTimeInMillis());
                currentDateStr = sdf.format(currentDate);
                if (startDateStrTemp.equals(currentDateStr)) {
                    selectedType = 4;
                } else {
                    selectedType = 0;
                }
            }
        } else {
            selectedType = 0;
        }

        updateItemStates();
    }

    /**
     * Recomputes a preset range (types 1 to 5) from the current time, as a click on its item
     * does. The new times go into the same calendar objects, since callers keep references.
     */
    public void updateRange() {
        if (selectedType < 1 || selectedType > 5)
            return;
        ChooseTimeItem[] items = {todayItem, yesterdayItem, thisMonthItem, lastMonthItem, allItem};
        // Keeps the callers' calendar objects, because onClick replaces both fields with new
        // instances.
        Calendar start = startCalendar, end = endCalendar;
        // items[selectedType - 1] maps type 1 to todayItem up through type 5 to allItem, matching
        // the ids that onClick switches on.
        onClick(items[selectedType - 1]);
        start.setTimeInMillis(startCalendar.getTimeInMillis());
        end.setTimeInMillis(endCalendar.getTimeInMillis());
        startCalendar = start;
        endCalendar = end;
    }

    /**
     * Closes the filter holding this picker: the side menu it sits in, when that menu is open.
     */
    public void hideFilter() {
        // Walks up the parent chain to the nearest SlidingMenu. The search stops at the first one
        // found, and toggle runs only if that menu is showing.
        for (ViewParent p = getParent(); p != null; p = p.getParent())
            if (p instanceof SlidingMenu) {
                if (((SlidingMenu) p).isMenuShowing())
                    ((SlidingMenu) p).toggle();
                return;
            }
    }

    public void dismiss() {
        hideFilter();
    }

    public String getSelfDefineEndDateStr() {
        SearchDropDownView createEndDate = (SearchDropDownView) findViewById(R.id.createEndDate);
        // Returns the field text as it stands, with no parsing or format check.
        return createEndDate.getText();
    }

    public String getSelfDefineStartDateStr() {
        SearchDropDownView createStartDate = (SearchDropDownView) findViewById(R.id.createStartDate);
        return createStartDate.getText();
    }


    /**
     * Resets both calendars to now, then sets the type and range for the clicked item. Yesterday
     * subtracts one day from both calendars. Last month steps both back one month before taking
     * that month's first and last day.
     */
    @Override
    public void onClick(View arg0) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        switch (arg0.getId()) {
            case R.id.today:
                selectedType = 1;
                Date currentDate = new Date(startCalendar
                        .getTimeInMillis());
                startDate = sdf.format(currentDate);
                endDate = sdf.format(currentDate);
                break;
            case R.id.yesterday:
                selectedType = 2;
                startCalendar.add(Calendar.DATE, -1);
                endCalendar.add(Calendar.DATE, -1);
                Date currentDate2 = new Date(startCalendar
                        .getTimeInMillis());
                startDate = sdf.format(currentDate2);
                endDate = sdf.format(currentDate2);
                break;

            case R.id.thismonth:
                selectedType = 3;
                int startDay = startCalendar.getActualMinimum(Calendar.DATE);
                int endDay = endCalendar.getActualMaximum(Calendar.DATE);

                startCalendar.set(Calendar.DATE, startDay);
                endCalendar.set(Calendar.DATE, endDay);
                Date startDate1 = new Date(startCalendar
                        .getTimeInMillis());
                Date endDate1 = new Date(endCalendar.getTimeInMillis());
                startDate = sdf.format(startDate1);
                endDate = sdf.format(endDate1);

                break;
            case R.id.lastmonth:

                selectedType = 4;
                // Stepping back first matters. On the 31st of March, Calendar.add moves to
                // February and clamps the day to its last, so getActualMaximum then reads
                // February's length.
                startCalendar.add(Calendar.MONTH, -1);
                endCalendar.add(Calendar.MONTH, -1);
                int startDay2 = startCalendar.getActualMinimum(Calendar.DATE);
                int endDay2 = endCalendar.getActualMaximum(Calendar.DATE);

                startCalendar.set(Calendar.DATE, startDay2);
                endCalendar.set(Calendar.DATE, endDay2);
                Date startDate2 = new Date(startCalendar
                        .getTimeInMillis());
                Date endDate2 = new Date(endCalendar.getTimeInMillis());
                startDate = sdf.format(startDate2);
                endDate = sdf.format(endDate2);

                break;
            case R.id.all:
                selectedType = 5;
                startDate = "";
                endDate = "";
                break;
            case R.id.selfdate:
                selectedType = 6;
                SearchDropDownView createStartView = (SearchDropDownView) findViewById(R.id.createStartDate);
                SearchDropDownView createEndView = (SearchDropDownView) findViewById(R.id.createEndDate);
                // These locals shadow the startDate and endDate fields, so for type 6 the fields
                // keep their earlier values.
                String startDate = createStartView.getText();
                String endDate = createEndView.getText();
                // If either field is blank, both fields get today's date, including one that
                // already had text.
                if (StringUtil.isBlank(startDate) || StringUtil.isBlank(endDate)) {
                    String today = sdf.format(new Date());
                    createStartView.setText(today);
                    createEndView.setText(today);
                }
                break;
        }

        updateItemStates();
    }


}
