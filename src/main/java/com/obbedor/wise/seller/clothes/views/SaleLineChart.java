/*
 * Renders a sales-amount line chart from a response whose DataList holds saleamt and datestring
 * entries. showChart first calls parseData, which refills the shared xValues and yValues lists,
 * sets startAtZero and builds lineData through createLineData. Only when parsing returns true does
 * showChart style the LineChart and attach that data. A missing response or DataList swaps the
 * have_data_ll panel for the no_data view instead. The view registers itself as gesture and
 * selection listener, but each of those callbacks is empty.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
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

public class SaleLineChart extends RelativeLayout implements
        OnChartGestureListener, OnChartValueSelectedListener {

	private Context context = null;
	/**
	 * Date labels, one per point, in the same order as yValues; together they form the x axis.
	 */
	ArrayList<String> xValues = new ArrayList<String>();	
	List<Float> yValues = new ArrayList<Float>();
	LineData lineData = null;
	private Typeface typeface;
	
	/**
	 * Set by parseData: true when no y value is negative, so the axis is pinned at zero only for
	 * series without negative amounts.
	 */
	private boolean startAtZero = false;
	
	public SaleLineChart(Context context) {
		super(context);
		
		this.context = context;
        // Both constructors load the same asset font for the axis labels and inflate
        // sale_line_chart into this view, which supplies line_chart, have_data_ll and no_data.
        typeface = Typeface.createFromAsset(context. getAssets() , "OpenSans-Regular.ttf");        
        LayoutInflater.from(context).inflate(R.layout.sale_line_chart, this,
				true);
	}

	public SaleLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
		typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		LayoutInflater.from(context).inflate(R.layout.sale_line_chart, this, true);
	}
	
	private LineData createLineData(){
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// Each amount becomes an entry whose x index is its position, so the i-th value lines up
		// with the i-th date label.
		int t = yValues.size();  
        for (int i = 0; i < t; i++) {  
        	Float fv = yValues.get(i);
        	yVals.add(new Entry(fv, i));
        }  
        LineDataSet set1 = new LineDataSet(yVals, "");  	        
    	set1.setLineWidth(2f);
    	set1.setCircleSize(5f);
    	
    	// the last point is drawn in blue
    	ArrayList<Integer> list = new ArrayList<Integer>();
    	// One circle color per point: with 3 points the list is line color, line color, blue. An
    	// empty series gives an empty list.
    	int size = yValues.size();
    	for (int i = 0; i < size; i++) {
    		if (i == size - 1)
    			list.add(context.getResources().getColor(R.color.blue));
    		else
    			list.add(context.getResources().getColor(R.color.line_chart_color));
    	}
        
        set1.setCircleColors(list);
    	set1.setColor(context.getResources().getColor(R.color.line_chart_color));
    	
    	ArrayList<LineDataSet> list2 = new ArrayList<LineDataSet>();
    	list2.add(set1); 
    	
    	// A single unlabeled data set is paired with the date labels; the legend is turned off
    	// later in showChart.
    	return new LineData(xValues, list2);  
	}
	
	public void showChart(JSONObject respObj) {
		
		if (parseData(respObj)) {
			// The y axis start follows the startAtZero flag just computed by parseData, so a
			// series with any negative amount lets the axis go below zero.
			LineChart gragp = (LineChart) findViewById(R.id.line_chart);
			if(startAtZero)
				gragp.setStartAtZero(true);
			else
				gragp.setStartAtZero(false);
			gragp.setDrawYValues(true);
			gragp.setDescription("");
			gragp.setDrawVerticalGrid(false);
			gragp.setDrawGridBackground(false);
			
			XLabels xLabels = gragp.getXLabels();
			xLabels.setTextSize(11f);
			xLabels.setCenterXLabelText(false);
			xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
			xLabels.setAvoidFirstLastClipping(true);
			xLabels.setTypeface(typeface);
			
			YLabels yLabels = gragp.getYLabels();
			yLabels.setSeparateThousands(false);
			yLabels.setTypeface(typeface);
			yLabels.setLabelCount(7);
			yLabels.setTextSize(11f);
			yLabels.setSeparateThousands(false);		
			
			
			gragp.setBackgroundColor(context.getResources().getColor(R.color.white));
			xLabels.setTextColor(context.getResources().getColor(R.color.form_label));
			yLabels.setTextColor(context.getResources().getColor(R.color.form_label));			
			gragp.setBorderColor(context.getResources().getColor(R.color.form_top_line));
			gragp.setBorderWidth(2);
			gragp.setGridColor(context.getResources().getColor(R.color.line_chart_color));
			// lineData is the object built by the last parseData call; animateX then draws it left
			// to right over 1000 ms.
			gragp.setData(lineData);
			gragp.animateX(1000);
			gragp.setDoubleTapToZoomEnabled(true);
			gragp.setDrawGridBackground(false);
			gragp.setOnChartValueSelectedListener(this);
			gragp.setHighlightEnabled(false);
			gragp.setOnChartGestureListener(this);
			gragp.setDrawLegend(false);
			gragp.setPadding(20, 0, 0, 20);
			// This last call leaves point values undrawn, replacing the earlier
			// setDrawYValues(true).
			gragp.setDrawYValues(false);
		}
	}
	
	public boolean parseData(JSONObject jsonObj){
		if(jsonObj != null)
		{
			// A null response or a missing DataList key hides the data panel, shows no_data and
			// returns false, so showChart does nothing more.
			if(jsonObj.has("DataList"))
			{
				try {
					JSONArray dataList = jsonObj.getJSONArray("DataList");
					if(dataList != null){								
						// Both lists are cleared before refilling, so repeated calls replace
						// points instead of appending them.
						xValues.clear();
						yValues.clear();
						for(int i=0;i<dataList.length();i++)
						{
							JSONObject o = dataList.getJSONObject(i);
							String saleamt = CommonUtil2.getJsonStringIgnoreCase(o, "saleamt");
							float f = Float.parseFloat(StringUtil.formatPlain(saleamt));
							String datestring = CommonUtil2.getJsonStringIgnoreCase(o, "datestring");
							yValues.add(f);
							xValues.add(datestring);
						}
						startAtZero = !CommonUtil2.hasNegativeValue(yValues);
						lineData = createLineData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	 * callbck when the chart is touched / a single tap is performed
	 * 
	 * @param me
	 */
	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	/**
	 * callback ehen the chart is double-tapped
	 * 
	 * @param me
	 */
	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	/**
	 * callback when a value on the chart is selected
	 * 
	 * @param e
	 * @param dataSetIndex
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
	}

	/**
	 * callback when nothing has been selected on the chart (e.g. empty space
	 * tapped)
	 */
	@Override
	public void onNothingSelected() {
	}

	/**
	 * Long presses and flings are ignored, like the other gesture and selection callbacks.
	 */
	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) {
	}

}
