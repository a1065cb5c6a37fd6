/*
 * Builds a labelled form row whose value is shown either in an EditText with a clear button or in
 * a read-only TextView. The constructor reads the XML attributes in a fixed order. Label and hint
 * come first, then keyboard and input rules, then the enabled state, the initial text and colours,
 * and finally the edit state. setText always writes the same content to both views, so switching
 * with setEditState shows a matching value. In money mode the two views get different formatting.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.listeners.IntegerKeyListener;
import com.obbedor.wise.seller.clothes.R;

public class FormEditCanRunText extends RelativeLayout {

	TextView labelView = null;
	EditText valueEdit = null;
	ImageView mustInputIcon = null;
	TextView runTextView = null;
	ImageButton clearButton;
	LinearLayout topLine;
	private boolean moneyMode = false;
	private Context context;
	/**
	 * Kept so setLabel can look up labelcolor after construction. It stays null after the
	 * one-argument constructor, and any exception from that lookup is swallowed there.
	 */
	private AttributeSet attrs;

	public FormEditCanRunText(Context context) {
		super(context);
		this.context = context;
	}

	public FormEditCanRunText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;

		LayoutInflater.from(context).inflate(R.layout.form_edittext_canrun, this, true);
		labelView = (TextView) findViewById(R.id.txtLabel);
		valueEdit = (EditText) findViewById(R.id.txtValue);
		mustInputIcon = (ImageView) findViewById(R.id.mustInput);
		runTextView = (TextView) findViewById(R.id.runtxtValue);

		context.obtainStyledAttributes(attrs, R.styleable.Form);

		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ClearTextClickListener(this));

		// When not required, the marker is INVISIBLE rather than GONE, so the label keeps its
		// place.
		Boolean mustInput = StyleableUtil.getBooleanAttribute(attrs, "mustinput", false);
		if (!mustInput)
			mustInputIcon.setVisibility(View.INVISIBLE);
		else
			mustInputIcon.setVisibility(View.VISIBLE);

		// Must be read before the setText call below, which formats by this flag.
		moneyMode = StyleableUtil.getBooleanAttribute(attrs, "isMoney", false);

		topLine = (LinearLayout) findViewById(R.id.line);
		boolean isShow = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
		if (isShow)
			topLine.setVisibility(View.VISIBLE);
		else
			topLine.setVisibility(View.GONE);

		boolean isPassword = StyleableUtil.getBooleanAttribute(attrs, "isPassword", false);
		if (isPassword) {
			// Any inputtype attribute from 1 to 5 below calls setInputType again and replaces this
			// password setting.
			valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		String tempStr = StyleableUtil.getStringAttribute(attrs, "label");

		// This runs while the field is still enabled, so a non-blank label also sets the hint
		// "填写"+label. A non-blank hint attribute below then overrides it.
		setLabel(tempStr);

		tempStr = StyleableUtil.getStringAttribute(attrs, "inputtype");
		// Codes: 1 number, 2 phone, 3 email, 4 signed phone, 5 signed decimal; any other value
		// keeps the layout's input type.
		if ("1".equals(tempStr)) {
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("2".equals(tempStr)) {
			valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("3".equals(tempStr)) {
			valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if ("4".equals(tempStr)) {
			valueEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if ("5".equals(tempStr)) {
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);//带负号的数字类型
		}

		tempStr = StyleableUtil.getStringAttribute(attrs, "hint");
		if (StringUtil.isNotBlank(tempStr)) {
			valueEdit.setHint(tempStr);
		}

		//是否是数字键盘
		boolean isNumericKeypad = StyleableUtil.getBooleanAttribute(attrs, "isNumericKeypad", false);
		//设置键盘数字
		if (isNumericKeypad) {
			// The arguments are sign=false and decimal=true, so digits and a decimal point are
			// accepted but no minus sign.
			DigitsKeyListener dkl = new DigitsKeyListener(false, true);
			valueEdit.setKeyListener(dkl);
		}

		//是否是整数键盘
		boolean isIntegerKeypad = StyleableUtil.getBooleanAttribute(attrs, "isIntegerKeypad", false);
		//设置键盘数字
		if (isIntegerKeypad) {
			// Set after the numeric listener, so when both attributes are true the integer
			// listener wins.
			IntegerKeyListener dkl = new IntegerKeyListener();
			valueEdit.setKeyListener(dkl);
		}

		// The limit, 200 by default, is enforced only through the watcher; no LengthFilter is
		// installed here.
		int maxLength = StyleableUtil.getIntAttribute(attrs, "maxLength", 200);
		valueEdit.setOnTouchListener(new ClearFocusTouchListener(this));
		valueEdit.addTextChangedListener(new MaxLengthWatcher(this, maxLength, context));//限制输入长度

		boolean enabled = StyleableUtil.getBooleanAttribute(attrs, "enabled", true);
		// Set before setText so that setBtnClear sees the final enabled state when deciding on the
		// clear button.
		setEnabled(enabled);
		valueEdit.setEnabled(enabled);
		setText(StyleableUtil.getStringAttribute(attrs, "text"));

		// 1 (default) keeps the layout colour; 2 and 3 recolour only the read-only text.
		int textcolor = StyleableUtil.getIntAttribute(attrs, "valuecolor", 1);
		if (2 == textcolor) {
			runTextView.setTextColor(getResources().getColor(R.color.text_color_six));
		}
		if (3 == textcolor) {
			runTextView.setTextColor(getResources().getColor(R.color.text_color_one));
		}

		// Applied last, after the initial text has already been copied into runTextView.
		boolean showEditor = StyleableUtil.getBooleanAttribute(attrs, "isEdit", true);
		if (!showEditor)
			setEditState(false, mustInput);
	}

	/**
	 * Hides the clear button when the text is blank or the field is disabled. It never makes the
	 * button visible, so otherwise the button keeps its current visibility.
	 */
	final void setBtnClear(String text) {
		if (!StringUtil.isNotBlank(text) || !valueEdit.isEnabled()) {
			clearButton.setVisibility(View.GONE);
		}
	}

	private void setTextHint(String text) {
		if (valueEdit.isEnabled())
			valueEdit.setHint(text);
	}

	/**
	 * Swaps which value view is visible and recolours the label to match. The clear button's
	 * visibility is left unchanged.
	 */
	public void setEditState(boolean editState, boolean isMustInput) {
		if (editState) {
			if (isMustInput) {
				mustInputIcon.setVisibility(View.VISIBLE);
			}
			labelView.setTextColor(getResources().getColor(R.color.form_label));

			valueEdit.setVisibility(VISIBLE);
			runTextView.setVisibility(View.GONE);
		} else {
			mustInputIcon.setVisibility(INVISIBLE);
			labelView.setTextColor(getResources().getColor(R.color.detail_label));

			valueEdit.setVisibility(View.GONE);
			runTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inclusive check on UTF-16 length, e.g. "abc" with 3 gives true and with 2 gives false; null
	 * text throws.
	 */
	public boolean isWithinLength(String text, int length) {
		return text.length() <= length;
	}

	@Override
	public void clearFocus() {
		valueEdit.clearFocus();
	}

	/**
	 * With no hint set, String.valueOf returns the text "null" rather than null.
	 */
	public String getHint() {
		return String.valueOf(valueEdit.getHint());
	}

	public String getLabel() {
		return String.valueOf(labelView.getText());
	}

	public String getText() {
		return valueEdit.getText().toString();
	}

	@Override
	public boolean isFocused() {
		return valueEdit.isFocused();
	}

	public void setFocusChangeListener(OnFocusChangeListener listener) {
		valueEdit.setOnFocusChangeListener(listener);
	}

	/**
	 * labelcolor 2 makes the label white. A blank text hides the whole label container; otherwise
	 * the hint is rewritten, but only while the field is enabled.
	 */
	public void setLabel(String text) {
		int color = 1;
		try {
			color = StyleableUtil.getIntAttribute(attrs, "labelcolor", 1);
		} catch (Exception e) {
		}
		if (2 == color) {
			labelView.setTextColor(getResources().getColor(R.color.white));
		}
		if (StringUtil.isNotBlank(text)) {
			labelView.setText(text);
			if (valueEdit.isEnabled())
				valueEdit.setHint("填写" + text);
		} else {
			findViewById(R.id.llLabel).setVisibility(View.GONE);
		}
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	/**
	 * Clicks are routed to the text field, so taps elsewhere on the row never reach this listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listenter) {
		valueEdit.setOnClickListener(listenter);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		valueEdit.setOnFocusChangeListener(listener);
	}

	/**
	 * Adds to the field's watchers rather than replacing them, so repeated calls stack.
	 */
	public void setOnTextChangedListener(TextWatcher textWather) {
		valueEdit.addTextChangedListener(textWather);
	}

	public void setRunTextColor(int color) {
		runTextView.setTextColor(color);
	}

	/**
	 * Null or the text "null" becomes "". In money mode the editor gets formatPriceText and the
	 * read-only view gets formatYuanWithGrouping; otherwise both get the raw content.
	 */
	public void setText(String content) {
		if (content == null || "null".equals(content.toString()))
			content = "";

		if (moneyMode) {
			valueEdit.setText(StringUtil.formatPriceText(content));
			runTextView.setText(StringUtil.formatYuanWithGrouping(content));
		} else {
			runTextView.setText(StringUtil.emptyIfNull(content));
			valueEdit.setText(content);
		}
		// Re-evaluated on each set so a blank value hides the clear button.
		setBtnClear(content);
	}

	public void setTxtValueHint(String hint) {
		valueEdit.setHint(hint);
	}


}
