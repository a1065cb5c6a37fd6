/*
 * A form row that wraps a multi-line text field with a clear button and an optional top line, all
 * inflated from one layout. Clear-button visibility is decided in one place, setBtnClear, from the
 * current text and the editable flag. setText, setCanEdit and the text watcher registered in the
 * constructor all go through it, so the button tracks both typing and edit-permission changes.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class FormRemarkEditText extends RelativeLayout {
	ImageButton btnClear;
    EditText editText = null; 
	/**
	 * Read by setBtnClear and written only by setCanEdit, so a locked field hides the clear button
	 * even when it holds text.
	 */
	private boolean editable = true;
	private LinearLayout lineLayout = null;
	private Context context;
	private AttributeSet attributeSet;
	
	public FormRemarkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.attributeSet = attrs;
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.form_remark_edittext, this,true);   
		
		editText = (EditText) this.findViewById(R.id.txtValue);
		lineLayout = (LinearLayout) findViewById(R.id.line);
				
		// "showline" defaults to true, so the top line is shown unless the XML explicitly sets it
		// false.
		if(StyleableUtil.getBooleanAttribute(attrs, "showline", true))
			lineLayout.setVisibility(View.VISIBLE);
		else
			lineLayout.setVisibility(View.GONE);
		
		context.obtainStyledAttributes(attrs, R.styleable.Form);
        
		btnClear = (ImageButton) findViewById(R.id.btnClear);
		// The clear listener and text watcher both receive this view, which lets them call back
		// into setBtnClear and the field.
		btnClear.setOnClickListener(new RemarkClearListener(this));
		editText.addTextChangedListener(new RemarkTextWatcher(this));
	}
	
	/**
	 * Needs both non-blank text and editable: "   " hides the button, and "abc" on a locked field
	 * also hides it.
	 */
	final void setBtnClear(String text){
		if(StringUtil.isNotBlank(text)&&editable)
			btnClear.setVisibility(View.VISIBLE);
		else
			btnClear.setVisibility(View.GONE);
	}
	
	public String getText(){
		return editText.getText().toString();
	}
	
	public void setBottomLineVisiable(boolean visiable){
		if(visiable)
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
	}
	
	public void setCanEdit(boolean visiable){
		this.editable = visiable;
		editText.setEnabled(visiable);
		// Both branches re-run setBtnClear so the button follows the new editable flag; only the
		// text colour differs between them.
		if(visiable){
			editText.setTextColor(getResources().getColor(R.color.form_value));
			setBtnClear(editText.getText().toString());
		}
		else{
			editText.setTextColor(getResources().getColor(R.color.detail_content));
			setBtnClear(editText.getText().toString());
		}
	}
	
	public void setFirstLineBackgrountt(int color){
		lineLayout.setBackgroundColor(color);
	}
	
	public void setMaxLength(int max){
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				max) });
	}
	
	public void setMinLines(int minlines){
		editText.setMinLines(minlines);
	}
 	
    public void setText(String name) {
		// A null value or the literal text "null" becomes an empty field, which in turn hides the
		// clear button.
		if(name==null||"null".equals(name.toString()))
			name = "";
		editText.setText(name);
		setBtnClear(name);
	} 
	
	public void setTextHint(String hint){		
		editText.setHint(hint);
	}
	
	public FormRemarkEditText(Context context){
		super(context);
		this.context = context;
	}
}
