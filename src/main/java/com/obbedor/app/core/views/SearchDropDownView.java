/*
 * A form row that shows a label and a value and, on tap, lets the user choose that value in one of
 * three ways, picked by the widgetType attribute: "0" opens a selector activity, "1" opens a date
 * or date-time dialog, and "2" turns the row into an on/off toggle image. The constructor reads
 * layout attributes once and keeps them in fields. Setters such as setViewType, setBranchId and
 * setProductId can change those fields later, and onClick reads them on each tap. The current
 * choice is kept as selectedId and selectedName beside the text in valueView, and setText keeps
 * the three in step. Selector results are not read here; the view only starts the activity for a
 * result.
 */
package com.obbedor.app.core.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.Calendar;

public class SearchDropDownView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Only the attribute constructor inflates the layout and binds the child views; this one only
     * records the context.
     */
    public SearchDropDownView(Context context) {
        super(context);
        mContext = context;
    }

    public SearchDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        // Inflating with attachToRoot true puts the layout's views under this RelativeLayout, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.search_form_dropdown,
                this, true);
        labelView = (TextView) this.findViewById(R.id.txtLabel);
        valueView = (TextView) this.findViewById(R.id.txtValue);
        arrowLayout = (LinearLayout) this.findViewById(R.id.arrow_ll);
        stateImage = (ImageView) this.findViewById(R.id.state_img);
        context.obtainStyledAttributes(attrs, R.styleable.Form);
        lineLayout = (LinearLayout) this.findViewById(R.id.line);
        // The divider line is shown unless the showline attribute turns it off.
        boolean showline = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
        if(showline)
            lineLayout.setVisibility(View.VISIBLE);
        else
            lineLayout.setVisibility(View.GONE);
        String labelStr = StyleableUtil.getStringAttribute(attrs, "label");
        labelView.setText(labelStr);
        widgetType = StyleableUtil.getStringAttribute(attrs, "widgetType");
        // A blank widgetType falls back to "0", the selector-activity mode, so onClick always has
        // a mode to branch on.
        if(StringUtil.isBlank(widgetType))
            widgetType = "0";
        viewType = StyleableUtil.getStringAttribute(attrs, "viewType");
        notShowLogistics = StyleableUtil.getBooleanAttribute(attrs,"notShowLogictics",false);
        verifyWarehousePerm = StyleableUtil.getBooleanAttribute(attrs, "VerifyWarehousePerm", false);
        isSale = StyleableUtil.getBooleanAttribute(attrs, "isSale", false);
		// A viewType of "100" hides the arrow but still gets the row click listener below; onClick
		// has no branch for it, so tapping does nothing.
		if("100".equals(viewType)){
			this.findViewById(R.id.arrow_ll).setVisibility(GONE);
		}
		
        // The whole row and the toggle image share this view as listener, and onClick tells them
        // apart by view id.
        this.findViewById(R.id.ll_main).setOnClickListener(this);
        stateImage.setOnClickListener(this);

        // Toggle mode hides the value text and arrow and shows the state area, so only the on/off
        // image is visible.
        if("2".equals(widgetType))
        {
            valueView.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            this.findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
        }
        selectType = StyleableUtil.getStringAttribute(attrs, "selectType");
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker met in child order, or
     * null when the group is null or holds none. This is how the dialog's built-in picker is found
     * without knowing its layout.
     */
    private  DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker)child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup)child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Enables picker columns to suit the view type: "year" leaves only the year column editable
     * and "month" leaves month and year; any other value, null included, enables all three. The
     * dialog must already exist and be showing, because the picker is looked up in its window.
     */
    public void setChildDisplay(String viewType)
    {
        DatePicker datePicker = this.findDatePicker((ViewGroup)datePickerDialog.getWindow().getDecorView());

        // The date format sets where each field sits in the spinner row. Lowercasing lets the
        // comparisons below match whatever case the setting uses.
        String dateType = CommonUtil.getDateFormat(BaseActivity.baseContext);

        dateType = dateType.toLowerCase();

        if(datePicker != null)
        {
            if ("year".equals(viewType)) {
                // In both day-first and month-first formats the year is the third column, so only
                // index 2 stays enabled; any other format is taken as year first.
                if("mm-dd-yyyy".equals(dateType) || "dd-mm-yyyy".equals(dateType))
                {
                    setPickerChildEnabled(datePicker,false,false,true);
                }
                else
                    setPickerChildEnabled(datePicker,true,false,false);
            }else if ("month".equals(viewType)){
                // For month mode the day column is the one disabled: with mm-dd-yyyy that is index
                // 1, giving (true,false,true); with dd-mm-yyyy it is index 0, giving
                // (false,true,true); otherwise index 2.
                if("mm-dd-yyyy".equals(dateType))
                {
                    setPickerChildEnabled(datePicker,true,false,true);
                }else if("dd-mm-yyyy".equals(dateType)){
                    setPickerChildEnabled(datePicker,false,true,true);
                }else
                    setPickerChildEnabled(datePicker,true,true,false);
            }else
                setPickerChildEnabled(datePicker,true,true,true);
        }
    }

    // Enables or disables the first three columns of the picker's spinner row
    private void setPickerChildEnabled(DatePicker pickerView,boolean day,boolean month,boolean year)
    {
        ((ViewGroup)(((ViewGroup)pickerView.getChildAt(0)).getChildAt(0))).getChildAt(0).setEnabled(day);
        ((ViewGroup)(((ViewGroup)pickerView.getChildAt(0)).getChildAt(0))).getChildAt(1).setEnabled(month);
        ((ViewGroup)(((ViewGroup)pickerView.getChildAt(0)).getChildAt(0))).getChildAt(2).setEnabled(year);
    }


    // In month mode the third picker column is hidden
    private void setShowType(DatePicker pickerView)
    {
        // Mode 2 also sets flag to "month", so the setChildDisplay call that follows in
        // showDatePicker applies the month column layout. The picker must be non-null here because
        // it is used without a check.
        if(pickerMode == 2){
            flag = "month";
            ((ViewGroup) (((ViewGroup) pickerView.getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(GONE);
        }
    }

    /**
     * Opens a date-only dialog at the shown value, or at today when the value is empty. The text
     * is split on "-" into year, month and day parts. The month part is lowered by one because
     * DatePickerDialog takes zero-based months, so a month part of 7 opens at index 6. A missing
     * month passes 1 and a missing day passes 1. A part that is not a number throws
     * NumberFormatException.
     */
    public void showDatePicker() {
        String selected = valueView.getText().toString();
        if (selected == null || "".equals(selected.toString())) {
            final Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getContext(), dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            String[] datearr = selected.toString().split("-");
            datePickerDialog = new DatePickerDialog(getContext(), dateSetListener,
                    Integer.parseInt(datearr[0]),
                    datearr.length >= 2 ? Integer.parseInt(datearr[1]) - 1 : 1,
                    datearr.length >= 3 ? Integer.parseInt(datearr[2]) : 1);
        }
        // The dialog is shown before the picker lookup because its window views are searched only
        // after show(). The soft keyboard is kept hidden so it does not cover the spinners.
        datePickerDialog.show();
        datePickerDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        DatePicker picker = findDatePicker((ViewGroup)datePickerDialog.getWindow().getDecorView());

        // setShowType runs first because it may change flag, and setChildDisplay reads flag.
        setShowType(picker);
        setChildDisplay(flag);
    }

    /**
     * setText clears selectedId and selectedName when the name is blank or "null", so passing such
     * a name clears the whole selection even if an id was given.
     */
    public void setSelection(String selectedId, String selectedName)
    {
        this.selectedId = selectedId;
        this.selectedName = selectedName;
        this.setText(selectedName);
    }

    /**
     * Created anew on each showDatePicker call and read by setChildDisplay, which needs the
     * current dialog's window.
     */
    private DatePickerDialog datePickerDialog = null;

    /**
     * The date-set callback is built once with a reference to this view and reused by every dialog
     * that showDatePicker creates.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new SearchDropDownDateListener(this);

    /**
     * Sets the view type that setChildDisplay uses to choose editable columns the next time the
     * date dialog opens.
     */
    public void setFlag(String flag)
    {
        this.flag = flag;
    }

    public void setLineVisible(boolean isVisible)
    {
        if(isVisible)
            lineLayout.setVisibility(View.VISIBLE);
        else
            lineLayout.setVisibility(View.GONE);
    }


    /**
     * Opens the date-time dialog at the shown value, or at the current moment when the value is
     * empty. The text is split on "-" for year, month and the rest, and the rest is split on a
     * space into day and time. The time is split on ":" into hour, minute and second, and any part
     * that is missing keeps the current clock value. So a value whose time part is "8:30" opens at
     * hour 8, minute 30, with the current second.
     */
    public void showDateTimePicker() {
        String value = valueView.getText().toString();

        Calendar now = Calendar.getInstance();
        DateTimeDialog dateTimeDialog;

        if (value == null || "".equals(value)) {
            dateTimeDialog = new DateTimeDialog(
                    mContext,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    now.get(Calendar.SECOND),
                    false
            );
        } else {
            String[] timeStr;
            int year, month, day, hour, minute, second;

            String[] datearr = value.split("-");
            year = Integer.parseInt(datearr[0]);
            // The month is made zero-based as in showDatePicker, and a missing month passes 1.
            month = datearr.length >= 2? Integer.parseInt(datearr[1])-1 : 1;

            // A value with no day part uses "1", so timeStr has one element and the time block
            // below is skipped.
            String dayStr = datearr.length >= 3? datearr[2] : "1";
            timeStr = dayStr.split(" ");
            day = Integer.parseInt(timeStr[0]);

            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            second = now.get(Calendar.SECOND);

            if (timeStr.length>1) {
                String[] strArr = timeStr[1].split(":");
                if (strArr.length>=1)
                    hour = Integer.parseInt(strArr[0]);
                if (strArr.length>=2)
                    minute = Integer.parseInt(strArr[1]);
                if (strArr.length>=3)
                    second = Integer.parseInt(strArr[2]);
            }

            dateTimeDialog = new DateTimeDialog(mContext, year, month, day,
                    hour, minute, second, false);
        }
        // A new listener bound to this view is attached to each dialog before it is shown.
        dateTimeDialog.setOnDateSelectedListener(new SearchDropDownListener(this));
        dateTimeDialog.show();
    }

    /**
     * Returns the id stored by setSelection, or "" when nothing is selected or setText was given a
     * blank value.
     */
    public String getSelectValue()
    {
        return selectedId;
    }


    public String getText() {
        return valueView.getText().toString();
    }

    /**
     * Row taps go by widgetType and then by viewType. Toggle-image taps flip the stored state.
     * Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main:
                if("1".equals(widgetType))
                {
                    // The date-time dialog is used on SDK level 11 and up; older levels get the
                    // plain date dialog.
                    if(CommonUtil.getSdkVersion() >= 11)
                        showDateTimePicker();
                    else
                        showDatePicker();
                }
                else if("0".equals(widgetType))
                {
                    // Each viewType branch below builds an Intent carrying the current selection,
                    // sets an action name, and starts it for a result from BaseActivity.baseAct.
                    // The result goes to that activity's onActivityResult under the given request
                    // code, not to this view. Some codes are shared by several branches (4, 31,
                    // 100, 103, 107), so the code alone does not tell those branches apart.
                    if("0".equals(viewType)) //客户
                    {
                        // Each tap builds a new Intent, so no extras carry over from one tap to
                        // the next.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType",true);
                        i3.putExtra("ShowRelate",true);
                        i3.putExtra("Title","选择客户");
                        i3.setAction(ActivityNames.contactsSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 10);
                    }
                    else if("1".equals(viewType)) //供应商
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("Title","选择供应商");
                        i3.putExtra("ActionType",false);
                        i3.putExtra("ShowRelate",true);
                        i3.setAction(ActivityNames.contactsSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 11);
                    }
                    else if("2".equals(viewType))
                    {
                        // Branches "2" and "222" send the same extras and differ only in request
                        // code.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","1");
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 2);
                    }
                    else if("222".equals(viewType))
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","1");
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 222);
                    }
                    else if("3".equals(viewType)) //导购员
                    {
                        // Branches "3" and "333" send the same extras and differ only in request
                        // code. branchId comes from setBranchId and is "" unless set.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("BranchId",branchId);
                        i3.putExtra("ActionType","2");

                        // The NotNeedUserId extra is sent only when setIsNeedUserId(false) was
                        // called, and its value is then false; in the default case it is left out.
                        if (!needUserId)
                            i3.putExtra("NotNeedUserId",needUserId);

                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 3);
                    }
                    else if("333".equals(viewType)) //导购员
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("BranchId",branchId);
                        i3.putExtra("ActionType","2");

                        if (!needUserId)
                            i3.putExtra("NotNeedUserId",needUserId);

                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 333);
                    }
                    else if("4".equals(viewType)) //开单员
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","3");
                        i3.putExtra("VerifyWarehousePerm", verifyWarehousePerm);
                        // SelectType is added only when it is not blank, so a blank attribute or
                        // setter value leaves the extra absent.
                        if (StringUtil.isNotBlank(selectType))
                            i3.putExtra("SelectType", selectType);
                        // queryCreateUser is sent only if the function-permission check passes and
                        // a user id was set; the "5" and "55" branches skip the permission check.
                        if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6) &&
                                StringUtil.isNotBlank(queryCreateUser)) {
                            i3.putExtra("queryCreateUser", queryCreateUser);
                        }
                        if(StringUtil.isNotBlank(showAllUserForBranch))
                            i3.putExtra("ShowAllUserForBranch",showAllUserForBranch);
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 4);
                    }
                    else if("44".equals(viewType)) //开单员
                    {
                        // Same extras as branch "4", but a different action, and it reuses request
                        // code 4.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","3");
                        i3.putExtra("VerifyWarehousePerm", verifyWarehousePerm);
                        if (StringUtil.isNotBlank(selectType))
                            i3.putExtra("SelectType", selectType);
                        if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator6) &&
                                StringUtil.isNotBlank(queryCreateUser)) {
                            i3.putExtra("queryCreateUser", queryCreateUser);
                        }
                        if(StringUtil.isNotBlank(showAllUserForBranch))
                            i3.putExtra("ShowAllUserForBranch",showAllUserForBranch);
                        i3.setAction(ActivityNames.saleListSelectOperaterActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 4);
                    }
                    else if("5".equals(viewType)) //经办人
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","4");
                        i3.putExtra("VerifyWarehousePerm", verifyWarehousePerm);
                        if (StringUtil.isNotBlank(selectType))
                            i3.putExtra("SelectType", selectType);
                        if (StringUtil.isNotBlank(queryCreateUser))
                            i3.putExtra("queryCreateUser", queryCreateUser);
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 5);
                    }
                    else if("55".equals(viewType)) //经办人
                    {
                        // Same extras as branch "5", but a different action, and it uses request
                        // code 4, not 5.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","4");
                        i3.putExtra("VerifyWarehousePerm", verifyWarehousePerm);
                        if (StringUtil.isNotBlank(selectType))
                            i3.putExtra("SelectType", selectType);
                        if (StringUtil.isNotBlank(queryCreateUser))
                            i3.putExtra("queryCreateUser", queryCreateUser);
                        i3.setAction(ActivityNames.saleListSelectOperaterActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 4);
                    }
                    else if("6".equals(viewType)) //共享供应商
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.customSupplierShareSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 6);
                    }
                    else if("7".equals(viewType)) //类型 进入
                    {
                        // Branches "7" to "10" pass viewType itself as the Type extra, so the
                        // selector sees which of the four asked, while each branch also uses its
                        // own request code from 27 to 30.
                        Intent i3 = new Intent();
                        i3.putExtra("Type",viewType);
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.ioTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 27);
                    }
                    else if("8".equals(viewType)) //类型 支出
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Type",viewType);
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.ioTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 28);
                    }
                    else if("9".equals(viewType)) //类型 其他收入
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Type",viewType);
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.ioTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 29);
                    }
                    else if("10".equals(viewType)) //类型 其他支出
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Type",viewType);
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.ioTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 30);
                    }
                    else if("11".equals(viewType)) //变价类型
                    {
                        // Branches "11" and "12" differ only in ActionType and both use request
                        // code 31.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","11");
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 31);
                    }
                    else if("12".equals(viewType)) //审核变价类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","12");
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 31);
                    }
                    else if("13".equals(viewType)) //物流类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("ActionType","13");
                        if (StringUtil.isNotBlank(selectType))
                            i3.putExtra("SelectType", selectType);
                        // The notShowLogictics extra is sent only when the attribute was true;
                        // when it is false the extra is left out.
                        if (notShowLogistics)
                            i3.putExtra("notShowLogictics",true);
                        i3.putExtra("IsSearch",1);
                        i3.putExtra("IsSale", isSale);
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 32);
                    }
                    else if("14".equals(viewType)) //收款账户
                    {
                        // Branches "14" to "16" open the same selector with Type 0, 1 or 2 and all
                        // use request code 100.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Type",0);
                        i3.setAction(ActivityNames.receivePaySelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 100);
                    }
                    else if("15".equals(viewType)) //付款账户
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Type",1);
                        i3.setAction(ActivityNames.receivePaySelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 100);
                    }
                    else if("16".equals(viewType)) //收付款账户
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Type",2);
                        i3.setAction(ActivityNames.receivePaySelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 100);
                    }
                    else if("17".equals(viewType))
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.snOpenStateSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 101);
                    }
                    else if("18".equals(viewType)) //商品分类选择
                    {
                        Intent i3 = new Intent();
                        // This branch sends the selection as ClassId, not Id, and passes an
                        // activity name as ClassType.
                        i3.putExtra("ClassId",selectedId);
                        i3.putExtra("ClassType", ActivityNames.inventoryQueryListActivity);
                        i3.setAction(ActivityNames.productClassList);
                        BaseActivity.baseAct.startActivityForResult(i3, 105);
                    }
                    else if("19".equals(viewType))
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("IsIn",false);
                        i3.setAction(ActivityNames.ioStateSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 102);
                    }
                    else if("20".equals(viewType))
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("IsIn",true);
                        i3.setAction(ActivityNames.ioStateSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 106);
                    }
                    else if("21".equals(viewType)) //单据类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.billTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 103);
                    }
                    else if("23".equals(viewType)) //订货单据类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("IsSaleOrder",true);
                        i3.setAction(ActivityNames.billTypeSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 103);
                    }
                    else if("22".equals(viewType)) //盘点状态
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction(ActivityNames.inventoryTakingStateSelectActivity);
                        BaseActivity.baseAct.startActivityForResult(i3, 104);
                    }
                    else if("24".equals(viewType)) //订货单状态
                    {
                        // Branches "24" and "25" open the same action, differ only in the IsSale
                        // flag, and share request code 107.
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("IsSale",true);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.OrderAuditStateSelect");
                        BaseActivity.baseAct.startActivityForResult(i3, 107);
                    }
                    else if("25".equals(viewType)) //进货订单状态
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("IsSale",false);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.OrderAuditStateSelect");
                        BaseActivity.baseAct.startActivityForResult(i3, 107);
                    }
                    else if("26".equals(viewType)) //有赞订单状态
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.YouZanOrderStateSelect");
                        BaseActivity.baseAct.startActivityForResult(i3, 99);
                    }
                    else if("27".equals(viewType)) //有赞订单类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.YouZanOrderTypeSelect");
                        BaseActivity.baseAct.startActivityForResult(i3, 98);
                    }
                    else if("28".equals(viewType)) //物流公司
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
                        BaseActivity.baseAct.startActivityForResult(i3, 97);
                    }
                    else if("29".equals(viewType)) //价格类型
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("ShowTotal",true);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.PriceTypeSelectActivity");
                        BaseActivity.baseAct.startActivityForResult(i3, 96);
                    }
                    else if("30".equals(viewType)) //仓库
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("ShowTotal",true);
                        i3.setAction("com.obbedor.wise.seller.clothes.action.StockTotalSelectActivity");
                        BaseActivity.baseAct.startActivityForResult(i3, 111);
                    }
                    else if("31".equals(viewType)) //属性
                    {
                        // productId comes from setProductId and is "" unless set; branch "32"
                        // sends the same kind of extras with ActionType "15".
                        Intent i_selectColor = new Intent();
                        i_selectColor.putExtra("Id",selectedId);
                        i_selectColor.putExtra("Name",selectedName);
                        i_selectColor.putExtra("ShowTotal",true);
                        i_selectColor.putExtra("productId",productId);
                        i_selectColor.putExtra("ActionType","14");
                        i_selectColor.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i_selectColor, 112);
                    }
                    else if("32".equals(viewType)) //尺码
                    {
                        Intent i3 = new Intent();
                        i3.putExtra("Id",selectedId);
                        i3.putExtra("Name",selectedName);
                        i3.putExtra("productId",productId);
                        i3.putExtra("ShowTotal",true);
                        i3.putExtra("ActionType","15");
                        i3.setAction(ActivityNames.commonSearchSelect);
                        BaseActivity.baseAct.startActivityForResult(i3, 113);
                    }
                }
                break;

            case R.id.state_img:
                // The toggle is two-state: "0" becomes "1" and any other value becomes "0". So
                // after setText("") stored an empty state, the first tap gives "0".
                if("0".equals(stateValue))
                {
                    stateValue = "1";
                    stateImage.setImageResource(R.drawable.able);
                }
                else{
                    stateValue = "0";
                    stateImage.setImageResource(R.drawable.unable);
                }
                // The new state is also written to valueView, so getText reports "0" or "1" even
                // though the text view is hidden in toggle mode.
                valueView.setText(stateValue);
                // The state is saved only after setIsNeedMemory has supplied a key and editor;
                // commit writes right away, before the next toggle.
                if(isNeedMemory && editor != null)
                {
                    editor.putString(memoryKey, stateValue);
                    editor.commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read only by the "3" and "333" selector branches on the next tap.
     */
    public void setBranchId(String branchId)
    {
        this.branchId = branchId;
    }

    /**
     * Only false changes what is sent, by adding the NotNeedUserId extra in the "3" and "333"
     * branches.
     */
    public void setIsNeedUserId(boolean needUserId)
    {
        this.needUserId = needUserId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * Changing the label also clears the value text and its hint. selectedId and selectedName keep
     * their values because setText is not called.
     */
    public void setLabel(String lablStr) {

        labelView.setText(lablStr);

        valueView.setText("");
        valueView.setHint("");
    }

    /**
     * The literal string "null" is treated like a null value and shown as empty. A blank value
     * also clears selectedId and selectedName.
     */
    public void setText(String txtValue) {
        if (txtValue == null || "null".equals(txtValue.toString()))
            txtValue = "";
        valueView.setText(txtValue);
        if(StringUtil.isBlank(txtValue))
        {
            selectedId = "";
            selectedName = "";
        }
        // In toggle mode the text also sets the state: "0" shows the off image and anything else,
        // "" included, shows the on image.
        if("2".equals(widgetType))
        {
            stateValue = txtValue;
            if("0".equals(txtValue))
            {
                stateImage.setImageResource(R.drawable.unable);
            }
            else
                stateImage.setImageResource(R.drawable.able);
        }
    }

    /**
     * Turns on saving of the toggle state in the app settings preferences under the given key. The
     * key is only written here on later taps, and this call does not restore a saved value into
     * the view.
     */
    public void setIsNeedMemory(String memoryKey)
    {
        sharedPreferences = mContext.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isNeedMemory = true;
        this.memoryKey = memoryKey;
    }

	/**
	 * Replaces the row's listener, so the built-in dispatch in onClick no longer runs for row
	 * taps; the toggle image keeps this view as its listener. Passing null hides the arrow, and a
	 * non-null listener does not show it again.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		if(listener == null)
			arrowLayout.setVisibility(View.GONE);
		this.findViewById(R.id.ll_main).setOnClickListener(listener);
	}

	/**
	 * Takes effect on the next row tap. It does not change the arrow visibility the constructor
	 * chose for "100".
	 */
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * Sent as queryCreateUser by the "4"/"44" branches only when the permission check passes, and
	 * by "5"/"55" whenever it is not blank.
	 */
	public void setQueryCreateUser(String userId) {
		this.queryCreateUser = userId;
    }

    /**
     * Sent as the VerifyWarehousePerm extra by branches "4", "44", "5" and "55" on the next tap.
     */
    public void setVerifyWarehousePerm(boolean showPerm){
        this.verifyWarehousePerm = showPerm;
    }

    /**
     * Sent by the "4" and "44" branches only when it is not blank.
     */
    public void setShowAllUserForBranch(String showAllUserForBranch)
    {
        this.showAllUserForBranch = showAllUserForBranch;
    }

    /**
     * Overrides the selectType attribute for later taps; a blank value stops the SelectType extra
     * being sent.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    /**
     * A disabled row keeps its value but opens no selector and shows no arrow.
     */
    public void setSelectEnabled(boolean enabled) {
        // Enabling shows the arrow even for a viewType "100" row, whose arrow the constructor hid.
        this.findViewById(R.id.ll_main).setEnabled(enabled);
        arrowLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

	private Context mContext;
	TextView labelView = null;
	TextView valueView = null;
    /**
     * View type read by setChildDisplay: "year", "month" or anything else. It is set by setFlag,
     * or set to "month" by setShowType when pickerMode is 2.
     */
    String flag;
    /**
     * Only the value 2 changes picker behaviour, through setShowType.
     */
    private int pickerMode = 1;

	private LinearLayout arrowLayout = null;
	private ImageView stateImage = null;
    /**
     * Current toggle value as text, kept in step with the image by onClick and setText.
     */
    private String stateValue = "0";
    /**
     * Empty until the attribute constructor sets it; that constructor turns a blank value into
     * "0".
     */
    private String widgetType = "";
    /**
     * Replaced by the viewType attribute in the attribute constructor. A value that matches no
     * branch makes a row tap do nothing in selector mode.
     */
    private String viewType = "0";
    private String selectType = "";
	private String showAllUserForBranch = "";
    /**
     * The selection starts as "" and is reset to "" whenever setText gets a blank value.
     */
    private String selectedId = "";
    private String selectedName = "";

    private String branchId = "";
    private AttributeSet mAttrs;
    private LinearLayout lineLayout = null;
    private String queryCreateUser = "";
    private boolean verifyWarehousePerm = false;
    private boolean needUserId = true;
    /**
     * Set only by setIsNeedMemory, which also creates the editor that the toggle save needs.
     */
    private boolean isNeedMemory = false;
    private String memoryKey = "";
    private boolean isSale = false;
    private boolean notShowLogistics = false;

    private SharedPreferences sharedPreferences ;
    private SharedPreferences.Editor editor;
    private String productId = "";

}
