/*
 * Drives a five-button bottom menu whose selected item is kept in selectedMenu, numbered 1 to 5,
 * while callers pass indexes 0 to 4. setSelectMenuByIndex sets the selected image on one button
 * and the plain image on the other four, and setMenuClickListener attaches handlers by the same
 * index. The first button has selected and unselected images, each with an unread variant shown
 * when BaseActivity.hasNoReadIO is true and BaseActivity.IsOpenIO is 1; setNoReadIcon also
 * requires its isNoRead argument. Only the two-argument constructor inflates the layout, and all
 * the other methods look up its children.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * @Title: MainBottomBarView.java
 * @Description: 主页面自定义底部菜单栏
 */
public class MainBottomBarView extends RelativeLayout
{
	private Context context;
	private Activity activity;
	//默认为业务通知
	private int selectedMenu = 1;
	
	public MainBottomBarView(Context context)
	{
		super(context);
	}

	public MainBottomBarView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context=context;
		// The context must be an Activity, or this cast throws.
		activity = (Activity)this.context;
		LayoutInflater.from(context).inflate(R.layout.main_bottom_menu_bar, this, true);
		
		context.obtainStyledAttributes(attrs, R.styleable.Form);
		// At this point selectedMenu still holds its initial value 1, so case 1 runs and gives the
		// first button its selected image, using the unread variant when both static flags hold.
		switch(selectedMenu){
		case 1:
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_new_s);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_s);
			break;
		case 2:
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2_s);
			break;
		case 3:
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3_s);
			break;
		case 4:
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4_s);
			break;
		case 5:
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5_s);
			break;
		}
		if(1 != selectedMenu){
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_n);
		}		
	}
	
	/**
	 * Index 0 maps to bottom_btn_1 and index 4 to bottom_btn_5; any other index attaches nothing.
	 */
	public void setMenuClickListener(int menuIndex, OnClickListener clickListener){
		switch(menuIndex){
		case 0:
			findViewById(R.id.bottom_btn_1).setOnClickListener(clickListener);
			break;
		case 1:
			findViewById(R.id.bottom_btn_2).setOnClickListener(clickListener);
			break;
		case 2:
			findViewById(R.id.bottom_btn_3).setOnClickListener(clickListener);
			break;
		case 3:
			findViewById(R.id.bottom_btn_4).setOnClickListener(clickListener);
			break;
		case 4:
			findViewById(R.id.bottom_btn_5).setOnClickListener(clickListener);
			break;
		}
	}
	
	/**
	 * This hides or shows the whole fifth container, not just its button.
	 */
	public void setLastMenuDisplay(boolean isShow){
		if(isShow)
			findViewById(R.id.bottom_ll_5).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.bottom_ll_5).setVisibility(View.GONE);
	}
	
	/**
	 * @Title: setNoReadIcon
	 * @Description: 根据未读状态设置业务通知图标
	 */
	public void setNoReadIcon(boolean isNoRead){
		// Writes the selected item and both static notice flags to the error log under the tag
		// "Bottom".
		LogUtil.logError("Bottom",selectedMenu+"");
		LogUtil.logError("Bottom",BaseActivity.hasNoReadIO+"");
		LogUtil.logError("Bottom",BaseActivity.IsOpenIO+"");
		// The selected item decides whether the first button gets a selected or an unselected
		// image, and the unread variant needs isNoRead as well as both static flags.
		if(1 == selectedMenu){
			if(BaseActivity.hasNoReadIO && isNoRead && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_new_s);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_s);				
		}else{
			if(BaseActivity.hasNoReadIO && isNoRead && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1);
		}
	}
	/**
	 * @Title: setSelectMenuByIndex
	 * @param menuIndex 已选菜单项目下标：0开始
	 */
	public void setSelectMenuByIndex(int menuIndex){
		// Each case stores index + 1, so index 2 stores 3, and resets all five backgrounds so that
		// one button looks selected. Here the first button's unread variant depends only on the
		// static flags, not on an isNoRead argument. An index outside 0 to 4 changes nothing.
		switch(menuIndex){
		case 0:
			selectedMenu = 1;
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_new_s);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1_s);
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2);
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3);
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4);
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5);
			break;
		case 1:
			selectedMenu = 2;
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1);
			
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2_s);
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3);
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4);
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5);
			break;
		case 2:
			selectedMenu = 3;
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1);
			
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2);
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3_s);
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4);
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5);
			break;
		case 3:
			selectedMenu = 4;
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1);
			
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2);
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3);
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4_s);
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5);
			break;
		case 4:
			selectedMenu = 5;
			if(BaseActivity.hasNoReadIO && BaseActivity.IsOpenIO==1){
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_new_1);
			}else
				findViewById(R.id.bottom_btn_1).setBackgroundResource(R.drawable.bottom_btn_1);
			
			findViewById(R.id.bottom_btn_2).setBackgroundResource(R.drawable.bottom_btn_2);
			findViewById(R.id.bottom_btn_3).setBackgroundResource(R.drawable.bottom_btn_3);
			findViewById(R.id.bottom_btn_4).setBackgroundResource(R.drawable.bottom_btn_4);
			findViewById(R.id.bottom_btn_5).setBackgroundResource(R.drawable.bottom_btn_5_s);
			break;
		}
	}
}
