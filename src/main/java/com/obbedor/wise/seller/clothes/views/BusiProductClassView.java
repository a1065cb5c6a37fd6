/*
 * A category list row inflated from busi_product_class_view, with a class name, a select arrow, a
 * right divider and a bottom divider. setItemIsSelected switches between two looks and records the
 * choice in the public selected field. Selected means a white background with the arrow and no
 * right line. Unselected means main_bg with the right line and no arrow. The background and the
 * click listener belong to the inner main_ll container, not to this view.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class BusiProductClassView extends RelativeLayout{
	
	private TextView classNameView = null;
	public BusiProductClassView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.busi_product_class_view, this,true);
		classNameView = (TextView)findViewById(R.id.class_name);
	}
	
	public BusiProductClassView(Context context, AttributeSet attrs) {
		super(context,attrs);

		LayoutInflater.from(context).inflate(R.layout.busi_product_class_view, this,true);
		
		classNameView = (TextView)findViewById(R.id.class_name);
	}
	
	/**
	 * The arrow becomes INVISIBLE rather than GONE, so it keeps its space and the name does not
	 * shift on selection; the two divider setters use GONE.
	 */
	public void setArrowVisiable(boolean visible)
	{
		if(visible)
			findViewById(R.id.select_arrow).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.select_arrow).setVisibility(View.INVISIBLE);
	}
	
	public void setButtomlineVisiable(boolean visible)
	{
		if(visible)
			findViewById(R.id.buttom_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.buttom_line).setVisibility(View.GONE);
	}
	
	/**
	 * Holds the last value passed to setItemIsSelected; the other setters do not touch it.
	 */
	public boolean selected = false;
	public void setItemIsSelected(boolean isSelctd)
	{
		if(isSelctd)
		{
			selected = true;
			setMainBackground(getResources().getColor(R.color.white));
			setRightlineVisiable(false);
			setArrowVisiable(true);
		}else{
			selected = false;
			setMainBackground(getResources().getColor(R.color.main_bg));
			setRightlineVisiable(true);
			setArrowVisiable(false);
		}
	}
	
	public void setMainBackground(int bgColor)
	{
		findViewById(R.id.main_ll).setBackgroundColor(bgColor);
	}
	
	/**
	 * A null listener is ignored, so this method cannot clear a listener set earlier.
	 */
	public void setMainOnClickListener(OnClickListener listener)
	{
		if(listener!=null)
			findViewById(R.id.main_ll).setOnClickListener(listener);
	}
	
	public void setRightlineVisiable(boolean visible)
	{
		if(visible)
			findViewById(R.id.right_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.right_line).setVisibility(View.GONE);
	}
	
	/**
	 * A name that StringUtil.isBlank rejects, null included, shows the fixed "全部分类" label instead.
	 */
	public void setText(String className)
	{
		if(StringUtil.isBlank(className))
			classNameView.setText("全部分类");
		else
			classNameView.setText(className);
	}
}
