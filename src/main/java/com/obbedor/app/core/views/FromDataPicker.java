/*
 * A form row whose value text opens a DatePickerDialog when clicked. The constructor reads custom
 * XML attributes for the label, initial text, hint, required marker, separator line and enabled
 * state. Each showDatePicker call builds a new dialog seeded from the current text, shows it,
 * finds the DatePicker inside its window to apply the minimum date, then calls setChildDisplay to
 * enable or disable picker fields from flag and the app's date format. The chosen date returns
 * through dateSetListener.
 */
package com.obbedor.app.core.views;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 自定义日期控件（表单）
 */
@SuppressLint("NewApi")
public class FromDataPicker extends RelativeLayout {
	TextView valueView;
	TextView label = null;
	ImageView mustInputIcon = null;
	String flag;
	private DatePickerDialog dialog = null;
	/**
	 * Read from the "setMinDate" attribute; showDatePicker consults it before applying minDate.
	 */
	private Boolean minDateEnabled = false;
	/**
	 * Epoch milliseconds of the earliest selectable day; -1 means no limit, and only
	 * setMinOrMaxDate changes it.
	 */
	private long minDate = -1;

	public FromDataPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_dropdown, this, true);
		label = (TextView) findViewById(R.id.txtLabel);
		mustInputIcon = (ImageView) findViewById(R.id.mustInput);
		if (valueView == null) {
			valueView = (TextView) this.findViewById(R.id.txtValue);
		}
		valueView.setOnClickListener(new DatePickerClickListener(this));

		LinearLayout lineLayout = (LinearLayout) findViewById(R.id.line);
		if (StyleableUtil.getBooleanAttribute(attrs, "showline", true))
			lineLayout.setVisibility(View.VISIBLE);
		else
			lineLayout.setVisibility(View.GONE);

		context.obtainStyledAttributes(attrs, R.styleable.Form);

		// 设置不可修改的属性
		Boolean enabled = StyleableUtil.getBooleanAttribute(attrs, "enabled",
				true);
		valueView.setEnabled(enabled);

		minDateEnabled = StyleableUtil.getBooleanAttribute(attrs,
				"setMinDate", false);

		if (!StyleableUtil.getBooleanAttribute(attrs, "mustinput", false)) {
			mustInputIcon.setVisibility(View.INVISIBLE);
		} else {
			mustInputIcon.setVisibility(View.VISIBLE);
		}

		// The label also yields a default hint "请输入" plus the label; a "hint" attribute read
		// further down replaces it. Without a label the whole label block is hidden.
		String t = StyleableUtil.getStringAttribute(attrs, "label");
		if (StringUtil.isNotBlank(t)) {			
			label.setText(t);
			valueView.setHint("请输入"+t);
		} else {
			findViewById(R.id.llLabel).setVisibility(View.GONE);
		}

		t = StyleableUtil.getStringAttribute(attrs, "text");
		if (StringUtil.isNotBlank(t)) {
			this.setText(t);
		}
		
		t = StyleableUtil.getStringAttribute(attrs, "hint");
		if (StringUtil.isNotBlank(t)) {			
			valueView.setHint(t);
		}
	}
	
	public FromDataPicker(Context context){
		super(context);
	}

	/**
	 * Depth-first search in child order; returns the first DatePicker found, or null if none
	 * exists below the group.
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
	 * 设置日期选择控件各个字段的可编辑状态
	 */
	private void setPickerFieldsEnabled(DatePicker picker, boolean year, boolean month, boolean day) {
		
		// Fields are addressed by position inside the picker's first nested group: index 0, 1 and
		// 2 take the year, month and day flags respectively, whatever those positions actually
		// display.
		ViewGroup llT = ((ViewGroup)((ViewGroup)picker.getChildAt(0)).getChildAt(0));
		llT.getChildAt(0).setEnabled(year);
		llT.getChildAt(1).setEnabled(month);
		llT.getChildAt(2).setEnabled(day);
	}

	public void showDatePicker() {
		// The text is split on "-", year first; a month part of 5 becomes index 4, because
		// DatePickerDialog months are 0-based. Missing parts keep the defaults 1 and 1, and every
		// part must parse as an integer.
		String dateStr = valueView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (dateStr != null && !"".equals(dateStr.toString())) {
			String[] dateArr = dateStr.toString().split("-");
			int year = 0;
			int month = 1;
			int day = 1;

			year = Integer.parseInt(dateArr[0]);
			if (dateArr.length >= 2) {
				month = Integer.parseInt(dateArr[1]) - 1;
			}
			if (dateArr.length >= 3) {
				day = Integer.parseInt(dateArr[2]);
			}

			dialog = new DatePickerDialog(this.getContext(),
					dateSetListener, year, month, day);
		} else {
			dialog = new DatePickerDialog(this.getContext(),
					dateSetListener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}

		// show() runs before the search so the dialog's window and its view tree exist for
		// findDatePicker.
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try {
			DatePicker datePicker = findDatePicker((ViewGroup) dialog.getWindow()
					.getDecorView());

			// setMinDate needs API 11 or later; any exception here, including a picker that was
			// not found, is swallowed so the dialog still opens.
			if (CommonUtil.getSdkVersion() >= 11) { // 设置最小可选日期
				if (minDateEnabled && 0 != 0) {
					datePicker.setMinDate(0);
				}
				if (minDate != -1) {
					datePicker.setMinDate(minDate);
				}
			}
		} catch (Exception e) {
		}

		// A null or unknown flag falls through to the branch that enables all three fields.
		this.setChildDisplay(flag);
	}

	public String getText() {
		return valueView.getText().toString();
	}
	
	/** 
	 * 设置日期选择控件各个字段的显示规则
	 * 
	 * @param type 日历选择类型
	 */
	public void setChildDisplay(String type) {
		DatePicker datePicker = findDatePicker((ViewGroup) dialog.getWindow()
				.getDecorView());
		// The format is lower-cased with Locale.US so comparisons do not depend on the device
		// locale.
		String dataFormat = CommonUtil.getDateFormat(BaseActivity.baseContext);
		dataFormat = dataFormat.toLowerCase(Locale.US);
		if (datePicker != null) {
			if ("year".equals(type)) {// 设置年份
				// In day-first or month-first formats the year is the third field, so position 2
				// is enabled; otherwise the year sits at position 0.
				if ("mm-dd-yyyy".equals(dataFormat)
						|| "dd-mm-yyyy".equals(dataFormat)) {
					setPickerFieldsEnabled(datePicker, false, false, true);// 仅年份可编辑
				} else {
					setPickerFieldsEnabled(datePicker, true, false, false); // 仅年份可编辑
				}
			} else if ("month".equals(type)) {
				// Only the day stays locked: mm-dd-yyyy enables positions 0 and 2, dd-mm-yyyy
				// enables 1 and 2, and any other format enables 0 and 1.
				if ("mm-dd-yyyy".equals(dataFormat)) {
					setPickerFieldsEnabled(datePicker, true, false, true);
				} else if ("dd-mm-yyyy".equals(dataFormat)) {
					setPickerFieldsEnabled(datePicker, false, true, true);
				} else {
					setPickerFieldsEnabled(datePicker, true, true, false);
				}
			} else {
				setPickerFieldsEnabled(datePicker, true, true, true);
			}
		}
	}

	/**
	 * Only the value text is toggled. Disabling clears the hint and hides the required marker, and
	 * enabling again does not restore either.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		valueView.setEnabled(enabled);
		if (!enabled) {
			valueView.setHint("");
			mustInputIcon.setVisibility(View.GONE);
		}
	}

	public void setFlag(String f) {
		this.flag = f;
	}

	/**
	 * The date is parsed, shifted by zero days and stored as milliseconds; a blank argument keeps
	 * the previous limit.
	 */
	public void setMinOrMaxDate(String date) { // 设置日历可选的最小日期
		if (StringUtil.isNotBlank(date)) {
			minDate = DateUtils.addDays(StringUtil.parseDateByIndex(date, 0), 0)
					.getTime();
		}
	}

	public void setText(String name) {
		// null or the literal text "null" clears the displayed value.
		if (name == null || "null".equals(name.toString()))
			name = "";
		valueView.setText(name);
	}

	// 日期选择监听
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDateSetListener(this);
}
