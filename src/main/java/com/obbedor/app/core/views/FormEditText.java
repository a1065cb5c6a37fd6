/*
 * Builds a labelled input row with an EditText, a clear button, a read-only TextView, an optional
 * unit label and a required marker, configured from XML attributes in the constructor. Two views
 * share the state: setText writes the value to both, and setEditState decides which one shows. The
 * editable flag and the field's enabled state together decide whether setBtnClear shows the clear
 * button. Range bounds, a format hint, money flags and two listener slots are kept in fields, but
 * this file's own methods do not read them. The clear, touch and number watchers are given the
 * view itself.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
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

import java.util.Timer;

public class FormEditText extends RelativeLayout {
	
	TextView labelView = null;
	/**
	 * Public, so callers can change the field directly without going through this class's setters.
	 */
	public EditText valueEdit = null;
	ImageView mustInputIcon = null;
	TextView runTextView = null;
	/**
	 * Callback type stored in textChangeListener; nothing in this file invokes it.
	 */
	public interface TextChangeListener{
		public void onTextChanged(String str);
	}
	/**
	 * Set from isEdit and by setEditState. While false, setBtnClear keeps the clear button hidden
	 * even when there is text.
	 */
	Boolean editable = true;
	ImageButton clearButton;
	private boolean moneyMode = false;
	/**
	 * In money mode this decides how the read-only view shows the value: formatYuan when true,
	 * formatYuanWithGrouping when false.
	 */
	private boolean roundMoney = false;
	boolean inputMoney = false;
	boolean allowNegative = false; //是否允许负数
	TextChangeListener textChangeListener = null;
	/** 输入被接受（通过金额校验）后回调 */
	public interface OnResultListener{
		public void onResult(Boolean result);
	}
	OnResultListener resultListener = null;
	private Context context;
	private AttributeSet attrs;
	
	/**
	 * Any of the three may be null, as setRange allows.
	 */
	Double minValue;
	Double maxValue;
	String formatHint;
	
	/**
	 * Inflates and wires the clear button but applies no attributes, so attrs stays null and
	 * setLabel's lookup relies on its try block.
	 */
	public FormEditText(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.form_edittext, this, true);
		labelView = (TextView) findViewById(R.id.txtLabel);
		valueEdit = (EditText) findViewById(R.id.txtValue);
		mustInputIcon = (ImageView) findViewById(R.id.mustInput);
		runTextView = (TextView) findViewById(R.id.runtxtValue);
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ClearTextListener(this));
	}

	public FormEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		this.attrs = attrs;
		LayoutInflater.from(context).inflate(R.layout.form_edittext, this, true);
		labelView = (TextView) findViewById(R.id.txtLabel);
		valueEdit = (EditText) findViewById(R.id.txtValue);
		mustInputIcon = (ImageView) findViewById(R.id.mustInput);
		runTextView = (TextView) findViewById(R.id.runtxtValue);
		
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ClearTextListener(this));
		
		// When not required, the marker is INVISIBLE, so the label keeps its place.
		Boolean mustInput = StyleableUtil.getBooleanAttribute(attrs,"mustinput",false);
		if (!mustInput)
			mustInputIcon.setVisibility(View.INVISIBLE);
		else
			mustInputIcon.setVisibility(View.VISIBLE);

		moneyMode = StyleableUtil.getBooleanAttribute(attrs,"isMoney",false);
		roundMoney = StyleableUtil.getBooleanAttribute(attrs,"isMoneyRound",false);
		inputMoney = StyleableUtil.getBooleanAttribute(attrs,"isInputMoney",false);
		
		LinearLayout topLine = (LinearLayout) findViewById(R.id.line);
		boolean showLine = StyleableUtil.getBooleanAttribute(attrs,"showline",true);
		if (showLine)
			topLine.setVisibility(View.VISIBLE);
		else
			topLine.setVisibility(View.GONE);

		boolean isPassword = StyleableUtil.getBooleanAttribute(attrs,"isPassword",false);
		if (isPassword){
			valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | 
				    InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// setLabel runs while the field is still enabled, so it sets the hint "请输入"+label. A
		// non-blank hint attribute below overrides that.
		String tempStr = StyleableUtil.getStringAttribute(attrs,"label");
		
		setLabel(tempStr);
		
		// Codes 1–5 as in the other form rows, plus 6 for an unsigned decimal; any other value
		// keeps the layout's or password input type.
		tempStr = StyleableUtil.getStringAttribute(attrs,"inputtype");
		if ("1".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if ("2".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		else if ("3".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		else if ("4".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		else if ("5".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);//带负号的数字类型
		}
		else if ("6".equals(tempStr))
		{
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//小数输入
		}
		
		tempStr = StyleableUtil.getStringAttribute(attrs,"hint");
		if (StringUtil.isNotBlank(tempStr))
			valueEdit.setHint(tempStr);
		
		
		//是否是数字键盘
		boolean isNumericKeypad = StyleableUtil.getBooleanAttribute(attrs,"isNumericKeypad",false);
		//设置键盘数字
		if(isNumericKeypad)
		{
			// The arguments are sign=false and decimal=true: digits and a decimal point only.
			DigitsKeyListener dkl=new DigitsKeyListener(false,true);
			valueEdit.setKeyListener(dkl);
		}

		//是否是整数键盘
		boolean isIntegerKeypad = StyleableUtil.getBooleanAttribute(attrs,"isIntegerKeypad",false);
		//设置键盘数字
		if(isIntegerKeypad)
		{
			// Set after the numeric listener, so it wins when both attributes are true.
			IntegerKeyListener dkl = new IntegerKeyListener();
			valueEdit.setKeyListener(dkl);
		}
		
		int maxLength = StyleableUtil.getIntAttribute(attrs,"maxLength",200);
		// The limit is applied twice: as a hard LengthFilter and through the watcher below.
		setMaxLength(maxLength);
		valueEdit.setOnTouchListener(new ClearFocusOnTouchListener(this));
		valueEdit.addTextChangedListener(new NumberInputWatcher(this, maxLength, context));//限制输入长度
		
		boolean enabled = StyleableUtil.getBooleanAttribute(attrs,"enabled",true);
		setEnabled(enabled);
		valueEdit.setEnabled(enabled);
		// editable is still true here because isEdit is read only afterwards. The clear-button
		// decision made inside setText is therefore revised by setEditState(false) when isEdit is
		// false.
		setText(StyleableUtil.getStringAttribute(attrs,"text"));

		int textcolor = StyleableUtil.getIntAttribute(attrs, "valuecolor",1);

		// valuecolor 1 (default) keeps the layout colour; 2 and 3 recolour only the read-only
		// text.
		if(2 == textcolor)
		{
			runTextView.setTextColor(getResources().getColor(R.color.text_color_six));
		}
		if(3 == textcolor)
		{
			runTextView.setTextColor(getResources().getColor(R.color.text_color_one));
		}

		editable = StyleableUtil.getBooleanAttribute(attrs,"isEdit",true);
		if(!editable)
			setEditState(false, mustInput);
	}	

	
	 /**
	  * The button is visible only when the text is non-blank, the field is enabled and editable is
	  * true; e.g. "" or a read-only row gives GONE.
	  */
	 final void setBtnClear(String text)
	 {
		 if(!StringUtil.isNotBlank(text) || !valueEdit.isEnabled() || !editable)
		 {
			 clearButton.setVisibility(View.GONE);
		 }
		 else
		 {
			 clearButton.setVisibility(View.VISIBLE);
		 }
	 }
	
	private void setTextHint(String text)
	 {
		if(valueEdit.isEnabled())
			valueEdit.setHint(text);
	 }


	/**
	 * Returns the same text it was given. labelcolor 2 makes the label white, and a blank text
	 * hides the whole label container.
	 */
	public String setLabel(String text){
		int color = 1;
		try{
			color = StyleableUtil.getIntAttribute(attrs, "labelcolor",1);
		}catch (Exception e){

		}
        if(2 == color)
        {
        	labelView.setTextColor(getResources().getColor(R.color.white));
        }
		if(StringUtil.isNotBlank(text)) {
			labelView.setText(text);
			if(valueEdit.isEnabled())
				valueEdit.setHint("请输入"+ text);
		}
		else
			findViewById(R.id.llLabel).setVisibility(GONE);
		return text;
	}

	/**
	 * Focus is requested at once, and the keyboard task runs 1000 ms later on the Timer's own
	 * background thread, not on the UI thread.
	 */
	public void focusValueDelayed(){
		valueEdit.requestFocus();
		new Timer().schedule(new ShowKeyboardTask(this), 1000);
	}

	public void addTextWatcher(TextWatcher textWatcher){
		valueEdit.addTextChangedListener(textWatcher);
	}

	//设置数值范围
	public void setRange(@Nullable Double minValue, @Nullable Double maxValue, @Nullable String formatHint){
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.formatHint = formatHint;
	}

	public void setEditState(boolean editState,boolean isMustInput)
	{
		// Set first so that setBtnClear in the editing branch sees the new state.
		editable = editState;
		
		if (editState) {
			if (isMustInput)
				mustInputIcon.setVisibility(View.VISIBLE);
			valueEdit.setVisibility(View.VISIBLE);
			setBtnClear(valueEdit.getText().toString());
			runTextView.setVisibility(View.GONE);
		} else {
			// Both read-only branches hide the editor and clear button and show runTextView.
			// isMustInput only decides whether the marker stays VISIBLE or becomes INVISIBLE.
			if (isMustInput) {
				mustInputIcon.setVisibility(View.VISIBLE);
				valueEdit.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
				runTextView.setVisibility(View.VISIBLE);
			} else {
				mustInputIcon.setVisibility(INVISIBLE);
				valueEdit.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
				runTextView.setVisibility(View.VISIBLE);
			}

		}
	}
	
	/**
	 * Inclusive check on UTF-16 length, e.g. "abcd" with 4 gives true; null text throws.
	 */
	public boolean isWithinLength(String text,int length)
	{
		return text.length()<=length;
	}


	/**
	 * Changes only the read-only text; the editor value is untouched.
	 */
	public void showEmptyValue(){
		runTextView.setText("- ");
	}
	
	@Override
	public void clearFocus()
	{
		valueEdit.clearFocus();
	}
	
	/**
	 * With no hint set, String.valueOf returns the text "null".
	 */
	public String getHint()
	{
		return String.valueOf(valueEdit.getHint());
	}
	
	public String getLabel()
	{
		return String.valueOf(labelView.getText());
	}
	
	public String getText()
	{
		return valueEdit.getText().toString();
	}
	
	@Override
	public boolean isFocused()
	{
		return valueEdit.isFocused();
	}
	
	public void setFocusChangeListener(OnFocusChangeListener listener)
	{
		valueEdit.setOnFocusChangeListener(listener);
	}
	
	public void setHintColor(int color)
	{
		valueEdit.setHintTextColor(color);
	}

	public void setIsInputMoney(boolean inputMoney){
		this.inputMoney = inputMoney;
	}
	
	public void setLabelColor(int color)
	{
		labelView.setTextColor(color);
	}
	
	public void setLabelSize(float size)
	{
		labelView.setTextSize(size);
	}
	
	/**
	 * Replaces every input filter on the field with a single length cap.
	 */
	public void setMaxLength(int length)
	{
		valueEdit.setFilters(new InputFilter[]{  
			    new InputFilter.LengthFilter(length)}); 
	}
	
	public void setMaxLines(int lines)
	{
		valueEdit.setMaxLines(lines);
		runTextView.setMaxLines(lines);
	}

	public void setMoneyAllowNegtive(boolean allowNegative){
		this.allowNegative = allowNegative;
	}
	
	@Override
	public void setOnClickListener(OnClickListener listenter)
	{
		valueEdit.setOnClickListener(listenter);
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener)
	{
		valueEdit.setOnFocusChangeListener(listener);
	}
	
	public void setOnTextChangedListener(TextWatcher textWather)
	{
		valueEdit.addTextChangedListener(textWather);
	}
	
	public void setRunTextColor(int color)
	{
		runTextView.setTextColor(color);
	}
	
	/**
	 * Null or the text "null" becomes "". In money mode the editor keeps the raw value, e.g.
	 * "1234.5", and only the read-only view is formatted.
	 */
	public void setText(String content)
	{
		if(content == null || "null".equals(content.toString()))
			content="";
			
		if (moneyMode){
			valueEdit.setText(content);
			if(roundMoney)
				runTextView.setText(StringUtil.formatYuan(content));
			else
				runTextView.setText(StringUtil.formatYuanWithGrouping(content));
		}
		else
		{
			runTextView.setText(StringUtil.emptyIfNull(content));
			valueEdit.setText(content);
		}
		
		// Refreshed after each write, so the clear button follows the new value, the enabled state
		// and editable.
		setBtnClear(content);
	}

	public void setOnResultListener(OnResultListener resultListener){
		this.resultListener = resultListener;
	}

	public void setTextChangeListener(TextChangeListener textChangeListener){
		this.textChangeListener = textChangeListener;
	}
	
	public void setTextSize(int size)
	{
		runTextView.setTextSize(size);
	}
	
	public void setTextValueColor(int color)
	{
		valueEdit.setTextColor(color);
		runTextView.setTextColor(color);
	}
	
	public void setTopLineVisiable(boolean isVisiable){
		LinearLayout topLine = (LinearLayout) findViewById(R.id.line);
		if (isVisiable)
			topLine.setVisibility(View.VISIBLE);
		else
			topLine.setVisibility(View.GONE);
	}
	
	public void setTxtValueHint(String hint)
	{
		valueEdit.setHint(hint);
	}
	
	/**
	 * The unit label is made visible here, and nothing in this class hides it again.
	 */
	public void setUnitName(String unitName)
	{
		TextView name = findViewById(R.id.unit_name);
		name.setVisibility(View.VISIBLE);
		name.setText(unitName);
	}
	
	/**
	 * Writes the raw text to both views with no money formatting and without refreshing the clear
	 * button.
	 */
	public void setUnitText(String text)
	{
		runTextView.setText(text);
		valueEdit.setText(text);
	}

	/**
	 * Moves the cursor to index, collapsing any selection into that single position.
	 */
	public void setValueSelected(int index){
		Selection.setSelection(valueEdit.getText(),index);
	}



}
