/*
 * A LinearLayout that inflates amt_view and shows an amount in three TextViews: the whole part,
 * the point with its fraction, and a symbol. setAmount fills the two number parts, makes the
 * symbol visible and gives all three one colour. hideDecimalPart and the two text-size setters
 * change the look afterwards.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

public class AmtView extends LinearLayout{
	private Context context = null;
	private TextView amountBeforePoint = null;
	private TextView amountAfterPoint = null;
	private TextView amountSymbol = null;
	public AmtView(Context context)
	{
		this(context, null);
		this.context = context;
	}
	
	public AmtView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.amt_view, this,true);
		    
		amountBeforePoint = (TextView) findViewById(R.id.amt_before_point);
		amountAfterPoint = (TextView) findViewById(R.id.amt_after_point);
		amountSymbol = (TextView) findViewById(R.id.amt_symbol);
	}
	
	public void hideDecimalPart()
	{
		amountSymbol.setVisibility(View.GONE);
		amountAfterPoint.setVisibility(View.GONE);
	}
	
	/**
	 * amount must be non-null. The string is split at its first point, so "12.5" shows "12" and
	 * ".5", and "12" shows "12" and ".00". The fraction is not padded. Only the symbol is made
	 * visible again here, so a fraction hidden by hideDecimalPart stays hidden.
	 */
	public void setAmount(String amount,int color)
	{
		findViewById(R.id.amt_symbol).setVisibility(View.VISIBLE);
		
		if(amount.indexOf(".")>-1){
			int point = amount.indexOf(".");
			amountBeforePoint.setText(amount.substring(0, point));
			amountAfterPoint.setText(amount.substring(point, amount.length()));
		}else{
			amountBeforePoint.setText(amount+"");
			amountAfterPoint.setText(".00");
		}
        
        amountSymbol.setTextColor(color);
        amountBeforePoint.setTextColor(color);
        amountAfterPoint.setTextColor(color);
	}
	
	public void setAmtAfterTextSize(int size)
	{
		amountAfterPoint.setTextSize(size);
	}
	
	public void setAmtTextSize(int size)
	{
		amountBeforePoint.setTextSize(size);
	}
}
