/*
 * A labelled search input built from the search_edittext layout. The two-argument constructor
 * inflates it, reads the showline, label and hint attributes through StyleableUtil, and attaches
 * clear, touch and text-change listeners that each receive this view. Only that constructor
 * inflates, so with the one-argument constructor the child view fields stay null.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class SearchFormEditText extends RelativeLayout {
	
	TextView label = null;
	EditText valueEdit = null;
	ImageButton clearButton;
	private Context context;
	private AttributeSet attrs;

	public SearchFormEditText(Context context) {
		super(context);
		this.context = context;
	}

	public SearchFormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.search_edittext, this, true);

		label = (TextView) findViewById(R.id.txtLabel);
		valueEdit = (EditText) findViewById(R.id.txtValue);
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new SearchFormClearListener(this));
		
		LinearLayout line = (LinearLayout)findViewById(R.id.line);
		// showline defaults to true when the attribute is absent, so the divider line stays
		// visible unless the attribute turns it off.
		Boolean showLine = StyleableUtil.getBooleanAttribute(attrs, "showline", true);
		if (showLine) {
			line.setVisibility(VISIBLE);
		}
		else {
			line.setVisibility(GONE);
		}
		
		// This local string shadows the label field; setLabel below writes it into the TextView
		// held by that field.
		String label = StyleableUtil.getStringAttribute(attrs, "label");
		
		setLabel(label);
		
		// This runs after setLabel, so a non-blank hint attribute replaces the prompt that
		// setLabel derived from the label.
		String hint = StyleableUtil.getStringAttribute(attrs, "hint");
		if(StringUtil.isNotBlank(hint)){
			valueEdit.setHint(hint);
		}
		valueEdit.setOnTouchListener(new SearchFormTouchListener(this));
		valueEdit.addTextChangedListener(new SearchFormTextWatcher(this));
	}	
	
	/**
	 * Shows the clear button for non-blank text and sets it to GONE otherwise, so it takes no
	 * layout space.
	 */
	final void setBtnClear(String text){
		if(StringUtil.isNotBlank(text))
			clearButton.setVisibility(View.VISIBLE);
		else
			clearButton.setVisibility(View.GONE);
	}
	
	public String getText(){
		return valueEdit.getText().toString();
	}
	
	/**
	 * For non-blank text, sets the label and, only when the input is enabled, a hint made of a
	 * fixed prompt followed by the label. Blank or null text hides the whole llLabel row instead.
	 */
	public void setLabel(String txt){
		if(StringUtil.isNotBlank(txt)){
			label.setText(txt);
			if(valueEdit.isEnabled())
				valueEdit.setHint("请输入" + txt);
		}else{
			findViewById(R.id.llLabel).setVisibility(GONE);
		}
	}	
	
	public void setText(String txt){
		valueEdit.setText(txt);
	}
	
	public void setTxtValueHint(String txt){
		valueEdit.setHint(txt);
	}
}
