/*
 * A remark input with no label, inflated from search_remark_edittext by the two-argument
 * constructor, which attaches a clear listener and a text watcher that receive this view.
 * setBtnClear shows or hides the clear button depending on whether the text is blank.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class SearchRemarkEditText extends RelativeLayout {
	
	EditText valueEdit = null;
	ImageButton clearButton;
	private Context context;
	private AttributeSet attrs;

	/**
	 * Inflates nothing, so valueEdit and clearButton stay null with this constructor.
	 */
	public SearchRemarkEditText(Context context) {
		super(context);
		this.context = context;
	}

	public SearchRemarkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.search_remark_edittext, this, true);

		valueEdit = (EditText) findViewById(R.id.txtValue);
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new SearchRemarkClearListener(this));
		
		valueEdit.addTextChangedListener(new SearchRemarkTextWatcher(this));
	}	
	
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
	 * Null or the literal string "null" becomes empty, so setText(null) shows an empty box with
	 * the clear button hidden. The button is shown only when the new text is non-blank.
	 */
	public void setText(String txt){
		if(txt == null || "null".equals(txt.toString()))
			txt = "";
		
		valueEdit.setText(txt);
		setBtnClear(txt);
	}
}
