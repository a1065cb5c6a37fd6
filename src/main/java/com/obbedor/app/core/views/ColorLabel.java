/*
 * Label row with edit and delete buttons. At construction both buttons are hidden unless
 * CommonUtil2.hasMenuField grants permYcClass for BaseActivity.product_yc_id. setText shows a
 * fixed placeholder for blank text, the listener setters ignore null, and hideButtons hides both
 * buttons regardless of permission.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class ColorLabel extends RelativeLayout{

	private TextView label = null;
	private Context context = null;
	public ColorLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.color_label_view, this, true);
		label = (TextView) findViewById(R.id.label);
		
		// The same permission check runs once per button.
		if(!CommonUtil2.hasMenuField(BaseActivity.product_yc_id,CommonUtil2.permYcClass))
			findViewById(R.id.edit_btn).setVisibility(View.GONE);
		
		if (!CommonUtil2.hasMenuField(BaseActivity.product_yc_id, CommonUtil2.permYcClass)) {
			findViewById(R.id.delete_btn).setVisibility(View.GONE);
		}
    }
	
	public void setText(String str){
		if(StringUtil.isBlank(str)){
			label.setText("无标签");
		}else{
			label.setText(str);
		}
	}
	
	public void setEditListener(OnClickListener listener){
		// A null listener leaves any earlier listener attached.
		if(listener != null){
			findViewById(R.id.edit_btn).setOnClickListener(listener);
		}
	}
	
	public void setDeleteListener(OnClickListener listener){
		if(listener != null){
			findViewById(R.id.delete_btn).setOnClickListener(listener);
		}
	}
	
	public void hideButtons(){
		findViewById(R.id.edit_btn).setVisibility(View.GONE);
		findViewById(R.id.delete_btn).setVisibility(View.GONE);
	}
	
}
