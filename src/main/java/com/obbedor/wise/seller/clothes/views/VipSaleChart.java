/*
 * Shows member sales: summary figures, one list row per client, and a pie chart of each client's
 * sales amount. showChart makes the container visible, then calls parseData. parseData fills the
 * summary text views, rebuilds the client rows, collects the amounts into chartData and, when
 * isValidChartData accepts them, builds pieData through CommonUtil2.createPieData. showChart
 * styles the PieChart and attaches pieData only when parseData returns true. Each path that
 * returns false first hides have_data_ll and shows no_data, except a client-list parse error,
 * which returns false without switching panels. The ReportDateChart child is found at construction
 * and exposed through getReportDateChart.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Legend;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.VipInfoItem;
import com.obbedor.wise.seller.clothes.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipSaleChart extends RelativeLayout {

	private Typeface typeface;
	private Context context = null;	
	/**
	 * Client names in list order. The list is recreated at the start of each parseData call and
	 * passed with the amounts to createPieData.
	 */
	private ArrayList clientNames = null;
	private PieData pieData = null;	
	private ReportDateChart reportDateChart = null;
	
	public VipSaleChart(Context context) {
		super(context);
		this.context = context;
		typeface = Typeface.createFromAsset(this.context. getAssets() , "OpenSans-Regular.ttf"); 
		LayoutInflater.from(context).inflate(R.layout.vip_sale_chart, this,
				true);
		
		reportDateChart = (ReportDateChart) this
				.findViewById(R.id.report_date);
	}

	public VipSaleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		typeface = Typeface.createFromAsset(this.context. getAssets() , "OpenSans-Regular.ttf");   
		LayoutInflater.from(context).inflate(R.layout.vip_sale_chart, this,
				true);
		
		reportDateChart = (ReportDateChart) this
		.findViewById(R.id.report_date);
		
	}

	/**
	 * Accepts data only when at least one value is non-zero and none is negative: [3, 0] passes,
	 * while [0, 0] and [3, -1] fail. A null or empty list counts as all zero and fails. Each
	 * element is cast to Float.
	 */
	private boolean isValidChartData(List chartData){
		boolean isAllZero = true;	
		boolean hasNegativeValues = false;
		if(chartData != null){
			for(int i = 0; i < chartData.size(); i++) {
				Float va = (Float)chartData.get(i);
				if(va != 0)
					isAllZero = false;
				if(va < 0) hasNegativeValues = true;
			}
		}	
		if(isAllZero || hasNegativeValues)
			return false;
		else 
			return true;
	}
	
	public void showChart(JSONObject respObj) {
		findViewById(R.id.vip_sale_chart_ll).setVisibility(View.VISIBLE);
		
		if(parseData(respObj))
		{
			PieChart gragp = (PieChart) findViewById(R.id.pie_chart);
			
			gragp.setValueTypeface(typeface);
			gragp.setDescription("");
			gragp.setHoleRadius(0);
			gragp.setHoleColor(getResources().getColor(R.color.transparent));    
			gragp.setTransparentCircleRadius(65f);
			gragp.setCenterText("");
			gragp.setCenterTextTypeface(typeface);
			gragp.setCenterTextSize(18f);
			// Slices show percentages; the DecimalFormat "#.00" set below prints them with two
			// fixed decimals, so 12.5 shows as 12.50.
			gragp.setUsePercentValues(true);   
			gragp.setData(pieData);
			gragp.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
			gragp.animateXY(900,900);
			
			gragp.setBackgroundColor(context.getResources().getColor(R.color.title_bg)); 
			// This hole radius of 5 replaces the 0 set above.
			gragp.setHoleRadius(5);
			gragp.setDrawXValues(false);
			gragp.setDrawYValues(true);			
			gragp.setDescription("");
			gragp.setHighlightEnabled(true);			
			gragp.animateX(1000);
			gragp.setDrawLegend(false);;
			
			DecimalFormat mFormat = new DecimalFormat("#.00");
			gragp.setValueFormatter(mFormat);	
			
			
			
		}
	}
	
	public boolean parseData(JSONObject jsonObj){
		
		// clientNames is reset on every call, so a failed parse leaves it empty or partly filled
		// rather than holding the previous names.
		clientNames = new ArrayList();
		if(jsonObj != null)
		{
			List chartData = new ArrayList();;
			if(jsonObj.has("ClientCount"))
			{
				// The data panel is shown first; the failure branches below switch back to
				// no_data.
				findViewById(R.id.have_data_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.no_data).setVisibility(View.GONE);
				try {					
					JSONObject clientCount = jsonObj.getJSONObject("ClientCount");
					String saleAmt = CommonUtil2.getJsonStringIgnoreCase(clientCount, "SaleAmt");
					saleAmt = StringUtil.formatYuan(saleAmt);
					String saleProfit = CommonUtil2.getJsonStringIgnoreCase(clientCount, "SaleProfitAmt");
					saleProfit = StringUtil.formatYuan(saleProfit);
					String saleCount = CommonUtil2.getJsonStringIgnoreCase(clientCount, "SaleCount");
					saleCount = StringUtil.formatStockQuantity(saleCount);
					
					TextView saleAmt_text = (TextView)findViewById(R.id.sale_amt);
					saleAmt_text.setText(saleAmt);
					TextView saleProfit_text = (TextView)findViewById(R.id.sale_profit);
					if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
						saleProfit_text.setText(saleProfit);
					}else
						saleProfit_text.setText("-");
										
					TextView saleCount_text = (TextView)findViewById(R.id.sale_count);
					saleCount = StringUtil.defaultIfEmpty(saleCount, "0");
					saleCount_text.setText(saleCount);

				} catch (JSONException e) {
					// A malformed summary is only logged, and the client list is still processed.
					e.printStackTrace();
				}				
				
				JSONArray dataList;
				try {
					// A missing ClientList leaves dataList null, which falls through to the
					// no_data branch below.
					dataList = jsonObj.getJSONArray("ClientList");
				} catch (JSONException e1) {
					e1.printStackTrace();
					dataList = null;
				}
				if(dataList != null && dataList.length() > 0){	
					LogUtil.logError("ClientList", dataList.length() + "===pppp");
					LinearLayout vipList = (LinearLayout)findViewById(R.id.list_view);
					// Old rows are removed first, so each parse rebuilds the list from scratch.
					vipList.removeAllViews();
					// Row i takes dot drawable i modulo six from these six, in the same employee_01 to 06
					// order as the colors list.
					List res = getClientIndexRes();
					try {
						for(int i=0; i < dataList.length(); i++) {
							JSONObject o = dataList.getJSONObject(i);
							String saleAmt = CommonUtil2.getJsonStringIgnoreCase(o, "SaleAmt");
							String clientName = CommonUtil2.getJsonStringIgnoreCase(o, "ClientName");
							clientNames.add(clientName);
							
							// A blank or non-numeric SaleAmt counts as 0 in the chart.
							float f = 0;
							try {
								f = Float.parseFloat(saleAmt);
							} catch (NumberFormatException e) {
								f = 0;
							}
							chartData.add(f);
							
							VipInfoItem item = new VipInfoItem(context);							
							// The row shows the raw SaleAmt string, not the parsed value used in
							// the chart.
							item.setVipInfo(Integer.valueOf((Integer)res.get(i % res.size())), clientName, saleAmt);	
							vipList.addView(item);
						}

						// Six slice colors, matching the six row dot drawables by position.
						ArrayList colors = new ArrayList();
						colors.add(context.getResources().getColor(R.color.employee_01));
						colors.add(context.getResources().getColor(R.color.employee_02));
						colors.add(context.getResources().getColor(R.color.employee_03));
						colors.add(context.getResources().getColor(R.color.employee_04));
						colors.add(context.getResources().getColor(R.color.employee_05));
						colors.add(context.getResources().getColor(R.color.employee_06));
						// pieData is rebuilt only for valid amounts. Otherwise the method reports
						// no data, and the client rows already added stay in the hidden panel.
						if(isValidChartData(chartData)) {
							pieData = CommonUtil2.createPieData(context, chartData, clientNames, 5,colors);     
						} else {
							findViewById(R.id.have_data_ll).setVisibility(View.GONE);
							findViewById(R.id.no_data).setVisibility(View.VISIBLE);
							return false;
						}						
					} catch (JSONException e) {
						// A client entry that fails to parse ends the method with false, without
						// switching to no_data.
						e.printStackTrace();
						return false;
					}						
				} else {
					findViewById(R.id.have_data_ll).setVisibility(View.GONE);
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					return false;
				}
			}else{
				findViewById(R.id.have_data_ll).setVisibility(View.GONE);
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
				return false;
			}
		}else{
			findViewById(R.id.have_data_ll).setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			return false;
		}
		return true;
	}	
	
	/**
	 * Returns a new list on each call; index i gives the dot for client rows i, i+6, i+12 and so
	 * on.
	 */
	public List getClientIndexRes() {
		List list = new ArrayList<Integer>();
		list.add(R.drawable.employee_01_dot);
		list.add(R.drawable.employee_02_dot);
		list.add(R.drawable.employee_03_dot);	
		list.add(R.drawable.employee_04_dot);
		list.add(R.drawable.employee_05_dot);
		list.add(R.drawable.employee_06_dot);
		return list;
	}

	public ReportDateChart getReportDateChart() {
		return reportDateChart;
	}	
}
