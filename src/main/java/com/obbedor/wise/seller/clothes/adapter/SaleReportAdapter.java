/*
 * Builds rows of a sales report from maps, with the listMode string choosing what each row shows.
 * Modes "0" and "1" are product rows with picture, name, code and enabled state, and mode "1" also
 * shows the ysname/cmname attribute line; any other mode shows the client name. Mode "31" still
 * shows the code line, though its text stays empty. Pictures come from AsyncImageLoader, with this
 * adapter registered as the ImageLoadListener so that drawables arriving later reach imageLoaded.
 * Rows whose product state is "0" are greyed out with a block icon.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

public class SaleReportAdapter extends ArrayAdapter implements AsyncImageLoader.ImageLoadListener
{
	public static String saleCountKey = "salecount";
	public static String saleAmtKey = "saleamt";
	public static String productNameKey = "productname";
	public static String productIdKey = "productid";
	public static String saleAverageAmtKey = "saleaverageamt";
	public static String saleGrossProfitMarginKey = "salegrossprofitmargin";
	public static String saleGrossProfitKey = "salegrossprofit";
	public static String returnCountKey = "returncount";
	public static String returnAmtKey = "returnamt";
	public static String returnMarginKey = "returnmargin";
	public static String barcodeKey = "barcode";
	public static String unitNameKey = "unitname";
	public static String productImgKey = "productimg";
	public static String localImgKey = "localimg";
	public static String ysNameKey = "ysname";
	public static String cmNameKey = "cmname";
	public static String ysIdKey = "ysid";
	public static String cmIdKey = "cmid";
	public static String productCodeKey = "productcode";
	public static String propertyTextKey = "propertytext";
	public static String productStateKey = "productstate";
	public static String clientNameKey = "clientname";
	public static String clientIdKey = "clientid";
	public static String saleItemsKey = "saleitems";
	
	
	/**
	 * Shared by all rows; each product row with a picture passes its own ImageView and this
	 * adapter to it.
	 */
	AsyncImageLoader imageLoader = null;
	Activity activity = null;
	/**
	 * The constructor always overwrites this default; a null mode matches no comparison and is
	 * handled like a client mode.
	 */
	String listMode = "1";
	public SaleReportAdapter(Activity activity, List items,String listMode) 
	{
		super(activity, 0, items);
		this.activity = activity;
		this.imageLoader = new AsyncImageLoader(activity);
		this.listMode = listMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		
	
		try 
		{
			// Each call inflates a new row and never reuses convertView, so every row starts from
			// the layout's defaults.
			view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.sale_report_list_item, null);
			Map item = (Map)getItem(position);
			
			ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView tvProduct_code = (TextView) view.findViewById(R.id.product_code);
			TextView tvProductCodeLabel = ((TextView) view.findViewById(R.id.product_code_label));
			TextView tvAttribute = (TextView) view.findViewById(R.id.attribute);
			TextView tvAttribute_label = (TextView)view.findViewById(R.id.attribute_label);	
			TextView tvSale_count =  (TextView) view.findViewById(R.id.sale_count);
			TextView tvSale_count_label = (TextView) view.findViewById(R.id.sale_count_label);
			TextView saleAmtView = (TextView) view.findViewById(R.id.sale_amt);
			TextView saleAmtLabel = (TextView)view.findViewById(R.id.sale_amt_label);	
			ImageView tvStop_image = (ImageView) view.findViewById(R.id.stop_img);
			
			String strAttribute = "";
			String strProductCode = "";
			String strName = "";
			String strSaleCount = "";
			int state = 0;//0停用 1 启用
			
			// Only mode "1" builds the attribute text, joining the two names with a slash, e.g.
			// "A" and "B" give "A/B"; other modes hide the line.
			if("1".equals(listMode))
			{
				view.findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
				String ysName = CommonUtil2.getMapValueIgnoreCase(item, ysNameKey);
				String cmName = CommonUtil2.getMapValueIgnoreCase(item, cmNameKey);
				strAttribute = ysName + "/" + cmName;
			}
			else
			{
				view.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
			}
			
			String temp = "";
			String strPic = "";
			
			if("0".equals(listMode) || "1".equals(listMode))
			{
				strPic = CommonUtil2.getMapValueIgnoreCase(item, productImgKey);
				temp = CommonUtil2.getMapValueIgnoreCase(item, localImgKey);
				strName = CommonUtil2.getMapValueIgnoreCase(item, productNameKey);
				strProductCode = StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(item, productCodeKey));
				strSaleCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item, saleCountKey));
				// Any state other than "0", including an empty string, counts as enabled.
				state = CommonUtil2.getMapValueIgnoreCase(item, productStateKey).equals("0") ? 0:1;
			}else
			{
				// Client rows are always treated as enabled and leave strPic and temp empty, so
				// noPic is true for them.
				strName = CommonUtil2.getMapValueIgnoreCase(item, clientNameKey);;
				state = 1;
				strSaleCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(item, saleCountKey));
			}
			
			String strSaleAmt = CommonUtil2.getMapValueIgnoreCase(item, saleAmtKey);
			String strSaleCount_unit = CommonUtil2.getMapValueIgnoreCase(item, unitNameKey);
			
			// True only when both the remote picture value and the local picture value are blank.
			boolean noPic = StringUtil.isNotBlank(strPic) == false && StringUtil.isNotBlank(temp) == false;
			// Pictures are hidden globally through BaseActivity.isHidePicture, and always for
			// modes other than "0" and "1".
			boolean noImage = BaseActivity.isHidePicture || (!"0".equals(listMode) && !"1".equals(listMode));
			
			if(!noImage)
			{
				view.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				Drawable drawable = null;
				if (noPic) {
					// 无图片
					drawable = null;
				} else {
					// The click listener is attached only when a picture exists, and it receives
					// this adapter and the row's map.
					productImage.setOnClickListener(new SaleReportImageClickListener(this,item));

					// A non-null result is applied at once below; when null is returned, the
					// layout's default image stays in place, and a later result arrives through
					// imageLoaded.
					drawable = imageLoader.loadDrawable(productImage, strPic,temp,this,false);
				}

				if (drawable != null) 
				{
					productImage.setImageDrawable(drawable);
					productImage.setScaleType(ImageView.ScaleType.FIT_XY);
				} 
			}else
			{
				view.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			}
			

			// A blank name hides the view entirely rather than showing an empty line.
			if(StringUtil.isBlank(strName)){
				name.setVisibility(View.GONE);
			}else
			{
				name.setText(strName);
				name.setVisibility(View.VISIBLE);
			}
			
			// Modes "0", "1" and "31" show the code line; every other mode hides both the code
			// line and the attribute line.
			if("0".equals(listMode) || "1".equals(listMode) || "31".equals(listMode))
			{

				view.findViewById(R.id.product_code_ll).setVisibility(View.VISIBLE);
				tvSale_count_label.setText("销售量："); 
				tvProduct_code.setText(strProductCode);
				tvAttribute.setText(strAttribute);
			}else
			{
				view.findViewById(R.id.product_code_ll).setVisibility(View.GONE);
				view.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
				tvSale_count_label.setText("销售量："); 
			}
			
			
			// An empty formatted count falls back to "0" before the unit name is appended.
			tvSale_count.setText(StringUtil.defaultIfEmpty(strSaleCount,"0") + strSaleCount_unit);
			saleAmtView.setText(StringUtil.formatYuan(strSaleAmt));
			
			// Disabled rows show the block icon and grey every text; enabled rows make the icon
			// INVISIBLE, so it still takes up its space.
			if(state == 0)
			{
				tvStop_image.setImageResource(R.drawable.block);
				tvStop_image.setVisibility(View.VISIBLE);
				name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvProduct_code.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvProductCodeLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvAttribute.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvAttribute_label.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				saleAmtView .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				saleAmtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvSale_count.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				tvSale_count_label .setTextColor(activity.getResources().getColor(R.color.text_color_eight));
			}else
			{
				tvStop_image.setVisibility(View.INVISIBLE);
				name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				tvProduct_code.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				tvProductCodeLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				tvAttribute.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				tvAttribute_label.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				saleAmtView .setTextColor(activity.getResources().getColor(R.color.text_color_two));
				saleAmtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				tvSale_count.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				tvSale_count_label .setTextColor(activity.getResources().getColor(R.color.text_color_three));
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
			return view;
	}
	
	/**
	 * Callback from AsyncImageLoader for pictures that finish loading after getView; a null
	 * drawable shows the no_photo placeholder instead.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if(imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
		else
			imageView.setImageResource(R.drawable.no_photo);
	}

}
