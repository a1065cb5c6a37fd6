/*
 * Shows income, expenditure and account or profit totals from a report response, plus a two-circle
 * comparison of income against expenditure. setData fills three AmtView amounts, then picks one of
 * three panels. The no_permission panel shows when the typeSeparator5 function permission is
 * missing, no_data when either amount is zero or negative, and the charts panel otherwise. Inside
 * the charts panel the larger amount takes the first text and image slot with a fixed circle,
 * while the smaller one goes in the second slot, scaled by their ratio. The ReportDateChart child
 * is found at construction and exposed through getReportDateChart.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;

public class SaleProfitChart extends RelativeLayout {

	private Context context = null;
	
	/**
	 * Date selector child of the inflated layout, looked up once in each constructor.
	 */
	private ReportDateChart reportDateChart = null;
	
	public SaleProfitChart(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sale_profit_chart, this,
				true);
		
		reportDateChart = (ReportDateChart) this
				.findViewById(R.id.report_date);
	}

	public SaleProfitChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sale_profit_chart, this,
				true);
		
		reportDateChart = (ReportDateChart) this
		.findViewById(R.id.report_date);	
	}
	
	public ReportDateChart getReportDateChart(){
		return reportDateChart;
	}
	
	public void setData(JSONObject respObj) {
		findViewById(R.id.profit_chart_ll).setVisibility(View.VISIBLE);		
		
		//显示收入金额和支出金额
		String inAmt = CommonUtil2.getJsonStringIgnoreCase(respObj, "InAmt");
		String outAmt = CommonUtil2.getJsonStringIgnoreCase(respObj, "OutAmt");		
		
		// AccountAmt wins when present and ProfitAmt is the fallback; with neither, the profit
		// field gets an empty string.
		String accountAmt = "";
		if(respObj.has("AccountAmt")) 
			accountAmt = CommonUtil2.getJsonStringIgnoreCase(respObj, "AccountAmt");	
		else if(respObj.has("ProfitAmt")){
			accountAmt = CommonUtil2.getJsonStringIgnoreCase(respObj, "ProfitAmt");
		}
		
		
		// The _f copies are yuan-formatted for the circle captions, while the raw strings feed the
		// float comparisons and the AmtViews.
		String inAmt_f = inAmt;
		String outAmt_f = outAmt;
		inAmt_f = StringUtil.formatYuan(inAmt_f);				
		outAmt_f = StringUtil.formatYuan(outAmt_f);

		
		// The panel choice and circle sizing below compare these parsed values, not the formatted
		// text.
		float fInAmt = Float.parseFloat(inAmt);
		float fOutAmt = Float.parseFloat(outAmt);
		
		AmtView saleProfit_text = (AmtView)findViewById(R.id.sale_profit);		
		AmtView account1_text = (AmtView)findViewById(R.id.account1_amt);
		AmtView account2_text = (AmtView)findViewById(R.id.account2_amt);
		
		
		// Without the permission each amount shows a dash with its decimal part hidden, so no
		// figures appear in the header.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			saleProfit_text.setAmount(StringUtil.formatPlain(accountAmt), this.context.getResources().getColor(R.color.text_color_two));
			account1_text.setAmount(StringUtil.formatPlain(inAmt), this.context.getResources().getColor(R.color.text_color_two));
			account2_text.setAmount(StringUtil.formatPlain(outAmt), this.context.getResources().getColor(R.color.text_color_two));
		}else{			
			saleProfit_text.setAmount(" -", this.context.getResources().getColor(R.color.text_color_two));
			saleProfit_text.hideDecimalPart();
			
			account1_text.setAmount("-", this.context.getResources().getColor(R.color.text_color_two));
			account1_text.hideDecimalPart();
			
			account2_text.setAmount("-", this.context.getResources().getColor(R.color.text_color_two));
			account2_text.hideDecimalPart();
		}
		
		if(!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){			
			findViewById(R.id.charts).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			findViewById(R.id.no_permission).setVisibility(View.VISIBLE);
		}else if(fInAmt <= 0 || fOutAmt <= 0){
			findViewById(R.id.charts).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			findViewById(R.id.no_permission).setVisibility(View.GONE);
		}else{
			findViewById(R.id.charts).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			findViewById(R.id.no_permission).setVisibility(View.GONE);
			
			// When income is larger, income goes in slot 1 with the cyan circle and expenditure in
			// slot 2 with the light cyan one.
			if(fInAmt > fOutAmt) {
				TextView income_text = (TextView) findViewById(R.id.income_outcome_text1);
				income_text.setText("收入" + inAmt_f);
				
				TextView outcome_text = (TextView) findViewById(R.id.income_outcome_text2);
				outcome_text.setText("支出" + outAmt_f);
				
				ImageView income_circle = (ImageView) findViewById(R.id.income_outcome_image1);
				income_circle.setBackgroundResource(R.drawable.cyan_circle);
				
				ImageView outcome_circle = (ImageView) findViewById(R.id.income_outcome_image2);
				outcome_circle.setBackgroundResource(R.drawable.light_cyan_circle);
				
				LayoutParams lp = (LayoutParams)outcome_circle.getLayoutParams();;
				// The second circle's side is 300 times expenditure over income, with a floor of
				// 0.08. Income 1000 and expenditure 250 give 75; expenditure 50 gives 0.05, raised
				// to 0.08, so 24.
				double circle2Value = fOutAmt/fInAmt;
				if(circle2Value < 0.08){
					circle2Value = 0.08;
				}
				
				lp.height =(int) (300 * circle2Value);  
				lp.width = (int) (300 * circle2Value);  
				outcome_circle.setLayoutParams(lp);  
				
				if(fOutAmt <= 0){ 
					findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
				}else{
					findViewById(R.id.income_outcome_rl).setVisibility(View.VISIBLE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.VISIBLE);					
				}
				if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
					findViewById(R.id.chart_1).setVisibility(VISIBLE);
				}else{
					findViewById(R.id.chart_1).setVisibility(GONE);
				}
			}else if(fInAmt == fOutAmt){				
				ImageView income_circle = (ImageView) findViewById(R.id.income_outcome_image1);
				income_circle.setBackgroundResource(R.drawable.cyan_circle);
				
				ImageView outcome_circle = (ImageView) findViewById(R.id.income_outcome_image2);
				outcome_circle.setVisibility(View.GONE);
				
				TextView income_text = (TextView) findViewById(R.id.income_outcome_text1);
				if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
					income_text.setText("收入" + inAmt_f);
				} else income_text.setText("支出" + outAmt_f);
				findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
				findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
			}else if(fInAmt < fOutAmt) {
				TextView outcome_text = (TextView) findViewById(R.id.income_outcome_text1);
				outcome_text.setText("支出" + outAmt_f);
				
				TextView income_text = (TextView) findViewById(R.id.income_outcome_text2);
				income_text.setText("收入" + inAmt_f);
				
				ImageView outcome_circle = (ImageView) findViewById(R.id.income_outcome_image1);
				outcome_circle.setBackgroundResource(R.drawable.light_cyan_circle);
				
				ImageView income_circle = (ImageView) findViewById(R.id.income_outcome_image2);
				income_circle.setBackgroundResource(R.drawable.cyan_circle);
				LayoutParams lp = (LayoutParams)income_circle.getLayoutParams();  
				
				//最小为8%
				double circle2Value = fInAmt/fOutAmt;
				if(circle2Value < 0.08){
					circle2Value = 0.08;
				}
				// Income 300 against expenditure 1200 gives a ratio of 0.25, so the circle is 75
				// by 75.
				lp.height =(int) (300 * circle2Value);  
				lp.width = (int) (300 * circle2Value);  
				income_circle.setLayoutParams(lp);  
				
				
				
				if(fInAmt <= 0 || !CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){ 
					findViewById(R.id.income_outcome_rl).setVisibility(View.GONE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.GONE);
				}else{
					findViewById(R.id.income_outcome_rl).setVisibility(View.VISIBLE);
					findViewById(R.id.income_outcome_ll).setVisibility(View.VISIBLE);					
				}
				// This branch makes the first chart visible without checking the permission again.
				findViewById(R.id.chart_1).setVisibility(VISIBLE);
			}
		}
	}	
}
