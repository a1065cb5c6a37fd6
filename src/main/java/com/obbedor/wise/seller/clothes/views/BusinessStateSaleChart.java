/*
 * A sales summary panel with a bar chart, inflated from business_state_sale_chart. drawChart first
 * runs setSaleList, which turns a JSON array of datestring and saleamt objects into BarData and
 * the startAtZero flag. It then styles the CustomBarChart and gives it that data.
 * setChartDescription titles the chart by period type. setTotalData fills the amount, profit and
 * count texts and hides profit behind a permission check. Each constructor loads the OpenSans
 * asset typeface used for the axis labels.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.CustomBarChart;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessStateSaleChart extends RelativeLayout{
	private Context context = null;
	private ArrayList dates = null; 
	private BarData barData = null;
	
	private Typeface typeface;
	
	/**
	 * Set by setSaleList: true when no sale value is negative, so the value axis starts at zero;
	 * any negative value turns it off.
	 */
	private boolean startAtZero = false;
	
	public BusinessStateSaleChart(Context context) {
		super(context);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		
		LayoutInflater.from(context).inflate(R.layout.business_state_sale_chart, this,true);
	}
	
	public BusinessStateSaleChart(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.business_state_sale_chart, this,true);
	}
	
	/**
	 * currentTime is split on '-' before appType is checked, so it must be non-null for every
	 * type. Type 1 needs at least two parts and uses them as year and month. Type 2 uses only the
	 * first part. Type 0 ignores it. Any other type leaves the text unchanged.
	 */
	public void setChartDescription(int appType,String currentTime)
	{
		TextView desc = (TextView) findViewById(R.id.bar_chart_description);
		String[] currentSp = currentTime.split("-");
		
		if(appType==0)
		{
			desc.setText("近7日销售额走势");
		} else if(appType==1)
		{
			desc.setText(currentSp[0]+"年"+currentSp[1]+"月销售额走势");
		}else if(appType==2)
		{
			desc.setText(currentSp[0]+"年销售额走势");
		}
	}
	/**
	 * barData comes from the setSaleList call just above. With a null array it keeps the data from
	 * an earlier call, or stays null on the first call.
	 */
	public void drawChart(JSONArray dataArr)
	{
		setSaleList(dataArr);
		
		CustomBarChart mChart = (CustomBarChart) findViewById(R.id.bar_chart);
		
		mChart.setGridBackgroundPaintColor(context.getResources().getColor(R.color.no_color));
		mChart.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
		
		mChart.setDrawYValues(false);
		mChart.setRoundedCornerSize(6f);
		mChart.setDescription("");
		
		if(startAtZero)
			mChart.setStartAtZero(true);
		else
			mChart.setStartAtZero(false);

		
		mChart.setDrawVerticalGrid(false);
		mChart.setHighlightEnabled(false);
		mChart.setBorderWidth(1);
		mChart.setBorderColor(context.getResources().getColor(R.color.text_color_four));
		mChart.setDrawBorder(true);
		// Animates the bars along the x axis over 1000 milliseconds.
		mChart.animateX(1000);
		mChart.setDrawBarShadow(false);
		mChart.setDrawLegend(false);
		mChart.setGridWidth(2f);
		
		mChart.setGridColor(context.getResources().getColor(R.color.text_color_four));
		
		mChart.setData(barData);
		
		XLabels xl = mChart.getXLabels();
		
		xl.setCenterXLabelText(true);
		xl.setTextColor(context.getResources().getColor(R.color.report_state_nametext));
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(typeface);
		xl.setAvoidFirstLastClipping(true);
		
		YLabels yl = mChart.getYLabels();
		yl.setSeparateThousands(false);
        yl.setTypeface(typeface);
        yl.setLabelCount(4);
        yl.setTextColor(context.getResources().getColor(R.color.report_state_nametext));
	}
	
	/**
	 * Each readable object adds one date label and one value. An item that throws JSONException is
	 * skipped, but createBarData still gets the full array length as its bar count, not the number
	 * of values read. saleamt passes through formatPlain before Float.parseFloat, and a
	 * NumberFormatException from that parse is not caught.
	 */
	public void setSaleList(JSONArray saleListArr)
	{
		dates = new ArrayList<String>();
		if(saleListArr!=null)
		{
			List<Float> vals = new ArrayList<Float>();
			JSONObject singleData;
			String dateStr = "";
			float value = 0;
			for(int i=0;i<saleListArr.length();i++)
			{
				try {
					singleData = saleListArr.getJSONObject(i);
					dateStr = CommonUtil2.getJsonStringIgnoreCase(singleData, "datestring");
					value = Float.parseFloat(StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(singleData, "saleamt")));
					dates.add(dateStr);
					vals.add(value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			startAtZero = !CommonUtil2.hasNegativeValue(vals);
			
			barData = CommonUtil2.createBarData(saleListArr.length(),context,R.color.barchart_highlite_color,45F,vals,null,dates);
		}
	}
	
	/**
	 * The amount and profit go through formatYuan, and the count is shown as received. Without the
	 * typeSeparator5 function permission, profit shows "-" in the report_state_amttext colour. The
	 * permitted branch does not reset that colour.
	 */
	public void setTotalData(JSONObject totalData)
	{
		String saleAmtStr = CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleAmt");
		String saleProfitStr = CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleProfit");
		String saleCountStr = CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleCount");
		
		TextView saleAmt = (TextView) findViewById(R.id.sale_amt);
		TextView saleProfit = (TextView) findViewById(R.id.sale_profit);
		TextView saleCount = (TextView) findViewById(R.id.sale_count);
		
		saleAmtStr = StringUtil.formatYuan(saleAmtStr);
		saleProfitStr = StringUtil.formatYuan(saleProfitStr);

		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5))
		{
			saleProfit.setText(saleProfitStr);
		}
		else
		{
			saleProfit.setText("-");
			saleProfit.setTextColor(getResources().getColor(R.color.report_state_amttext));
		}
		
		saleAmt.setText(saleAmtStr);
		saleCount.setText(saleCountStr);
	}
}
