/*
 * A sort-header bar with four clickable columns, inflated from select_rank. The constructor caches
 * every title, arrow icon and icon container, and gives each column cell a click listener that
 * receives this view. Callers relabel columns with the show* and set*Txt methods, hide cells with
 * setViewGone or hideHeaderViews, and register a RankListener through setrank. The state array and
 * listener sit in package-visible fields next to public views, so other classes can read and
 * change them.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * 排序选择控件，提供日期、单号、名称、金额四项排序
 */
public class SelectRank extends LinearLayout {
	/**
	 * These are public so code outside the view can show, hide or swap the sort arrows and column
	 * titles directly.
	 */
	public LinearLayout dataIconLayout;
	public LinearLayout numIconLayout;
	public LinearLayout nameIconLayout;
	public LinearLayout priceIconLayout;
	public ImageView numDownIcon;
	public ImageView numUpIcon;
	public ImageView dataDownIcon;
	public ImageView dataUpIcon;
	public ImageView nameDownIcon;
	public ImageView nameUpIcon;
	public ImageView priceDownIcon;
	public ImageView priceUpIcon;
	public TextView dataText;
	public TextView priceText;
	public TextView numText;
	public TextView nameText;
	
	/**
	 * Set by setrank; it stays null until a caller registers one.
	 */
	RankListener listener;
	
	/**
	 * Four slots, one per column; the constructor creates them empty, all null.
	 */
	String[] state;
	private Context context;
	/**
	 * Cast from the constructor's context, so this view can only be built with an Activity
	 * context. Any other Context throws ClassCastException.
	 */
	private Activity activity;

	public SelectRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (Activity) this.context;

		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.select_rank, this, true);
		
		dataDownIcon = (ImageView) findViewById(R.id.iv_data_down);
		dataUpIcon = (ImageView) findViewById(R.id.iv_data_up);
		numDownIcon = (ImageView) findViewById(R.id.iv_num_down);
		numUpIcon = (ImageView) findViewById(R.id.iv_num_up);
		nameDownIcon = (ImageView) findViewById(R.id.iv_name_down);
		nameUpIcon = (ImageView) findViewById(R.id.iv_name_up);
		priceDownIcon = (ImageView) findViewById(R.id.iv_price_down);
		priceUpIcon = (ImageView) findViewById(R.id.iv_price_up);		
		dataIconLayout = (LinearLayout) findViewById(R.id.ll_data_iv);
		numIconLayout = (LinearLayout) findViewById(R.id.ll_num_iv);
		nameIconLayout = (LinearLayout) findViewById(R.id.ll_name_iv);
		priceIconLayout = (LinearLayout) findViewById(R.id.ll_price_iv);
		dataText = (TextView) findViewById(R.id.tv_data);
		numText = (TextView) findViewById(R.id.tv_num);
		nameText = (TextView) findViewById(R.id.tv_name);		
		priceText = (TextView) findViewById(R.id.tv_price);
		
		state = new String[4];		
					
		LinearLayout rankDate = (LinearLayout)findViewById(R.id.ll_rank_data);
		rankDate.setOnClickListener(new SelectRankAmountClickListener(this));
		
		LinearLayout rankNum = (LinearLayout)findViewById(R.id.ll_rank_num);
		rankNum.setOnClickListener(new SelectRankCountClickListener(this));
		
		LinearLayout rankName = (LinearLayout)findViewById(R.id.ll_rank_name);
		rankName.setOnClickListener(new SelectRankPriceClickListener(this));
		
		LinearLayout rankPrice = (LinearLayout)findViewById(R.id.ll_rank_price);
		rankPrice.setOnClickListener(new SelectRankDateClickListener(this));
	}	

	/**
	 * Differs from showSupplierHeaders only in the name column title (customer versus supplier);
	 * the date, number and amount titles are the same.
	 */
	public void showCustomerHeaders(){
		dataText.setText("业务日期");
		numText.setText("单号");
		nameText.setText("客户");
		priceText.setText("金额");
	}	
	
	public void showSupplierHeaders(){
		dataText.setText("业务日期");
		numText.setText("单号");
		nameText.setText("供应商");
		priceText.setText("金额");
	}
	
	/**
	 * Hides the whole rank row, the price cell, ll_lin and view_null in one call, where
	 * setViewGone hides a single target.
	 */
	public void hideHeaderViews(){
		findViewById(R.id.ll_search_rank).setVisibility(View.GONE);
		findViewById(R.id.ll_rank_price).setVisibility(View.GONE);
		findViewById(R.id.ll_lin).setVisibility(View.GONE);
		findViewById(R.id.view_null).setVisibility(View.GONE);
	}
	
	/**
	 * Returns the field itself, not a copy, so a caller's writes change this view's state.
	 */
	public String[] getstate(){
		return state;
	}
	
	public void setDataTxt(String str){
		dataText.setText(str);
	}
	
	public void setNameTxt(String str){
		nameText.setText(str);
	}
	
	public void setNumTxt(String str){
		numText.setText(str);
	}
	
	public void setPriceTxt(String str){
		priceText.setText(str);
	}
	
	/**
	 * Codes 1, 2 and 3 hide the number, name and price cells, and 4 hides the whole ll_search_rank
	 * row. Any other value, including 0, does nothing, and the date cell has no code.
	 */
	public void setViewGone(int i){
		switch (i) {
		case 1:
			findViewById(R.id.ll_rank_num).setVisibility(View.GONE);
			break;
		case 2:
			findViewById(R.id.ll_rank_name).setVisibility(View.GONE);
			break;
		case 3:
			findViewById(R.id.ll_rank_price).setVisibility(View.GONE);
			break;
		case 4:
			findViewById(R.id.ll_search_rank).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setrank(RankListener selectRankListener){
		listener = selectRankListener;
	}
	
	/**
	 * A no-argument callback, so any details must come from elsewhere, such as getstate.
	 */
	public interface RankListener{
		public void onRankChanged();
	}
}
