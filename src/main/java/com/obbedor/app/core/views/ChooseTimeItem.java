/*
 * One selectable row of the date picker, made of a text label from the "label" attribute, a
 * divider line controlled by "showline" (shown by default) and a check image that setChoose shows
 * or hides. Both constructors run initView, which reads these attributes through StyleableUtil.
 * The constructor without attributes leaves attrs null.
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

import com.obbedor.wise.seller.clothes.R;

public class ChooseTimeItem extends RelativeLayout{
	public ChooseTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		
		initView();
	}
	
	public ChooseTimeItem(Context context) {
		super(context);
		this.context = context;
		
		initView();
	}


	OnClickListener clickListener = null;
	
	TextView label = null;
	ImageView stateImage = null;
	private Context context;
	private AttributeSet attrs;
	
	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.choose_time_item, this, true);
		
		label = (TextView)findViewById(R.id.txtLabel);
		stateImage = (ImageView)findViewById(R.id.choose_state_img);
		// The label attribute reaches the TextView through setDate, which only sets its text.
		String vlabel = StyleableUtil.getStringAttribute(attrs,"label");
		
		
		boolean showline = StyleableUtil.getBooleanAttribute(attrs,"showline", true);
		LinearLayout line = (LinearLayout)findViewById(R.id.line);
		if(showline){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
		setDate(vlabel);
	}
	
	public void setChoose(boolean choose){
		if(choose){
			stateImage.setVisibility(View.VISIBLE);
		}else{
			stateImage.setVisibility(View.GONE);
		}
	}
	
	public void setDate(String date){
		label.setText(date);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}
}
