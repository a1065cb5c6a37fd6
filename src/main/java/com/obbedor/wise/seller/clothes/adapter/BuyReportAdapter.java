/*
 * Builds the rows of a purchase report, where the mode string passed to the constructor decides
 * what each row describes. Modes "0" and "1" render product rows with image, code, quantity,
 * amount and a stopped-state style, and "1" adds an attribute line built from ysname and cmname.
 * Any other mode renders rows named by suppliername, without image, code or attributes. Images go
 * through the AsyncImageLoader made in the constructor: a drawable it returns at once is set
 * immediately, otherwise the loader later calls imageLoaded on this adapter with the result.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

/**
 * Implementing ImageLoadListener lets the adapter pass itself to loadDrawable and receive results
 * that finish after getView has returned.
 */
public class BuyReportAdapter extends ArrayAdapter implements ImageLoadListener 
{
	//key必须要全小写
	public static String barcodeKey = "barcode";
	public static String productNameKey = "productname";
	public static String productImgKey = "productimg";
	public static String localImgKey = "localimg";
	public static String productCodeKey = "productcode";
	public static String propertyMobileKey = "property_mobile";
	public static String productIdKey = "productid";
	public static String productUnitNameKey = "productunitname";
	public static String buyCountKey = "buycount";
	public static String buyAmtKey = "buyamt";
	public static String buyPriceKey = "buyprice";
	public static String buyReturnCountKey = "buyreturncount";
	public static String buyReturnAmtKey = "buyreturnamt";
	public static String buyReturnRateKey = "buyreturnrate";
	public static String returnCountKey = "returncount";
	public static String contactIdKey = "contactid";
	public static String supplierStateKey = "supplierstate";
	public static String productStateKey = "productstate";
	public static String supplierIdKey = "supplierid";
	public static String supplierNameKey = "suppliername";
	public static String buyTotalKey = "buytotal";
	public static String ysNameKey = "ysname";
	public static String cmNameKey = "cmname";
	public static String ysIdKey = "ysid";
	public static String cmIdKey = "cmid";
	
	/**
	 * One loader per adapter, bound to the activity given to the constructor.
	 */
	AsyncImageLoader imageLoader = null;
	Activity activity = null;
	/**
	 * "0" and "1" are the product modes and "1" also shows attributes; any other value, null
	 * included, means supplier rows. The constructor always replaces this default with the version
	 * argument.
	 */
	String mode = "0";
	
