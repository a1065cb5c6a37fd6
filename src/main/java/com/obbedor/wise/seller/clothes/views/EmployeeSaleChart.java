/*
 * Fills a sales summary panel and a bar chart of six employee sale amounts from one JSON object.
 * drawChart calls loadData, which reads the totals from "TotalData" and the per-employee rows from
 * "TopList", keeps the bar data, names and axis flag in fields, and writes the totals into text
 * views. Only when loadData returns true does drawChart pass the chart to nochaDraw, which styles
 * it and hands it the stored barData. A null object hides the chart, shows the no-data view and
 * reprints whatever totals the fields already hold.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: EmployeeSaleChart.java
 * @Description: 员工销售图表
 */
public class EmployeeSaleChart extends RelativeLayout
{
	private Context context = null;
	private Typeface typeface;
	
	
	/**
	 * Labels for the bars, rebuilt on each loadData call in the same slot order as the amounts.
	 */
	private ArrayList employeeNames = null;
	/**
	 * Set by loadData only when "TopList" is present; otherwise it keeps its earlier value, which
	 * is null before the first successful load.
	 */
	private BarData barData = null;
	/**
	 * Chosen by loadData from the amounts and read by nochaDraw, so loadData must run first.
	 */
	private boolean startAtZero = false;
	
	/**
	 * The totals live in fields, so a load with null data or a missing "TotalData" shows the
	 * values from the previous load, or these defaults on the first one.
	 */
	String saleAmt ="";
	String saleProfit = "";
	String saleCount = "0";
	
	public EmployeeSaleChart(Context context)
	{
		super(context);
		this.context = context;
		// One typeface loaded from the app assets is shared by both axis label sets in nochaDraw.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.employee_sale_chart, this, true);
	}

