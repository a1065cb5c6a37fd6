/*
 * One row for entering an initial stock quantity under two labels read from a JSON record. The
 * record given to setData is kept, and getData writes the edited quantity back into that same
 * object, so setData must come first. The value appears in two views: an EditText while
 * enabledState is true and a read-only TextView otherwise, with setState swapping them and
 * setBtnClear deciding whether the clear button shows. The single-argument constructor inflates
 * the layout and wires the clear, touch and text-change listeners.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FormYCInitStockEdit extends RelativeLayout {
	public FormYCInitStockEdit(Context context) {
		super(context);
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.form_yc_edittext, this,true);   
		
		ysLabel = (TextView) this.findViewById(R.id.ysLabel);
		cmLabel = (TextView) this.findViewById(R.id.cmLabel);		
    	valueEdit = (EditText) this.findViewById(R.id.txtValue);
    	runValueView = (TextView) this.findViewById(R.id.runtxtValue);
    	clearButton = (ImageButton) findViewById(R.id.btnClear);
    	clearButton.setOnClickListener(new InitStockClearListener(this));
 		valueEdit.setOnTouchListener(new InitStockFocusListener(this));
		valueEdit.addTextChangedListener(new ValueTextWatcher(this));
	}
	public  FormYCInitStockEdit(Context context ,AttributeSet attrs){
		super(context,attrs);	
	}
	
	TextView ysLabel =null;
	TextView cmLabel = null;
	EditText valueEdit = null;
	TextView runValueView = null;
	/**
	 * Written only by setState; setBtnClear and setData read it to hide the clear button and to
	 * default blank quantities.
	 */
	Boolean enabledState = true;
	
	JSONObject data = null;
	/**
	 * Holds the quantity as last loaded by setData, after defaulting; later typing in the field
	 * does not update it.
	 */
	public String initStock = "";
	ImageButton clearButton;
	
	/** 
	 * 根据状态确定是否显示清除按钮  
	 * 
	 */
	final void setBtnClear(String text){
		// All three must hold: non-blank text, the EditText itself enabled, and the row's own
		// enabledState.
		if(StringUtil.isNotBlank(text)&&valueEdit.isEnabled()&&enabledState)
			clearButton.setVisibility(View.VISIBLE);
		else
			clearButton.setVisibility(View.GONE);
	}
	
	/**
	 * setState(false) runs first, then all four text views are greyed, overriding the label
	 * colours setState just chose.
	 */
	public void setDisabledAppearance(){
		setState(false);
		
		ysLabel.setTextColor(getResources().getColor(R.color.gray_unable_text));
		cmLabel.setTextColor(getResources().getColor(R.color.gray_unable_text));
		runValueView.setTextColor(getResources().getColor(R.color.gray_unable_text));
    	valueEdit.setTextColor(getResources().getColor(R.color.gray_unable_text));
	}
	
	/**
	 * Focus is delegated to the inner EditText, so clearing or checking focus on this row acts on
	 * the field.
	 */
	@Override
	public void clearFocus(){
		valueEdit.clearFocus();
	}
	
	public JSONObject getData(){
		try {
			// put replaces any existing "InitStock" entry, so the caller's object is changed in
			// place as well as returned.
			this.data.put("InitStock", valueEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.data;
	}
	
	public String getText(){
		return valueEdit.getText().toString();
	}
	
	public EditText getTxtValueView(){
		return this.valueEdit;		
	}
	
	@Override
	public boolean isFocused(){
		return this.valueEdit.isFocused();
	}
	
	public void setData(JSONObject data){
		this.data = data;
		String ysName = CommonUtil2.getJsonStringIgnoreCase(data, "YSName");
		String cmName = CommonUtil2.getJsonStringIgnoreCase(data, "CMName");
		String initStock =  CommonUtil2.getJsonStringIgnoreCase(data, "InitStock");
		
		// For a read-only row a blank quantity is shown as "0"; editable rows keep it blank.
		// setState must be called before setData for this default to apply.
		if(!enabledState&&StringUtil.isBlank(initStock)){
			initStock = "0";
		}
		
		this.initStock = initStock;
		
		ysLabel.setText(ysName);
		cmLabel.setText(cmName);
		    	
		// Setting the field's text also fires the text watcher added in the constructor.
		valueEdit.setText(initStock);
    	runValueView.setText(initStock);
	}
	
	public void setFocusChangeListener(OnFocusChangeListener listener){
		valueEdit.setOnFocusChangeListener(listener);
	}
	
	public void setLabelColor(int color){
		ysLabel.setTextColor(color);
		cmLabel.setTextColor(color);
	}
	
	/**
	 * Click and focus listeners go to the inner EditText rather than this layout, so taps on the
	 * labels do not trigger them.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener){
		valueEdit.setOnClickListener(listener);		
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener){
		valueEdit.setOnFocusChangeListener(listener);
	}
	
	/**
	 * The watcher is added, not swapped, so repeated calls stack watchers on the field.
	 */
	public void setOnTextChangedListener(TextWatcher textWatcher){
		valueEdit.addTextChangedListener(textWatcher);
	}
	
	public void setRunTextColor(int color){
		runValueView.setTextColor(color);
 	}
	
	public void setShowLine(boolean shown){
		LinearLayout line = (LinearLayout)findViewById(R.id.line);
		
		if(shown){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
	}
	
	/**
	 * true shows the EditText and recomputes the clear button; false hides the field and button
	 * and shows the read-only copy instead.
	 */
	public void setState(boolean b){
		enabledState = b;
		
		if(b){
			ysLabel.setTextColor(getResources().getColor(R.color.form_label));
		    cmLabel.setTextColor(getResources().getColor(R.color.form_label));
			valueEdit.setVisibility(View.VISIBLE);
			setBtnClear(valueEdit.getText().toString());
			runValueView.setVisibility(View.GONE);
		}
		else{
			ysLabel.setTextColor(getResources().getColor(R.color.detail_label));
			cmLabel.setTextColor(getResources().getColor(R.color.detail_label));
			valueEdit.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			runValueView.setVisibility(View.VISIBLE);
		}
	}
	
    public void setText(String name) {
    	// null or "null" becomes "" for both views, so emptyIfNull always receives a non-null
    	// value here.
    	if(name==null||"null".equals(name.toString()))
    		name = "";
    	
    	runValueView.setText(StringUtil.emptyIfNull(name));
    	valueEdit.setText(name);
    	setBtnClear(name);
	}  
	
	public void setTextValueColor(int color){
		valueEdit.setTextColor(color);
		runValueView.setTextColor(color);
	}
}
