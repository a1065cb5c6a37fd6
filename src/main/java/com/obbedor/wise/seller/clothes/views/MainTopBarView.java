/*
 * Builds the main page's top bar, wiring click listeners to six areas in the two-argument
 * constructor, the only one that inflates the layout. The other methods show or hide those areas
 * or set the title. setOverallSearch either keeps the search area and swaps its listener, or hides
 * it and shows the title in its place.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * @Title: MainTopBarView.java
 * @Description: 主页面自定义标题栏
 */
public class MainTopBarView extends RelativeLayout
{
	Context context;
	Activity activity;
	
	public MainTopBarView(Context context)
	{
		super(context);
	}

	public MainTopBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The context must be an Activity, or this cast throws.
		activity = (Activity) this.context;
		LayoutInflater.from(context).inflate(R.layout.mian_top_bar, this, true);
		
		// Each listener is given this view.
		this.findViewById(R.id.ll_first).setOnClickListener(new SettingClickListener(this));
		this.findViewById(R.id.ll_second).setOnClickListener(new OverallSearchClickListener(this)); // 搜索
		this.findViewById(R.id.addSaleBtn).setOnClickListener(new SaleAddClickListener(this));  // 快速开单
		this.findViewById(R.id.queryPriceBtn).setOnClickListener(new EmptyClickListener(this));
		this.findViewById(R.id.ll_dd).setOnClickListener(new DDMainClickListener(this));  //调单
		this.findViewById(R.id.ll_photo_sale).setOnClickListener(new PhotoSaleClickListener(this));  //拍照卖
	}
	
	public void hideDdEntry() {
		findViewById(R.id.ll_dd).setVisibility(View.GONE);
	}
	
	public void hideTopArea() {
		findViewById(R.id.ll_topArea).setVisibility(View.GONE);
	}
	
	public void showTopArea() {
		findViewById(R.id.ll_topArea).setVisibility(View.VISIBLE);
	}

	/**
	 * Setting up the view only makes the top area visible again.
	 */
	public void initView() {
		showTopArea();
	}

	public void showAddSaleButton() {
		findViewById(R.id.addSaleBtn).setVisibility(View.VISIBLE);
	}

	public void hideAddSaleButton() {
		findViewById(R.id.addSaleBtn).setVisibility(View.GONE);
	}

	public void setOverallSearch(boolean isOverallSearch){
		if(isOverallSearch){
			findViewById(R.id.ll_second).setVisibility(View.VISIBLE);
			// This replaces the search listener set in the constructor, so later taps go to the
			// context-specific search handler.
			findViewById(R.id.ll_second).setOnClickListener(new OverallSearchContextClickListener(this));
		}else{
			findViewById(R.id.ll_second).setVisibility(View.GONE);
			// When search is off, the title is shown in its place.
			findViewById(R.id.top_title).setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitle(String title){
		findViewById(R.id.top_title).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.top_title)).setText(title);
	}
}
