/*
 * A purchase summary panel inflated from buy_chart. It holds an AmtView for the amount, a count
 * text and a nested ReportDateChart exposed through a getter. setData shows the panel, formats
 * BuyAmt and BuyTotalCount from the JSON, sizes the texts by their length and then fills them.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;

public class BuyChart extends RelativeLayout{
	private Context context = null;
	
	private ReportDateChart reportDateChart = null;
	public BuyChart(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.buy_chart, this,true);
		reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
	}
	
	public BuyChart(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.buy_chart, this,true);
		reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
	}
	
	public ReportDateChart getReportDateChart() {
		return reportDateChart;
	}
	
	public void setData(JSONObject buyTotal)
	{
		this.findViewById(R.id.buy_chart_ll).setVisibility(View.VISIBLE);
		AmtView buyAmt = (AmtView) findViewById(R.id.buy_amt);
		TextView buyCount = (TextView) findViewById(R.id.buy_count);
		
		String buyCountStr = StringUtil.formatStockQuantity(CommonUtil2.getJsonStringIgnoreCase(buyTotal, "BuyTotalCount"));
		String buyAmtStr = StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(buyTotal, "BuyAmt"));
		
		// Size 12 is used when the amount is longer than 8 characters or the count longer than 6.
		// Size 15 is used when the amount is under 8 and the count under 6. Lengths of exactly 8
		// or 6 match neither test. For example, amount "12345.67" (8 characters) with count "10"
		// keeps the previous sizes.
		if(buyAmtStr.length() > 8 || buyCountStr.length() > 6)
		{
			buyAmt.setAmtTextSize(12);
			buyAmt.setAmtAfterTextSize(12);
			buyCount.setTextSize(12);
		}
		
		if(buyAmtStr.length() < 8 && buyCountStr.length() < 6)
		{
			buyAmt.setAmtTextSize(15);
			buyAmt.setAmtAfterTextSize(15);
			buyCount.setTextSize(15);
		}
		
		buyAmt.setAmount(buyAmtStr, context.getResources().getColor(R.color.white));
		buyCount.setText(buyCountStr);
	}
}