	public BuyReportAdapter(Activity activity,  List r,String version)
	{
		super(activity,0,r);
		this.activity = activity;
		imageLoader = new AsyncImageLoader(activity);
		mode = version;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = null;
		try {
			LayoutInflater inflater = ((Activity) this.getContext())
					.getLayoutInflater();
			
			rowView = inflater.inflate(R.layout.buy_report_list_item, null);
			
			Map detailInfo = (Map) this.getItem(position);

			ImageView product_image = (ImageView) rowView
					.findViewById(R.id.product_image);
			TextView name = (TextView) rowView.findViewById(R.id.name);
			TextView product_code = (TextView) rowView.findViewById(R.id.product_code);
			TextView product_code_label = (TextView) rowView.findViewById(R.id.product_code_label);
			TextView attribute = (TextView) rowView.findViewById(R.id.attribute);
			TextView attribute_label = (TextView) rowView.findViewById(R.id.attribute_label);
			TextView buy_count = (TextView) rowView.findViewById(R.id.buy_count);
			TextView buy_count_label = (TextView) rowView.findViewById(R.id.buy_count_label);
			TextView buy_amt = (TextView) rowView.findViewById(R.id.buy_amt);
			TextView buy_amt_label = (TextView) rowView.findViewById(R.id.buy_amt_label);
			ImageView stop_img = (ImageView) rowView
					.findViewById(R.id.stop_img);
			
			String nameStr = "";
			String photo = "";
			String local_photo = "";
			String productCode = "";
			String attributeStr = "";

			String productUnitName = "";
			String buycount = "";
			String buyAmt = "";
			
			// Starts at 1 (active). Only the product modes can lower it to 0, so supplier rows are
			// always styled as active.
			int productState=1;
			if("1".equals(mode)){
				rowView.findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
				// For example, ysname "Red" and cmname "L" produce "Red/L".
				attributeStr = CommonUtil2.getMapValueIgnoreCase(detailInfo, ysNameKey)+"/"+CommonUtil2.getMapValueIgnoreCase(detailInfo, cmNameKey);
			}else{
				rowView.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
			}
			
			if ("1".equals(mode) || "0".equals(mode)) {
				nameStr = CommonUtil2.getMapValueIgnoreCase(detailInfo,
						productNameKey);
				photo = CommonUtil2.getMapValueIgnoreCase(detailInfo,
						productImgKey);
				local_photo = CommonUtil2.getMapValueIgnoreCase(detailInfo, localImgKey);
				productCode = CommonUtil2.getMapValueIgnoreCase(detailInfo, productCodeKey);
				
				buycount = CommonUtil2.getMapValueIgnoreCase(detailInfo, buyCountKey);
				buycount = StringUtil.formatStockQuantity(buycount);
			
				// Only the exact string "0" marks the product as stopped; every other value keeps
				// it active.
				if(CommonUtil2.getMapValueIgnoreCase(detailInfo, productStateKey).equals("0")){
					productState = 0;
				}
			}else {
				nameStr = CommonUtil2.getMapValueIgnoreCase(detailInfo, supplierNameKey);
				buycount = CommonUtil2.getMapValueIgnoreCase(detailInfo, buyCountKey);
				buycount = StringUtil.formatStockQuantity(buycount);
			}
			// Unit name and amount are read in every mode, so supplier rows show them too.
			productUnitName = CommonUtil2.getMapValueIgnoreCase(detailInfo, productUnitNameKey);
			buyAmt = CommonUtil2.getMapValueIgnoreCase(detailInfo, buyAmtKey);
			
			boolean isHide = BaseActivity.isHidePicture;
			// The image area is hidden when pictures are switched off globally through
			// BaseActivity.isHidePicture, or when the mode is not a product mode.
			if(isHide || !("1".equals(mode) || "0".equals(mode))){
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			}else{
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				Drawable cachedImage = null;
	            final String iurl = photo;
	            final String ilocalimg = local_photo;
	            // Without a URL or a local path, no click listener is attached and no load starts,
	            // so the image view keeps its layout default.
	            if(StringUtil.isNotBlank(iurl) || StringUtil.isNotBlank(ilocalimg)){
		            product_image.setOnClickListener(new BuyReportImageClickListener(this, detailInfo));
		            
		            // Passing this as the listener means a load that is not ready now ends in
		            // imageLoaded with product_image as the target view; cachedImage is non-null
		            // only when a drawable is available immediately.
		            cachedImage = imageLoader.loadDrawable(product_image, iurl,ilocalimg, this,false);
	            }			            
	            
	            if(cachedImage!=null){
		            product_image.setImageDrawable(cachedImage);
		            product_image.setScaleType(ImageView.ScaleType.FIT_XY);
	            }
			}
			if (StringUtil.isBlank(nameStr)) {
				name.setVisibility(View.GONE);
			} else {
				name.setText(nameStr);
				name.setVisibility(View.VISIBLE);
			}
			// Supplier mode hides the code line and hides the attribute line again, overriding the
			// visibility chosen earlier for mode "1".
			if(!"0".equals(mode) && !"1".equals(mode)){
				rowView.findViewById(R.id.product_code_ll).setVisibility(View.GONE);
				rowView.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
				buy_count_label.setText("进货量：");
			}else{
				rowView.findViewById(R.id.product_code_ll).setVisibility(View.VISIBLE);
				buy_count_label.setText("进货量：");
				// An empty code or attribute shows the placeholder "无" instead of a blank.
				product_code.setText(StringUtil.defaultIfEmpty(productCode, "无"));
				attribute.setText(StringUtil.defaultIfEmpty(attributeStr, "无"));
			}
			// The count falls back to "0" when empty and the unit name is appended with no
			// separator, so count "12" with unit "pcs" shows "12pcs".
			buy_count.setText(StringUtil.defaultIfEmpty(buycount, "0") + productUnitName);
			buy_amt.setText(StringUtil.formatYuan(buyAmt));

			// A stopped product gets the block icon and every text, labels included, in
			// text_color_eight. Active rows hide the icon with INVISIBLE, so its space stays
			// reserved, and use text_color_two for values and text_color_three for labels.
			if (productState == 0) {
				stop_img.setImageResource(R.drawable.block);
				stop_img.setVisibility(View.VISIBLE);
				name.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				product_code.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				product_code_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				attribute.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				attribute_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				buy_amt.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				buy_amt_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				buy_count.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
				buy_count_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_eight));
			} else {
				stop_img.setVisibility(View.INVISIBLE);
				name.setTextColor(activity.getResources().getColor(
						R.color.text_color_two));
				product_code.setTextColor(activity.getResources().getColor(
						R.color.text_color_two));
				product_code_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_three));
				attribute.setTextColor(activity.getResources().getColor(
						R.color.text_color_two));
				attribute_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_three));
				buy_amt.setTextColor(activity.getResources().getColor(
						R.color.text_color_two));
				buy_amt_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_three));
				buy_count.setTextColor(activity.getResources().getColor(
						R.color.text_color_two));
				buy_count_label.setTextColor(activity.getResources().getColor(
						R.color.text_color_three));
			}

		} catch (Exception e) {
			// A failure is printed and the row is returned as far as it was filled, or null if
			// inflation itself threw.
			e.printStackTrace();
		}
		return rowView;
	}
	
	 /**
	  * Called by AsyncImageLoader when a load finishes; every result is logged through
	  * LogUtil.logError with URL, drawable and view. A null drawable puts the no_photo placeholder
	  * in place of the image.
	  */
	 public void imageLoaded(ImageView imageView, Drawable imageDrawable,
	            String imageUrl) {

		 LogUtil.logError("BuyReportListAdapter", imageUrl+":"+imageDrawable+":"+imageView);
	        if (imageDrawable != null) {
	            imageView.setImageDrawable(imageDrawable);
	        }else{         
	            imageView.setImageResource(R.drawable.no_photo);
	        }

	    }
}