	public EmployeeSaleChart(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		this.typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.employee_sale_chart, this, true);
	}
	
	public void drawChart(JSONObject jsonobject){
		// The chart is styled and given data only when loadData reports that a data object was
		// supplied.
		if(loadData(jsonobject)){
			BarChart  chart_bar = (BarChart )findViewById(R.id.bar_chart);
			nochaDraw(chart_bar);
		}
	}

	/**
	 * @Title: loadData
	 * @Description: 加载数据
	 */
	public boolean loadData(JSONObject data)
	{
		boolean result = true;
		// A fresh list on each call keeps names from an earlier load from piling up.
		employeeNames = new ArrayList();
		
		if(data != null){
			findViewById(R.id.bar_chart).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			try {
				// If "TotalData" is missing this throws, and the catch leaves every total not yet
				// assigned at its previous value.
				JSONObject totalData = data.getJSONObject("TotalData");
				
				saleAmt = CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleAmt");
				saleProfit = CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleProfit");
				// Only the count is formatted here; the amount and profit are formatted with
				// formatYuan when they are displayed.
				saleCount = StringUtil.formatStockQuantity(CommonUtil2.getJsonStringIgnoreCase(totalData, "SaleCount"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if(data.has("TopList")){
				List Employsaleamt = new ArrayList();
				
				try
				{
					String listData = data.getString("TopList");
					// The value is read as text and parsed again as an array; text that is not an
					// array throws, and the catch below leaves barData unchanged.
					JSONArray jsonarray = new JSONArray(listData);
					int datalen = jsonarray.length();
					
					// There are always six slots. With datalen 3, slots 0 to 2 take the first
					// three entries, slots 3 to 5 get an empty name and "0", and any entry after
					// the sixth is ignored.
					for(int i=0;i<6;i++){
						String saleamt= "0";
						String employname = "";
						if(datalen>i){
							JSONObject saleamtObject = jsonarray.getJSONObject(i);
							saleamt = CommonUtil2.getJsonStringIgnoreCase(saleamtObject, "saleamt");
							employname = CommonUtil2.getJsonStringIgnoreCase(saleamtObject, "employename");
						}
						employeeNames.add(employname);
						// A missing, blank or non-numeric amount is drawn as a zero bar.
						float saleamtFloat = 0f;
						if (saleamt != null) {
							try {
								saleamtFloat = Float.parseFloat(saleamt.trim());
							} catch (NumberFormatException e) {
								saleamtFloat = 0f;
							}
						}
						Employsaleamt.add(saleamtFloat);
					}

					// For example, amounts [5, -2, 0, 0, 0, 0] set startAtZero to false, so
					// nochaDraw lets the axis start below zero; all non-negative amounts pin it at
					// zero.
					if (CommonUtil2.hasNegativeValue(Employsaleamt))
						startAtZero = false;
					else
						startAtZero = true;
					
					//添加颜色集
					ArrayList colors = new ArrayList();
					colors.add(context.getResources().getColor(R.color.light_gray));
					colors.add(context.getResources().getColor(R.color.blue));
					colors.add(context.getResources().getColor(R.color.yellow));
					colors.add(context.getResources().getColor(R.color.violet));
					colors.add(context.getResources().getColor(R.color.light_red));
					
					// The amounts and the names are passed in the same slot order, so each bar
					// lines up with its name.
					barData = CommonUtil2.createBarData(6,context,R.color.barchart_highlite_color,60,Employsaleamt,null,employeeNames);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			((TextView)findViewById(R.id.sale_amt)).setText(StringUtil.formatYuan(saleAmt));
			TextView tvProfit=((TextView)findViewById(R.id.sale_profit));
			// The profit appears only when this permission check passes; otherwise a dash takes
			// its place.
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
				tvProfit.setText(StringUtil.formatYuan(saleProfit));
			}else{
				tvProfit.setText("-");
			}
			((TextView)findViewById(R.id.sale_count)).setText(saleCount);
		}else{
			// With no data, the no-data view replaces the chart, while the totals are still
			// written from the stored fields.
			findViewById(R.id.bar_chart).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.sale_amt)).setText(StringUtil.formatYuan(saleAmt));
			TextView tvProfit=((TextView)findViewById(R.id.sale_profit));
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
				tvProfit.setText(StringUtil.formatYuan(saleProfit));
			}else{
				tvProfit.setText("-");
			}
			((TextView)findViewById(R.id.sale_count)).setText(saleCount);
			
			// Returning false keeps drawChart from touching the chart.
			result = false;
		}
		return result;
	}
	
	/**
	 * 设置图表样式与数据
	 */
	private void nochaDraw(BarChart mChart) {
		mChart.setGridBackgroundPaintColor(context.getResources().getColor(R.color.no_color));
		mChart.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
		mChart.setDrawYValues(false);
		mChart.setDescription("");
		int borderWidth = 6;
		mChart.setRoundedCornerSize((float)borderWidth);
		mChart.setDrawVerticalGrid(false);

		mChart.setHighlightEnabled(false);

		// The flag comes from loadData's scan for negative amounts.
		if(startAtZero)
			mChart.setStartAtZero(true);
		else
			mChart.setStartAtZero(false);
		//设置边框线
		mChart.setBorderColor(context.getResources().getColor(R.color.text_color_four));
		mChart.setDrawBorder(true);
		
		mChart.animateX(1000);

		mChart.setDrawBarShadow(false);

		//设置是否显示下面的标题说明
		mChart.setDrawLegend(false);
		mChart.setDrawXLabels(true);
		//设置网格颜色
		mChart.setGridColor(context.getResources().getColor(R.color.text_color_four));
		// The data is set before the axis label objects are fetched and styled below.
		mChart.setData(barData);

	    XLabels xl = mChart.getXLabels();
		xl.setCenterXLabelText(true);
		xl.setTextColor(context.getResources().getColor(R.color.report_state_nametext));
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTypeface(typeface);
		YLabels yl = mChart.getYLabels();
		yl.setTypeface(typeface);
		// The y axis asks for five labels, with no thousands separators.
		yl.setLabelCount(5);
		yl.setTextColor(context.getResources().getColor(R.color.report_state_nametext));
		yl.setSeparateThousands(false);
	}
}
