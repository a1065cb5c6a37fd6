/*
 * A labelled form row that works in one of three modes chosen by the widgetType attribute: "0"
 * shows plain text, "1" opens a date or date-time dialog on tap, and "2" shows an on/off image
 * toggle. The chosen text lives in valueView while the editable form is shown, and runValueView
 * holds the same text for the read-only form; setEnabledState and setDisable switch between the
 * two. The value returned by getSelectValue comes from stateValue in mode "2" and from
 * selectedValue otherwise. Date dialogs read their starting date back out of valueView, so the
 * text format written there drives how the next dialog opens.
 */
package com.obbedor.app.core.views;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.Calendar;

public class DropDownView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private AttributeSet attributeSet;
	
	TextView labelView=null;
	TextView valueView=null;
	
	ImageView requiredIcon = null;
	TextView runValueView=null;
	
	private LinearLayout arrowLayout = null;

	private DatePickerDialog datePickerDialog = null;

	String flag;

	/**
	 * When this is 2, setShowType hides the day column and switches flag to "month".
	 */
	private int showType = 1;

	private ImageView stateImage = null;
	
	/**
	 * Toggle state for widgetType "2": "0" means off, and any other text counts as on.
	 */
	private String stateValue = "0";
	
	private String widgetType = "";
	
	private String selectedValue = "";
	private String selectedText = "";
	
	LinearLayout lineLayout = null;
	
	/**
	 * Minimum date in epoch milliseconds; -1 means no lower bound is applied to the picker.
	 */
	private long minDate = -1;
	
	private boolean enabled = true;
	
	private boolean verifyWarehousePerm = false;
	
	private boolean showHourMinute = false;

    /**
     * Replaceable through setOnDateTimeSetListener; each showDateTimePicker call attaches whatever
     * listener is current at that moment.
     */
    private DateTimeDialog.OnDateSelectedListener dateTimeListener = new DropDownTextListener(this);

	private DatePickerDialog.OnDateSetListener dateSetListener = new DropDownDateListener(this);
	
	public DropDownView(Context context)
	{
		super(context);
		this.context = context;
	}

	public DropDownView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		this.attributeSet = attrs;
		LayoutInflater.from(context).inflate(R.layout.form_dropdown, this,true);
		labelView = (TextView) findViewById(R.id.txtLabel);
		valueView = (TextView) findViewById(R.id.txtValue);
		requiredIcon = (ImageView) findViewById(R.id.mustInput);
		runValueView = (TextView) findViewById(R.id.runtxtValue);
		stateImage = (ImageView) findViewById(R.id.state_img);

		arrowLayout = (LinearLayout) findViewById(R.id.arrow_ll);
		
		// Widget settings are read through StyleableUtil from the raw attribute set.
		context.obtainStyledAttributes(attrs,R.styleable.Form);
		if(!StyleableUtil.getBooleanAttribute(attrs, "mustinput", false))
			requiredIcon.setVisibility(View.INVISIBLE);
		else 
			requiredIcon.setVisibility(View.VISIBLE);
		
		lineLayout = (LinearLayout)findViewById(R.id.line);
		boolean showline = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
		if(showline)
			lineLayout.setVisibility(View.VISIBLE);
		else
			lineLayout.setVisibility(View.GONE);
		
		widgetType = StyleableUtil.getStringAttribute(attrs, "widgetType");
		if(StringUtil.isBlank(widgetType))
			widgetType = "0";
		
		verifyWarehousePerm = StyleableUtil.getBooleanAttribute(attrs, "VerifyWarehousePerm", false);
		
		String label = StyleableUtil.getStringAttribute(attrs, "label");
		labelView.setText(label);
		// The hint is a fixed "please select" prefix followed by the label, so setLabel and
		// setOnlyLabel rebuild it the same way.
		valueView.setHint("请选择"+label);

		stateImage.setOnClickListener(this);

		// In toggle mode the text block and arrow are replaced by the state image, whose picture
		// follows the integer "value" attribute (0 gives the unable drawable, anything else the
		// able drawable).
		if("2".equals(widgetType))
		{
			arrowLayout.setVisibility(View.GONE);
			stateValue = "" + StyleableUtil.getIntAttribute(attrs, "value", 0);
			if("0".equals(stateValue))
				stateImage.setImageResource(R.drawable.unable);
			else
				stateImage.setImageResource(R.drawable.able);
			this.findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_txt).setVisibility(View.GONE);
		}
		
		// The tap handler on ll_main is only registered in date mode, so taps on other modes never
		// reach onClick's ll_main case.
		if("1".equals(widgetType))
			this.findViewById(R.id.ll_main).setOnClickListener(this);

	}


	private void setShowType(DatePicker datePicker) {
		if (2 == showType ) {// 年月
			flag = "month";

			// 日期不显示
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}
	}
	@SuppressLint("NewApi") 
	public void showDatePicker()
	{

		String todayDate = this.valueView.getText().toString();

		// With an empty value the dialog opens on today; otherwise the text is split on "-" as
		// year-month-day. The month is reduced by one because Calendar months start at 0, so a
		// month part of 5 opens on index 4.
		if(todayDate==null || "".equals(todayDate.toString())){

			Calendar c = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(this.getContext(),
					dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}else{
			String[] arr = todayDate.toString().split("-");
			datePickerDialog =  new DatePickerDialog(this.getContext(),
					dateSetListener,Integer.parseInt(arr[0]), arr.length>=2?Integer.parseInt(arr[1])-1:1, arr.length>=3?Integer.parseInt(arr[2]):1);
		}

		datePickerDialog.show();
		datePickerDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog
				.getWindow().getDecorView());
		// setMinDate on the picker needs API level 11, and it is skipped when no minimum has been
		// set.
		if (CommonUtil.getSdkVersion() >= 11 && minDate != -1) {
			datePicker.setMinDate(minDate);
		}

		// setShowType can overwrite flag, so it has to run before setChildDisplay reads flag.
		setShowType(datePicker);
		setChildDisplay(flag);

		
	}

	/**
	 * Depth-first search of the dialog's view tree that returns the first DatePicker found, or
	 * null when the tree has none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;

	}

	/**
	 * Arguments are applied by position to children 0, 1 and 2 of the inner spinner row. Which
	 * column each index holds depends on the date format order, and setChildDisplay accounts for
	 * that.
	 */
	private void setPickerChildEnabled(DatePicker picker, boolean yearEnabled,
			boolean monthEnabled, boolean dayEnabled) {
		((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
				.getChildAt(0).setEnabled(yearEnabled);
		((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
				.getChildAt(1).setEnabled(monthEnabled);
		((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
				.getChildAt(2).setEnabled(dayEnabled);
	}
	/**
	 * setText runs after the fields are stored, so a blank text clears the value stored here as
	 * well.
	 */
	public void setSelection(String value,String text)
	{
		selectedValue = value;
		selectedText = text;
		this.setText(text);
	}
	
	public void setValueWithArrow(String value,boolean showArrow)
	{
		if(showArrow)
			arrowLayout.setVisibility(View.VISIBLE);
		else 
			arrowLayout.setVisibility(View.GONE);
		valueView.setVisibility(View.VISIBLE);
		runValueView.setVisibility(View.GONE);
		// A null value or the literal text "null" is shown as empty.
		if(value==null||"null".equals(value.toString()))
			value="";
		valueView.setText(value);
		if("2".equals(widgetType))
		{
			stateValue = value;
		}
		runValueView.setText(StringUtil.emptyIfNull(value));
	}

	/**
	 * Editable mode shows valueView and the arrow. Read-only mode shows runValueView and, for
	 * toggles, replaces the image with the word for disabled when stateValue is "0" and enabled
	 * otherwise.
	 */
	public void setEnabledState(boolean canEdit,boolean mustinput)
	{
		this.enabled = canEdit;
		if(canEdit)
		{
			// The required icon is only ever made visible here; hiding it happens in the read-only
			// branch.
			if(mustinput)
				requiredIcon.setVisibility(View.VISIBLE);
			
			valueView.setVisibility(View.VISIBLE);
			runValueView.setVisibility(View.GONE);
			this.setArrawVisible(true);
			if("2".equals(widgetType))
			{
				if("0".equals(stateValue))
					stateImage.setImageResource(R.drawable.unable);
				else
					stateImage.setImageResource(R.drawable.able);
				arrowLayout.setVisibility(View.GONE);

				this.findViewById(R.id.ll_state).setVisibility(View.VISIBLE);
				this.findViewById(R.id.ll_txt).setVisibility(View.GONE);
			}
		}else
		{
			requiredIcon.setVisibility(View.INVISIBLE);
			valueView.setVisibility(View.GONE);
			runValueView.setVisibility(View.VISIBLE);
			if("2".equals(widgetType))
			{
				this.findViewById(R.id.ll_state).setVisibility(View.GONE);
				this.findViewById(R.id.ll_txt).setVisibility(View.VISIBLE);
				if("0".equals(stateValue))
					runValueView.setText("停用");
				else 
					runValueView.setText("启用");
			}
			
			this.setArrawVisible(false);
		}
	}
	
	public void showDateTimePicker()
	{

		// Expected text has the form "Y-M-D H:m:s". The day part is split on a space, and each
		// time field that is missing keeps the current clock value, so "Y-M-D" alone opens at the
		// present hour, minute and second.
		String todayDate = this.valueView.getText().toString();

		Calendar c = Calendar.getInstance();
		DateTimeDialog dd;
		if(todayDate==null || "".equals(todayDate.toString())){

			dd = new DateTimeDialog(context,c.get(Calendar.YEAR),  c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND),this.showHourMinute);

		}else{
			String[] arr = todayDate.split("-");
			int year = Integer.parseInt(arr[0]);
			int monthOfYear = arr.length>=2?Integer.parseInt(arr[1])-1:1;
			String[] d = (arr.length>=3?arr[2]:"1").split(" ");
			int dayOfMonth = Integer.parseInt(d[0]  );
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			if(d.length>=2)
			{
				String[] time = d[1].split(":");
				if(time.length>=1)
					hour = Integer.parseInt(time[0]);
				if(time.length>=2)
					minute = Integer.parseInt(time[1]);
				if(time.length>=3)
					second = Integer.parseInt(time[2]);
			}
			
			dd = new DateTimeDialog(context, year, monthOfYear,
					dayOfMonth ,hour,minute,second,showHourMinute);

		}
		dd.setOnDateSelectedListener(dateTimeListener);
		
		dd.show();
	}
	
	public String getSelectValue() {
		// In toggle mode the value is the on/off state rather than a selected id.
		if("2".equals(widgetType))
			return stateValue;
		else 
			return selectedValue;
	}

	public String getText()
	{
		return valueView.getText().toString();
	}
	
	public boolean getVerifyWarehousePerm() {
		return this.verifyWarehousePerm;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.ll_main:
				if("1".equals(widgetType) && enabled)
				{
					// Devices at API level 11 or higher get the combined date-time dialog; older
					// ones get the plain DatePickerDialog.
					if(CommonUtil.getSdkVersion() >= 11)
						showDateTimePicker();
					else
						showDatePicker();
				}
				break;
			case R.id.state_img:
				// Flipping the toggle also writes "0" or "1" into valueView, so getText reports
				// the state.
				if("0".equals(stateValue))
				{
					stateValue = "1";
					stateImage.setImageResource(R.drawable.able);
				}
				else
				{
					stateValue = "0";
					stateImage.setImageResource(R.drawable.unable);
				}
				valueView.setText(stateValue);
				break;
		}
	}
	
	public void setArrawVisible(boolean state)
	{
		if(state)
			arrowLayout.setVisibility(View.VISIBLE);
		else
			arrowLayout.setVisibility(View.GONE);
	}
	/**
	 * Reads datePickerDialog, so it can only run after showDatePicker has created the dialog.
	 */
	public void setChildDisplay(String flag) {
		DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog
				.getWindow().getDecorView());
		// The device date format is lowercased so that it can be compared with the three fixed
		// orders.
		String format = CommonUtil.getDateFormat(BaseActivity.baseContext)
				.toLowerCase();// mm-dd-yyyy
		if (datePicker != null) {
			// "year" leaves only the year column enabled. Year sits at index 2 for mm-dd-yyyy and
			// dd-mm-yyyy, and at index 0 for any other format.
			if ("year".equals(flag)) {
				if ("mm-dd-yyyy".equals(format)
						|| "dd-mm-yyyy".equals(format))
					setPickerChildEnabled(datePicker, false, false, true);
				else
					setPickerChildEnabled(datePicker, true, false, false);
			} else if ("month".equals(flag)) {
				// "month" disables only the day column. Day sits at index 1 for mm-dd-yyyy, at
				// index 0 for dd-mm-yyyy, and at index 2 otherwise (year-first order).
				if ("mm-dd-yyyy".equals(format))
					setPickerChildEnabled(datePicker, true, false, true);
				else if ("dd-mm-yyyy".equals(format))
					setPickerChildEnabled(datePicker, false, true, true);
				else
					setPickerChildEnabled(datePicker, true, true, false);
			} else {
				setPickerChildEnabled(datePicker, true, true, true);
			}
		}

	}

	/**
	 * Read-only display like the disabled branch of setEnabledState, but it lets the caller keep
	 * the arrow visible and always shows ll_txt.
	 */
	public void setDisable(boolean arrowVisible) {
		if(arrowVisible)
			arrowLayout.setVisibility(View.VISIBLE);
		else
			arrowLayout.setVisibility(View.GONE);

		requiredIcon.setVisibility(View.INVISIBLE);
		valueView.setVisibility(View.GONE);
		runValueView.setVisibility(View.VISIBLE);
		
		this.findViewById(R.id.ll_txt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.ll_state).setVisibility(View.GONE);
		
		if("2".equals(widgetType))
		{
			if("0".equals(stateValue))
				runValueView.setText("停用");
			else 
				runValueView.setText("启用");
		}
	}

	public void setFirstLineVisiable(boolean state)
	{
		if(state)
		{
			this.lineLayout.setVisibility(View.VISIBLE);
		}
		else {
			this.lineLayout.setVisibility(View.GONE);
		}
		
	}

	public void setFlag(String flag) {
		this.flag=flag;
		
	}
	public void setHint(String valuehint) {
		this.valueView.setHint(valuehint);
		
	}
	
	public void setIsShowHourMinute(boolean bl)
	{
		showHourMinute = bl;
	}
	public void setLabel(String label) {
		labelView.setText(label  );
		valueView.setText("");
		valueView.setHint("请选择"+label);
	}

	public void setMinDate(String minDate) {
		if (StringUtil.isNotBlank(minDate)) {
			// The string is parsed by StringUtil.parseDateByIndex and stored as milliseconds. A
			// blank argument leaves the earlier minimum in place.
			this.minDate = DateUtils.addDays(StringUtil.parseDateByIndex(minDate, 0), 0).getTime();
		}
		
	}
	
	public void setOnDateTimeSetListener(DateTimeDialog.OnDateSelectedListener listener)
	{
		this.dateTimeListener = listener;
	}


	public void setOnlyLabel(String label) {
		labelView.setText(label);
		valueView.setHint("请选择"+label);
	}

	public void setText(String value) {
		if(value==null||"null".equals(value.toString()))
			value="";
		valueView.setText(value);
		runValueView.setText(value);
		// A blank value also drops any selection stored by setSelection.
		if(StringUtil.isBlank(value))
		{
			selectedValue = "";
			selectedText = "";
		}
		// In toggle mode the text becomes the state, so the image updates as well; any text other
		// than "0" shows the able drawable.
		if("2".equals(widgetType))
		{
			stateValue = value;
			if("0".equals(stateValue))
				stateImage.setImageResource(R.drawable.unable);
			else
				stateImage.setImageResource(R.drawable.able);
		}
	}
	
	
	public void setTextShowArrow(String value)
	{
		valueView.setVisibility(View.VISIBLE);
		runValueView.setVisibility(View.GONE);
		if(value==null||"null".equals(value.toString()))
			value="";
		valueView.setText(value);
		runValueView.setText(StringUtil.emptyIfNull(value));
		// The layout params are cast to LinearLayout.LayoutParams, so runValueView's parent must
		// be a LinearLayout. The text is centred with a 12-pixel right margin.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) runValueView.getLayoutParams();
		lp.gravity=Gravity.CENTER;
		lp.setMargins(0, 0, 12, 0);
		runValueView.setLayoutParams(lp);
		
	}



}
