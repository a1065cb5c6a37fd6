/*
 * A cart line item for a product variant. It shows names from the YSName and CMName map values, a
 * unit price, an optional image and an editable count with plus and minus buttons. bindData stores
 * the row map, fills the views and calls refreshButtons. The buttons go through changeCount, which
 * rewrites the count field, refreshes the buttons and notifies the ItemActionListener. The count's
 * lower bound comes from the static SaleCart.state when the view is built, or from setBottomNum.
 * getPurYCData writes the current Count and Amt back into the same map.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.Map;

public class BusiProductYCItem extends LinearLayout implements View.OnClickListener,AsyncImageLoader.ImageLoadListener
{
	/**
	 * Kept so loadImage can build an AsyncImageLoader.
	 */
	Context context = null;
	EditText countEdit = null;
	
	private int flag = 0;
	public BusiProductYCItem(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.busi_product_yc_item, this,true);
	    initView();
	}
	
	public BusiProductYCItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.busi_product_yc_item, this,true);
		
		initView();
	}
	
	/**
	 * Routes the four clickable ids to this view's onClick and attaches a SaleCountWatcher that
	 * receives this view; the watcher runs on every text change, including those made by setText.
	 */
	private void initView()
	{
		findViewById(R.id.count_add_btn).setOnClickListener(this);
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.delete_btn).setOnClickListener(this);
		findViewById(R.id.main_ll).setOnClickListener(this);
		
		countEdit = (EditText)findViewById(R.id.count);
		countEdit.addTextChangedListener(new SaleCountWatcher(this));
		
		// cart states 4 and 5 keep the count at one or more
		if(SaleCart.state==4||SaleCart.state==5)
			bottomNum = 1;
		else
			bottomNum = -999999;
	}
	
	/**
	 * Steps the count by one but skips zero: adding to -1 gives 1, subtracting from 1 gives -1,
	 * and any other value moves by one. With a blank field no step is taken, but the parsed value
	 * is still written back to the field.
	 */
	private void changeCount(boolean addOrDelete)
	{
		String countStr = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);
		
		if(addOrDelete)
		{
			if(StringUtil.isNotBlank(countStr))
			{
				if(count == -1)
					count = StringUtil.add2(count,2);
				else
					count = StringUtil.add2(count,1);
			}
		}else
		{
			if(StringUtil.isNotBlank(countStr))
			{
				if(count == 1)
					count = StringUtil.subtract2(count,2);
				else
					count = StringUtil.subtract2(count,1);
			}
		}
		
		countStr = "" + count;
		countStr = StringUtil.stripIntegerDecimal(countStr);
		
		// This setText fires the SaleCountWatcher attached in initView before the buttons are
		// refreshed.
		countEdit.setText(StringUtil.stripIntegerDecimal(countStr));

		refreshButtons();
		
		// Only the row map is passed; its Count entry is not updated here, getPurYCData writes it.
		if(listener!=null)
        	listener.onCountChanged(data);
	}
	
	/**
	 * Chooses a button state from the parsed count, testing in order. At or below bottomNum the
	 * minus is disabled. At 999999 or more the plus is disabled. In cart state 2 without the
	 * buy-return permission, or in state 0 without the sale-return permission, a count of 1 or
	 * less disables the minus. Otherwise both are enabled. Example: bottomNum 1 and count 1 hit
	 * the first branch whatever the permissions.
	 */
	final void refreshButtons()
	{
		ImageView shortBtn = (ImageView) findViewById(R.id.count_short_btn);
		ImageView addBtn = (ImageView) findViewById(R.id.count_add_btn);
		
		String countStr = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);
		
		if(count<=bottomNum)
		{
			shortBtn.setImageResource(R.drawable.count_short_unable);
			shortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addBtn.setEnabled(true);
		}
		else if(count>=999999)
		{
			shortBtn.setImageResource(R.drawable.count_short_btn);
			shortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			addBtn.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			addBtn.setEnabled(false);
		}
		else if(SaleCart.state==2 && 
				!CommonUtil2.hasMenuField(BaseActivity.buyMenuId,CommonUtil2.permBuyReturn) && count <= 1)
		{
			shortBtn.setImageResource(R.drawable.count_short_unable);
			shortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addBtn.setEnabled(true);
			
		}
		else if(SaleCart.state==0 && 
				!CommonUtil2.hasMenuField(BaseActivity.saleMenuId,CommonUtil2.permSaleReturn) && count <= 1)
		{
			shortBtn.setImageResource(R.drawable.count_short_unable);
			shortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			addBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addBtn.setEnabled(true);
			
		}
		else
		{
			shortBtn.setImageResource(R.drawable.count_short_btn);
			shortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			addBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			addBtn.setEnabled(true);
		}
	}
	
	/**
	 * The image area is shown when either URL is non-blank. A new AsyncImageLoader is made on each
	 * call. A non-null return from loadDrawable is drawn at once as a bitmap scaled FIT_XY. This
	 * view is passed as the ImageLoadListener, so imageLoaded sets drawables given to it.
	 */
	public void loadImage(String bigImg,String smallImg)
	{
		if(StringUtil.isNotBlank(bigImg)||StringUtil.isNotBlank(smallImg))
		{
			findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			ImageView imageView = (ImageView) findViewById(R.id.product_image);
			
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageView,bigImg,smallImg, this,false);
			
			if(cachedImage!=null)
			{
				imageView.setImageBitmap(CommonUtil.drawableToBitmap(cachedImage));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}else
			findViewById(R.id.product_image_ll).setVisibility(View.GONE);
		
	}
	
	/**
	 * The row map from bindData; getPurYCData changes this same object, and all listener callbacks
	 * receive it.
	 */
	@SuppressWarnings("rawtypes")
	Map data = null;
	public int index = 0;
	/**
	 * Values are read case-insensitively, but the containsKey check needs the exact key
	 * NeedReturnCount. The unit suffix is set only when the unit name is non-blank, so a reused
	 * view keeps its old unit text.
	 */
	public void bindData(Map s,String busiProductUnitName)
	{
		data = s;
		
		TextView names = (TextView) findViewById(R.id.names);
		TextView price = (TextView) findViewById(R.id.price);
		TextView unitName = (TextView) findViewById(R.id.unit_name);

		String ysName = CommonUtil2.getMapValueIgnoreCase(s,"YSName");
		String cmName = CommonUtil2.getMapValueIgnoreCase(s,"CMName");
		String priceStr = CommonUtil2.getMapValueIgnoreCase(s,"Price");
		String countStr = CommonUtil2.getMapValueIgnoreCase(s,"Count");

		names.setText(ysName+" "+cmName);
				
		price.setText(StringUtil.formatYuan(priceStr));
		
		if(StringUtil.isNotBlank(busiProductUnitName))
			unitName.setText("/"+busiProductUnitName);
		
		if(s.containsKey("NeedReturnCount"))
		{
			needReturnCount = StringUtil.parseLongSafe(CommonUtil2.getMapValueIgnoreCase(s,"NeedReturnCount"));
		}
		
		countEdit.setText(StringUtil.stripIntegerDecimal(countStr));
		
		refreshButtons();
	}
	
	public String getCountText()
	{
		return countEdit.getText().toString();
	}
	
	public String getPriceStr()
	{
		return CommonUtil2.getMapValueIgnoreCase(data,"Price");
	}
	
	/**
	 * Writes Count under that exact key, whatever spelling the map had when it was read. Amt is
	 * StringUtil.multiply2 of the parsed count and price, stored as the double's string form.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map getPurYCData()
	{
		String countStr = getCountText();
		data.put("Count", StringUtil.stripIntegerDecimal(countStr));
		String priceStr = CommonUtil2.getMapValueIgnoreCase(data,"Price");
		double amt = StringUtil.multiply2(StringUtil.parseDoubleSafe(countStr),StringUtil.parseDoubleSafe(priceStr));
		data.put("Amt", ""+amt);
		return data;
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		imageView.setImageDrawable(imageDrawable);
	}
	
	ItemActionListener listener = null;
	
	/**
	 * Every callback gets the row map; onCountChanged is called from changeCount after the field
	 * and buttons are updated.
	 */
	public interface ItemActionListener
	{
		public void onItemClick(BusiProductYCItem v,@SuppressWarnings("rawtypes") Map data);
		public void onItemDelete(BusiProductYCItem v,@SuppressWarnings("rawtypes") Map data);
		public void onCountChanged(@SuppressWarnings("rawtypes") Map data);
	}
	
	public void setNotifyUpdate(ItemActionListener listener)
	{
		this.listener = listener;
	}
	/**
	 * The two _ll container ids behave like their buttons; delete and row clicks do nothing
	 * without a listener.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.count_add_btn:
				changeCount(true);
				break;
			case R.id.count_add_ll:
				changeCount(true);
				break;
				
			case R.id.count_short_btn:
				changeCount(false);
				break;
			case R.id.count_short_ll:
				changeCount(false);
				break;
			case R.id.delete_btn:
				if(listener!=null)
					listener.onItemDelete(this, data);
				break;
			case R.id.main_ll:
				if(listener!=null)
					listener.onItemClick(this, data);
				break;
		}
	}
	
	/**
	 * Stays -10 unless bindData finds a NeedReturnCount entry.
	 */
	long needReturnCount = -10;
	/**
	 * The count at or below which the minus button is disabled. initView sets it to 1 or -999999
	 * by cart state. setBottomNum replaces it without refreshing the buttons.
	 */
	long bottomNum = -999999;
	public void setBottomNum(long bNum)
	{
		bottomNum = bNum;
	}
	
	public void setCountColor(int color)
	{
		countEdit.setTextColor(color);
	}
	
	public void setPriceColor(int color)
	{
		((TextView) findViewById(R.id.price)).setTextColor(color);
	}
	
	
	public void setTopLineVisiable(boolean visible)
	{
		if(visible)
			findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.top_line).setVisibility(View.GONE);
	}
}
