/*
 * Labeled form input configured from XML attributes read through StyleableUtil: label, hint, input
 * type, required icon, divider, key listeners, maximum length, enabled state and initial text. The
 * constructor inflates form_edittext, applies each attribute in turn, and attaches a touch
 * listener and a text watcher that receive this view and the maximum length. The overridden View
 * methods forward to the inner EditText, and getText and setText read and write its content.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.InputType;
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

public class CodeFormEditText extends RelativeLayout{
	
	TextView labelView = null;
	EditText valueEdit = null;
	ImageView mustInputIcon = null;
	private Context context;
	ImageButton clearButton;
	
	public CodeFormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.form_edittext, this, true);
		
		labelView = (TextView)findViewById(R.id.txtLabel);
		valueEdit = (EditText)findViewById(R.id.txtValue);		
		mustInputIcon = (ImageView)findViewById(R.id.mustInput);
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setVisibility(View.GONE);

		boolean mustinput = StyleableUtil.getBooleanAttribute(attrs,"mustinput", false);
		
		if(!mustinput){
			mustInputIcon.setVisibility(View.GONE);
		}else{
			mustInputIcon.setVisibility(View.VISIBLE);
		}

		boolean showline = StyleableUtil.getBooleanAttribute(attrs,"showline", true);
		LinearLayout line = (LinearLayout)findViewById(R.id.line);
		if(showline){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}

		String vlabel = StyleableUtil.getStringAttribute(attrs,"label");
		
		setLabel(vlabel);
		
		String inputType = StyleableUtil.getStringAttribute(attrs,"inputtype");
		
		// inputtype "1" selects numbers, "2" phone and "3" email text; any other value keeps the
		// layout's input type.
		if("1".equals(inputType)){
			valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if("2".equals(inputType)){
			valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if("3".equals(inputType)){
			valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		
		
		
		String hint = StyleableUtil.getStringAttribute(attrs, "hint");
		if(StringUtil.isNotBlank(hint))
			valueEdit.setHint(hint);
		

        boolean isNumericKeypad = StyleableUtil.getBooleanAttribute(attrs,"isNumericKeypad",false);
		if (isNumericKeypad) {
			DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
			valueEdit.setKeyListener(digitsKeyListener);
		}
		// Applied after the numeric listener, so when both flags are set the integer listener
		// wins, since setKeyListener replaces the previous one.
		boolean isIntegerKeyPad = StyleableUtil.getBooleanAttribute(attrs,"isIntegerKeypad",false);
		if (isIntegerKeyPad) {
			IntegerKeyListener intKeyListener = new IntegerKeyListener();
			valueEdit.setKeyListener(intKeyListener);
		}
		// Defaults to 200 when the attribute is absent and is passed to the text watcher.
		final int maxLength = StyleableUtil.getIntAttribute(attrs,"maxLength", 200);
		valueEdit.setOnTouchListener(new CodeFormTouchListener(this));
		valueEdit.addTextChangedListener(new CodeFormTextWatcher(this,maxLength,context));
		// setLabel already ran while the field was enabled and set a label-based hint, which the
		// hint attribute then overrode. Disabling here replaces that hint again.
		boolean enabled = StyleableUtil.getBooleanAttribute(attrs,"enabled", true);
		this.setEnabled(enabled);
		String value = StyleableUtil.getStringAttribute(attrs,"text");
		this.setText(value);
	}
	
	/**
	 * Returns false only when str is longer than size; a string exactly size long passes.
	 */
	public boolean checkLength(String str,int size){
		int length = str.length();
		if (length > size) 
	     {  
			
			return false;
	     }
		return true;
	}
	@Override
	public void clearFocus(){
		valueEdit.clearFocus();
	}
	
	public String getHint(){
		// String.valueOf turns a null hint into the text "null".
		return String.valueOf(valueEdit.getHint());
	}

	public String getLabel(){
		return String.valueOf(labelView.getText());
	}
	public String getText(){
		return valueEdit.getText().toString();
	}
	@Override
	public boolean isFocused(){
		return valueEdit.isFocused();
	}
	
	
	
	@Override
	public void setEnabled(boolean enabled) {
		valueEdit.setEnabled(enabled);
		if(!enabled){
			String valuetemp=valueEdit.getText().toString();
			if (valuetemp.equals("")) {
				valueEdit.setHint("无");
			}else {
				valueEdit.setHint("");
			}
			valueEdit.setInputType(InputType.TYPE_NULL);
			mustInputIcon.setVisibility(View.GONE);
		}
	}
	
	public void setLabel(String label){
		// A blank label hides the whole label row. A non-blank label also sets a hint built from
		// it, but only while the field is enabled.
		if(StringUtil.isNotBlank(label)){
			labelView.setText(label);
			if(valueEdit.isEnabled()){
				valueEdit.setHint("填写" + label);
			}
		}else{
			findViewById(R.id.llLabel).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		valueEdit.setOnClickListener(l);
	}
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		valueEdit.setOnFocusChangeListener(l);
	}
	public void setText(String text){
		// Both null and the literal text "null" become empty, and a disabled field then shows the
		// placeholder hint.
		if(text==null||"null".equals(text.toString())){
			text="";
		}
		if (!valueEdit.isEnabled()) {
			String valuetemp=text;
			if (valuetemp.equals("")) {
				valueEdit.setHint("无");
			}
		}
		valueEdit.setText(text);
	}

}
