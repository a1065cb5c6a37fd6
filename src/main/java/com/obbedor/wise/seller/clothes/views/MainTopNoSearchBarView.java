/*
 * Builds a title bar without global search. The constructor shows the XML "label" attribute as the
 * title, and setSysDataView switches between the sliding button and the system state view.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.views.StyleableUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * @Title: MainTopNoSearchBarView.java
 * @Description: 主页面自定义标题栏，不带全局搜索栏
 */
public class MainTopNoSearchBarView extends RelativeLayout
{
	private Context context;
	private Activity activity;
	
	/**
	 * This is the only constructor, and it takes the attribute set used when the view is inflated
	 * from layout XML.
	 */
	public MainTopNoSearchBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		activity = (Activity) this.context;
		LayoutInflater.from(context).inflate(R.layout.mian_top_no_search_bar, this, true);

		context.obtainStyledAttributes(attrs, R.styleable.Form);
 		// The "label" attribute from the layout becomes the title text.
 		String label = StyleableUtil.getStringAttribute(attrs, "label");
		((TextView)findViewById(R.id.title)).setText(label);
	}
	
	public void setSysDataView(boolean showSysData){
		// The two views are always set as a pair, so one is visible and the other is gone.
		if(showSysData)
		{
			findViewById(R.id.btnSliding).setVisibility(View.GONE);
			findViewById(R.id.main_top_sys_state).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.btnSliding).setVisibility(View.VISIBLE);
			findViewById(R.id.main_top_sys_state).setVisibility(View.GONE);
		}
	}
}
