/*
 * A tappable menu row with a label, a required-input icon, a right-hand tips text, an arrow and a
 * separator line. The XML constructor reads "mustinput" (default false), "showline" (default true)
 * and "label". The code constructor hides the icon, shows the line and sets the tips container's
 * margins. getText and setText act on the tips text, not the label.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;

public class MenuView extends RelativeLayout { 
	
	TextView label = null;
	TextView tipsView = null;
	ImageView mustInputIcon = null;
	private LinearLayout arrowLayout = null;
	private Context context;
	private AttributeSet attributeSet;
	
	
	public MenuView(Context context, AttributeSet attrs) {  
		super(context, attrs);
		
		this.context = context;
		this.attributeSet = attrs;
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.form_menu, this,true);   
		
		label = (TextView) this.findViewById(R.id.txtLabel);
		mustInputIcon= (ImageView) this.findViewById(R.id.mustInput);
		arrowLayout= (LinearLayout) this.findViewById(R.id.arrow_ll);
		tipsView= (TextView) this.findViewById(R.id.txt_tips);
		
		context.obtainStyledAttributes(attrs, R.styleable.Form);
        
		// INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or not
		// a row is required.
		if(!StyleableUtil.getBooleanAttribute(attrs, "mustinput", false)){
			mustInputIcon.setVisibility(View.INVISIBLE);
		}else{
			mustInputIcon.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lineLayout = (LinearLayout) this.findViewById(R.id.line);
		if(StyleableUtil.getBooleanAttribute(attrs, "showline", true))
			lineLayout.setVisibility(View.VISIBLE);
		else
			lineLayout.setVisibility(View.GONE);
		
		String t = StyleableUtil.getStringAttribute(attrs, "label");
		// Set even when the attribute is missing, in which case the label shows whatever
		// getStringAttribute returned.
		label.setText(t);
	}
	
	public MenuView(Context context){
		super(context);
		
		this.context = context;
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.form_menu, this,true);
		
		label = (TextView) this.findViewById(R.id.txtLabel);
		mustInputIcon= (ImageView) this.findViewById(R.id.mustInput);
		arrowLayout= (LinearLayout) this.findViewById(R.id.arrow_ll);
		tipsView= (TextView) this.findViewById(R.id.txt_tips);
		
		mustInputIcon.setVisibility(View.INVISIBLE);
		LinearLayout lineLayout = (LinearLayout) this.findViewById(R.id.line);
        lineLayout.setVisibility(View.VISIBLE);
        
        RelativeLayout txtTipsLayout = (RelativeLayout)this.findViewById(R.id.txt_tips_rl);
        LinearLayout.LayoutParams txtTipsLayParams = (LinearLayout.LayoutParams) txtTipsLayout.getLayoutParams();
        // setMargins takes pixel values, so these margins are not scaled by screen density.
        txtTipsLayParams.setMargins(5, 0, 12, 0);
        txtTipsLayout.setLayoutParams(txtTipsLayParams);
	}
	
	/**
	 * The colour comes from the static BaseActivity.baseAct, not this view's context, so that
	 * activity must be set before this is called.
	 */
	public void setDefaultBackground(){
		((LinearLayout)this.findViewById(R.id.main_ll)).setBackgroundColor(BaseActivity.baseAct.getResources().getColor(R.color.list_item_label));	
	}
	
	public void showTips(String tips,int color)
	{
		// Makes the tips text visible in case the layout starts it hidden, then applies the text
		// and colour.
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setText(tips);
		tipsView.setTextColor(color);
	}
	
	public void setArrowVisible(boolean visible){
		if(visible)
			arrowLayout.setVisibility(View.VISIBLE);
		else
			arrowLayout.setVisibility(View.GONE);
	}
	
	/**
	 * With b true and showIcon false the icon keeps its current visibility; with b false the icon
	 * is always hidden.
	 */
	public void setLabelState(boolean b,boolean showIcon){
		if(b){
			if(showIcon)
				mustInputIcon.setVisibility(View.VISIBLE);
			label.setTextColor(getResources().getColor(R.color.form_label));
		}
		else{
			mustInputIcon.setVisibility(View.INVISIBLE);
			label.setTextColor(getResources().getColor(R.color.detail_label));
		}
	}
	
	public String getText(){
		return tipsView.getText().toString();
	}
	
	public void setLabel(String text){
		label.setText(text);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE directly rather than a boolean.
	 */
	public void setLineVisiable(int visiable){
		((LinearLayout)this.findViewById(R.id.line)).setVisibility(visiable);
	}

	/**
	 * A row that can't be clicked hides its arrow and drops its pressed state.
	 */
	public void setCanClick(boolean canClick){
		setArrowVisible(canClick);
		setClickable(canClick);
	}

	/**
	 * Like showTips but without a colour argument, so the text keeps its current colour.
	 */
	public void setText(String name) {
    	tipsView.setVisibility(View.VISIBLE);
		tipsView.setText(name);
	}
}
