/*
 * A single profit-breakdown row: a label, a percentage, an amount and a horizontal bar whose width
 * is a share of the screen width. bindWithState is the compact form, with a large AmtView amount,
 * hidden percent text and an optional bar, and it marks state 1 in the label. bindWithFlags shows
 * the percent and a plain yuan amount, picks blue or orange bar drawables, and can hide the first
 * line and the percent. In bindWithFlags some rows show "-" instead of values, based on a function
 * permission or a report flag.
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
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.report.profit.ProfitReportActivity;
import com.obbedor.wise.seller.clothes.views.AmtView;

/**
 * 盈利构成元素
 */
public class ProfitItem extends RelativeLayout {
	
	private Context context = null;
	
	public ProfitItem(Context context) {
		super(context);
		this.context = context;
		// attachToRoot is true, so the layout's views become children of this item, which the
		// findViewById calls in both bind methods depend on.
		LayoutInflater.from(context).inflate(R.layout.profit_item, this, true);
	}

	public ProfitItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.profit_item, this, true);
	}
	
	public void bindWithState(String name, String percent, String amt, boolean isShowPro, int state)
	{
		TextView label = ((TextView)findViewById(R.id.label));
		label.setTextColor(getResources().getColor(R.color.report_state_nametext));
		TextView percentView = ((TextView)findViewById(R.id.percent));
		percentView.setVisibility(View.GONE);
		TextView amtView = ((TextView)findViewById(R.id.amt));
	    AmtView accountAmtView = (AmtView) findViewById(R.id.account_amt);
		accountAmtView.setAmtTextSize(18);
		amtView.setVisibility(View.GONE);
		ImageView img = ((ImageView)findViewById(R.id.percent_img));
		if(1 == state) {
			label.setText(name + "(已停用)");
			label.setTextColor(getResources().getColor(R.color.text_color_one));
		}
		else
		{
			label.setText(name);
		}
		((LinearLayout)findViewById(R.id.first_line)).setVisibility(View.GONE);
		double percentNum = 0;
		if(StringUtil.isNotBlank(percent))
			percentNum = StringUtil.parseRoundedDouble(percent);
		accountAmtView.setAmount(amt, getResources().getColor(R.color.text_color_two));


		RelativeLayout percentImgLayout = (RelativeLayout)findViewById(R.id.percent_img_ll);
		if(isShowPro) {
			percentImgLayout.setVisibility(VISIBLE);
			// Screen width is taken from BaseActivity.baseAct, not from this view's context.
			int w = CommonUtil.getScreenWidth(BaseActivity.baseAct);
			
			// LayoutParams resolves to RelativeLayout.LayoutParams, matching the RelativeLayout
			// percent_img_ll that holds the bar.
			LayoutParams params = (LayoutParams) img.getLayoutParams();
			
			// Bar width is (screen width - 50) * fraction, truncated; e.g. 1080 wide and "0.25"
			// gives 1030 * 0.25 = 257.5, so 257 px.
			params.width = (int) ((w - 50) * percentNum);
			
			img.setLayoutParams(params);
			
			// Exact comparison: only a fraction of exactly 1 gets blue_bar, and any other value
			// gets blue_bar_left_round.
			if(percentNum == 1)
				img.setBackgroundResource(R.drawable.blue_bar);
			else
				img.setBackgroundResource(R.drawable.blue_bar_left_round);
		} else percentImgLayout.setVisibility(GONE);
	}
	
	public void bindWithFlags(String name, String percent, String amt, boolean isLeftRound, 
			boolean isHideFirstLine, boolean isHidePercent )
	{
		TextView label = ((TextView)findViewById(R.id.label));
		TextView percentView = ((TextView)findViewById(R.id.percent));
		TextView amtView = ((TextView)findViewById(R.id.amt));
		ImageView img = ((ImageView)findViewById(R.id.percent_img));
		
		label.setText(name);
		double percentNum = 0;
		if(StringUtil.isNotBlank(percent))
			percentNum = StringUtil.parseRoundedDouble(percent);
		// Shows the fraction times 100 with a "%" sign, so 0.25 displays as a value near 25
		// followed by "%".
		percentView.setText(StringUtil.normalizeMoney(""+StringUtil.multiply2(percentNum,100)) + "%");
		amtView.setText(StringUtil.formatYuan(amt));
		
		
		int w = CommonUtil.getScreenWidth(BaseActivity.baseAct);
		
		LayoutParams params = (LayoutParams) img.getLayoutParams();
		
		params.width = (int) ((w - 50) * percentNum);
		
		img.setLayoutParams(params);
		
		if(isLeftRound) {
			if(percentNum == 1)
				img.setBackgroundResource(R.drawable.blue_bar);
			else
				img.setBackgroundResource(R.drawable.blue_bar_left_round);
		} else {
			//橙色
			if(percentNum == 1)
				img.setBackgroundResource(R.drawable.orange_bg);
			else
				img.setBackgroundResource(R.drawable.yellow_bar_left_round);
		}
		
		LinearLayout first_line =(LinearLayout) findViewById(R.id.first_line);
		
		if(isHideFirstLine)
			first_line.setVisibility(View.GONE);
		else
			first_line.setVisibility(View.VISIBLE);
		
		// Only hides; a later call with false does not make the percent or bar visible again.
		if(isHidePercent) {
			percentView.setVisibility(View.GONE);
			findViewById(R.id.percent_img_ll).setVisibility(View.GONE);
		}
		
		// These overrides run after the values above, so they replace the percent and amount text;
		// a null name would throw here.
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5) &&
				(name.equals("盘盈") || name.equals("盘亏") || name.equals("销售毛利") )){
			percentView.setText("-");
			amtView.setText("-");
		}
		// The outbound freight row shows dashes while ProfitReportActivity.IsOpenIO is 0.
		if(name.equals("出库运费") && ProfitReportActivity.IsOpenIO == 0) {
			percentView.setText("-");
			amtView.setText("-");
		}
		
	}
}
