/*
 * Row for one selectable price type: a labelled FormEditText showing a formatted price and a check
 * image that marks selection. The selection is only shown on screen and is not stored.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 价格类型 条目
 *
 */
public class PriceSelectItem extends RelativeLayout{

	private Context context = null;
	private FormEditText priceEdit = null;
	private ImageView selectImage = null;
	
	public PriceSelectItem(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context); 
		li.inflate(R.layout.price_select_item, this, true);

		priceEdit = (FormEditText)findViewById(R.id.price);
		selectImage = (ImageView)findViewById(R.id.select_img);
	}

	public void setLabel(String label)
	{
		priceEdit.setLabel(label);
	}
	
	/**
	 * INVISIBLE keeps the image's space, so the row does not shift when selection changes.
	 */
	public void setPriceSelected(boolean isSelected)
	{
		if(isSelected)
		{
			selectImage.setVisibility(View.VISIBLE);
		}
		else
		{
			selectImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Text that StringUtil.isBlank treats as blank shows a fixed placeholder instead of a price;
	 * any other text is passed through StringUtil.formatPriceText first.
	 */
	public void setText(String text)
	{
		priceEdit.setText(StringUtil.isBlank(text) ? "无": StringUtil.formatPriceText(text));
	}
	
}
