/*
 * Shows one label–value row with an optional divider line, inflated from common_item_view and
 * filled through setLabelAndValue.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

public class CommonItemView extends RelativeLayout {
	TextView labelView = null;
	TextView valueView = null;
	private LinearLayout lineView = null;
        
	public CommonItemView(Context context,AttributeSet attrs){
		super(context,attrs);
		// Attaching the inflated layout to this view lets the lookups below find the label, value
		// and line children.
		LayoutInflater.from(context).inflate(R.layout.common_item_view, this,true);
		this.labelView = (TextView)findViewById(R.id.txtLabel);
		this.valueView = (TextView)findViewById(R.id.runtxtValue);
		this.lineView = (LinearLayout)findViewById(R.id.line);
	}
	
	public void setLabelAndValue(String label,String value){
		this.labelView.setText(label);
		this.valueView.setText(value);
	}
	
        /**
         * The listener goes on the inner ll_main child rather than on this view, so that container
         * receives the taps.
         */
        public void setMainOnclickListener(OnClickListener onclickListener){
        	findViewById(R.id.ll_main).setOnClickListener(onclickListener);
        }
	
	public void setShowLine(boolean isShowLine){
		// GONE removes the divider's space from the layout, and VISIBLE restores it.
		if(isShowLine){
			this.lineView.setVisibility(View.VISIBLE);
		}else{
			this.lineView.setVisibility(View.GONE);
		}
	}
}
