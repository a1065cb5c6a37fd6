/*
 * Inflates a price-entry block with sale, wholesale, floor and cost price fields plus unit name
 * and time labels. At construction it shows or hides each field and separator line by a
 * function-permission check. Every price field shares one PriceFocusListener, which clears and
 * refills zero values on focus changes. Callers read prices as strings through the getters.
 * setPFPrice and setSalePrice each fill one field and hide the other price rows, leaving a
 * single-price layout.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

/**
 * 商品销售、批发、成本价格共用到的布局
 *
 */
public class PriceInputView extends RelativeLayout{

	private Context context = null;
	private TextView unitName = null;
	private TextView unitTime = null;//添加时间
	public FormEditText salePrice = null;
	public FormEditText pfPrice = null;
	public FormEditText lowSalePrice = null;//保底价
	public FormEditText costPrice = null;
	
	public PriceInputView(Context context)
	{
		super(context);
		
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context); 
		li.inflate(R.layout.price_item, this, true);

		unitName = (TextView)findViewById(R.id.unit_name);
		unitTime = (TextView)findViewById(R.id.unit_time);
		salePrice = (FormEditText)findViewById(R.id.sale_price);
		// focusListener is declared at the end of the class, but as a field initializer it is
		// assigned after super() returns and before this body runs, so it is already non-null
		// here.
		salePrice.setFocusChangeListener(focusListener);
		pfPrice = (FormEditText)findViewById(R.id.pf_price);
		pfPrice.setFocusChangeListener(focusListener);
		lowSalePrice = (FormEditText)findViewById(R.id.low_sale_price);
		lowSalePrice.setFocusChangeListener(focusListener);
		costPrice = (FormEditText)findViewById(R.id.cost_price);
		costPrice.setFocusChangeListener(focusListener);
		
		// Visibility is applied only here, so a permission that changes later does not update a
		// view that is already built.
		applyPriceVisibility();
	}

	/**
	 * The four permission flags drive the sale row, the wholesale row, the cost field and the
	 * floor row, in that order. The separator blocks below only ever hide lines and never show
	 * them, so a line's visible state otherwise comes from the layout.
	 */
	private void applyPriceVisibility() {
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
			findViewById(R.id.sale_price_ll).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.sale_price_ll).setVisibility(View.GONE);
		}

		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
			findViewById(R.id.pf_price_ll).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.pf_price_ll).setVisibility(View.GONE);
		}

		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
			findViewById(R.id.cost_price).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.cost_price).setVisibility(View.GONE);
		}

		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)) {
			findViewById(R.id.low_sale_price_ll).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.low_sale_price_ll).setVisibility(View.GONE);
		}

		// 分隔线仅在其后仍有可见价格项时显示
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1) &&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2) &&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)&&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
			findViewById(R.id.sale_price_line).setVisibility(View.GONE);
		}

		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2) &&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4)&&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
			findViewById(R.id.pf_price_line).setVisibility(View.GONE);
		}

		// Example: with only typeSeparator1 granted, the first block hides sale_price_line, the
		// second is skipped because typeSeparator2 is missing, and this one hides
		// low_sale_price_line.
		if(	!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator4) &&
				!CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
			findViewById(R.id.low_sale_price_line).setVisibility(View.GONE);
		}
	}

	public void setUnitTime(String unitTime)
	{
		this.unitTime.setText(unitTime);
	}

	/**
	 * GONE removes the label from layout space, so the row reflows instead of leaving a gap.
	 */
	public void setUnitTimeVisiable(boolean isVisiable)
	{
		if(isVisiable)
		{
			this.unitTime.setVisibility(View.VISIBLE);
		}
		else
		{
			this.unitTime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns FormEditText.getText() as a String directly, whereas getUnitName has to convert the
	 * TextView's CharSequence.
	 */
	public String getCostPrice() {
		return costPrice.getText();
	}
	
	public String getPFPrice() {
		return pfPrice.getText();
	}
	
	public String getSalePrice() {
		return salePrice.getText();
	}
	
	public String getLowSalePrice() {
		return lowSalePrice.getText();
	}
	
	public String getUnitName() {
		
		return unitName.getText().toString();
	}
	
	/**
	 * Applies the same enabled flag to all four price fields; the second setEditState argument is
	 * false in both branches.
	 */
	public void setFormEnable(boolean isEnable)
	{
		if(isEnable)
		{
			salePrice.setEditState(true, false);
			pfPrice.setEditState(true, false);
			costPrice.setEditState(true, false);
			lowSalePrice.setEditState(true, false);
		}
		else
		{
			salePrice.setEditState(false, false);
			pfPrice.setEditState(false, false);
			costPrice.setEditState(false, false);
			lowSalePrice.setEditState(false, false);
		}
	}
	
	/**
	 * Fills the wholesale field and hides the sale, floor and cost rows plus the wholesale
	 * separator. Nothing restores them, so calling setSalePrice afterwards also hides the
	 * wholesale row and no price row stays visible.
	 */
	public void setPFPrice(String pfPrice) {
		
		this.pfPrice.setText(pfPrice);
		findViewById(R.id.pf_price_line).setVisibility(View.GONE);
		findViewById(R.id.sale_price_ll).setVisibility(View.GONE);
		findViewById(R.id.low_sale_price_ll).setVisibility(View.GONE);
		findViewById(R.id.cost_price).setVisibility(View.GONE);
	}
	
	/**
	 * Mirror of setPFPrice: it keeps only the sale row and hides its separator, the wholesale,
	 * floor and cost rows.
	 */
	public void setSalePrice(String salePrice) {
		
		this.salePrice.setText(salePrice);
		findViewById(R.id.sale_price_line).setVisibility(View.GONE);
		findViewById(R.id.pf_price_ll).setVisibility(View.GONE);
		findViewById(R.id.low_sale_price_ll).setVisibility(View.GONE);
		findViewById(R.id.cost_price).setVisibility(View.GONE);
	}

	public void setUnitName(String unitName) {
		this.unitName.setText(unitName);
	}
	
	/**
	 * One listener object serves every price field; it keeps no per-field state, so sharing it is
	 * enough.
	 */
	final OnFocusChangeListener focusListener = new PriceFocusListener(this);
}
