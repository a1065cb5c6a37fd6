/*
 * Dialog for entering the count of a scanned product. The static build method inflates its layout,
 * keeps the new dialog in a static field and sizes the window to nine tenths of the screen width.
 * In onClick the minus and plus buttons step the count text by one and then restyle the minus
 * button, and the close area dismisses the dialog. Drawables from AsyncImageLoader arrive through
 * imageLoaded.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class ScanProductDialog extends Dialog implements View.OnClickListener,AsyncImageLoader.ImageLoadListener
{

	/**
	 * Static, so it is shared by all instances and overwritten by each constructor call.
	 */
	private static Context context = null;
	/**
	 * Holds the most recently built dialog; each build call replaces it.
	 */
	private static ScanProductDialog instance = null;

	private LinearLayout closeLayout = null;
	private TextView titleText = null;
	private TextView subtitleText = null;
	private TextView priceText = null;
	private TextView stockText = null;
	private TextView unitText = null;
	private FormEditText priceEdit = null;
	private EditText countEdit = null;
	private Button minusButton = null;
	private Button plusButton = null;
	private FormEditText discountEdit = null;
	private ImageView productImage = null;
	private ImageView statusImage = null;
	private boolean selected = false;
	private String selectedId = "";
	
	private String selectedName = "";
	private int selectedIndex = 0;
	boolean confirmed = false;
	private String extraText = "";
	private boolean modified = false;
	
	public String resultText = null;
	
	public ScanProductDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public static ScanProductDialog build(Context context)
	{
    	// Inflation uses BaseActivity.baseAct's inflater rather than the context passed in, so
    	// baseAct must be set before build runs.
    	LayoutInflater inflater = BaseActivity.baseAct.getLayoutInflater();
		View view = inflater.inflate(R.layout.scan_product_dialog_layout, null);
		instance = new ScanProductDialog(context, R.style.CustomProgressDialog);
		// Not cancelable, so the back key does not dismiss the dialog; the close area's dismiss
		// call does.
		instance.setCancelable(false);
    	instance.setContentView(view);
    	instance.countEdit = (EditText) view.findViewById(R.id.count);
    	instance.getWindow().getAttributes().gravity = Gravity.CENTER;
    	// Integer division comes first: a width of 1080 gives 108 * 9 = 972, and 1085 also gives
    	// 972 because the remainder is dropped.
    	instance.getWindow().getAttributes().width = CommonUtil.getScreenWidth(BaseActivity.baseAct)/10*9;
    	
		return instance;
	}
	
	private void refreshMinusButton()
	{
		double count = StringUtil.parseDoubleSafe(countEdit.getText().toString());
		// A count of 1 or below, including 0, gets the short_btn_false background; "1.5" gets
		// short_btn_true.
		if(count <= 1)
		{
			minusButton.setBackgroundResource(R.drawable.short_btn_false);
		}
		else
		{
			minusButton.setBackgroundResource(R.drawable.short_btn_true);
		}
	}
	
	public void setCount(String count)
	{
		countEdit.setText(count);
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable leaves whatever image was already shown.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == minusButton)
		{
			String countStr = countEdit.getText().toString();
			try
			{
				// Blank text becomes "0". A count of 1 or below is left unchanged, so minus never
				// takes the count under 1; "2.5" becomes 1.5 formatted by formatTwoDecimals.
				if(StringUtil.isBlank(countStr))
				{
					countEdit.setText("0");
				}
				else
				{
					double count2 = StringUtil.parseDoubleSafe(countStr);
					
					if(count2 > 1)
					{
						countEdit.setText(StringUtil.formatTwoDecimals(count2 - 1));
					}
				}
			}
			catch (Exception e)
			{
				countEdit.setText("0");
			}
			// Runs after every minus or plus change so the button's style matches the new count.
			refreshMinusButton();
		}
		else if(v == plusButton)
		{
			String countStr = countEdit.getText().toString();
			try
			{
				// Blank text becomes "1". Otherwise one is added with no upper limit, and any
				// exception while parsing or formatting also falls back to "1".
				if(StringUtil.isBlank(countStr))
				{
					countEdit.setText("1");
				}
				else
				{
					double count2 = StringUtil.parseDoubleSafe(countStr);
					
					countEdit.setText(StringUtil.formatTwoDecimals(count2 + 1));
				}
			}
			catch (Exception e)
			{
				countEdit.setText("1");
			}
			refreshMinusButton();
		}
		else if(v == closeLayout)
		{
			// Only hides the dialog; the count and other fields keep their values.
			this.dismiss();
		}
	}
}
