/*
 * A single tag label inflated from one layout by either constructor, so views created from XML and
 * from code have the same children. setText shows a "无标签" placeholder for blank text. The line,
 * background and click setters look up their child views by id on each call.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class LabelView extends RelativeLayout {
	private TextView nameView = null;

	public LabelView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.label_view, this,true);   
		
		nameView = (TextView) this.findViewById(R.id.label_name);	
	}
	
	public LabelView(Context context){
		super(context);
		
		LayoutInflater inflater =LayoutInflater.from(context);
		inflater.inflate(R.layout.label_view, this,true); 
		
		nameView = (TextView) this.findViewById(R.id.label_name);
	}
	
	public void setButtomlineVisiable(boolean visiable){
		if(visiable)
			findViewById(R.id.buttom_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.buttom_line).setVisibility(View.GONE);
	}
	
	public void setMainBackground(int color){
		this.findViewById(R.id.main_ll).setBackgroundColor(color);
	}
	
	/**
	 * A null listener is ignored, so any listener already on the main container stays in place.
	 */
	public void setMainOnClickListener(OnClickListener onClickListener){
		if(onClickListener != null)
			this.findViewById(R.id.main_ll).setOnClickListener(onClickListener);
	}
	
	/**
	 * A public flag that this class neither reads nor writes; its meaning is left to callers.
	 */
	public boolean selected = false;
	public void setRightlineVisiable(boolean visiable){
		if(visiable)
    		findViewById(R.id.right_line).setVisibility(View.VISIBLE);
    	else
    		findViewById(R.id.right_line).setVisibility(View.GONE);
	}
	
	public void setText(String text){
		// Blank covers null, empty and whitespace-only text, and all of them show the placeholder.
		if(StringUtil.isBlank(text))
    		nameView.setText("无标签");
    	else
    		nameView.setText(text);
	}

}
