/*
 * Renders product rows from maps and loads each row's thumbnail through an AsyncImageLoader,
 * acting as that loader's listener. This class has no lowercasing initializer, so maps must use
 * the mixed-case keys as declared, plus the literal ProductImg and LocalImg keys. getView inflates
 * a fresh row on every call and fills it in order: name, model, properties, permission-gated
 * price, optional image, stock count and amount, then state-based colouring and the scan-only
 * detail lines. Static state steers the layout: BaseActivity.isHidePicture hides images, and a
 * non-blank MerchandiseListActivity.scanCode reveals code, barcode and remark.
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
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseListActivity;

import java.util.List;
import java.util.Map;

public class ProductListAdapter extends ArrayAdapter implements AsyncImageLoader.ImageLoadListener {
	/**
	 * 商品
	 */	
	public static String productIdKey = "ProductId";
	public static String productStateKey = "ProductState";
	public static String productCodeKey = "ProductCode";
	public static String productNameKey = "ProductName";
	public static String productUnitKey = "ProductUnit";
	public static String productUnitNameKey = "ProductUnitName";
	public static String curStoreCountKey = "CurStoreCount";
	public static String productCostPriceKey = "ProductCostPrice";
	public static String productSalePriceKey = "ProductSalePrice";
	public static String storeWarnningKey = "StoreWarnning";
	public static String productFormKey = "ProductForm";
	public static String classNameKey = "ClassName";
	public static String strPropertyValueKey = "StrPropertyValue";
	public static String avgCostPriceStrKey = "AvgCostPriceStr";
	public static String initStockCountKey = "InitStockCount";
	public static String initStockAmtKey = "InitStockAmt";
	public static String lowStockCountKey = "LowStockCount";//下限
	public static String highStockCountKey = "HighStockCount";//上限
	public static String barCodeKey = "BarCode";//商品条码
	public static String productRemarkKey = "ProductRemark";//商品备注
	public static String propertyListKey = "PropertyList";
	
	Activity activity = null;
	AsyncImageLoader imageLoader = null;

	public ProductListAdapter(Activity act, List dataList) {
		super(act, 0, dataList);
		this.activity = act;
		imageLoader = new AsyncImageLoader(act);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		try {
			// Inflating anew on each call means colours and visibilities set below never carry
			// over from another row. Any exception later in this block stops the filling but still
			// returns this inflated row with whatever was already set.
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.init_product_list_item, null);
			Map data = (Map) getItem(position);
			// When CommonUtil2 reports product type 43, the property line is hidden. Its text is
			// still filled below.
			if(43 == CommonUtil2.getProductType())
				convertView.findViewById(R.id.property_line).setVisibility(View.GONE);
			/**
			 * 商品名称
			 */	
			TextView product_name = (TextView) convertView.findViewById(R.id.product_name);
			// toString is called on the raw value, so a missing productname throws here and the
			// rest of the row stays at layout defaults.
			product_name.setText(StringUtil.emptyIfNull(data.get(productNameKey).toString()));
			
			/**
			 * 商品型号
			 */
			TextView product_form = (TextView) convertView.findViewById(R.id.product_form);
			// The +"" concatenation always hands the helpers a non-null String. An absent value
			// arrives as the text null.
			product_form.setText(StringUtil.emptyIfNull(data.get(productFormKey)+""));
			
			/**
			 * 商品属性
			 */
			TextView attribute_form = (TextView) convertView.findViewById(R.id.attribute);
			attribute_form.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(data.get(propertyListKey)+"")));
			
			/**
			 * 商品价格
			 */
			TextView product_price = (TextView) convertView.findViewById(R.id.refer_price);
			TextView product_price_lable = (TextView) convertView.findViewById(R.id.refer_price_label);
			// The sale price and its label appear only when the user holds the typeSeparator1
			// function permission; otherwise both collapse with GONE. The colouring further down
			// still styles them either way.
			boolean hasFunc = CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1);
			if(hasFunc){
				product_price_lable.setVisibility(View.VISIBLE);
				product_price.setVisibility(View.VISIBLE);
				product_price.setText(StringUtil.formatYuanWithGrouping(data.get(productSalePriceKey) + ""));
			}else{
				product_price_lable.setVisibility(View.GONE);
				product_price.setVisibility(View.GONE);
			}
			
			/**
			 * 商品图片显示
			 */
			if(BaseActivity.isHidePicture)//隐藏图片
			{
				convertView.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				
				ImageView imageView = (ImageView) convertView.findViewById(R.id.product_image);
				// 图片
				String imageUrl = data.get("ProductImg").toString();
				String localImageUrl = data.get("LocalImg").toString();
				// The listener is attached before any load and captures both paths as read here. A
				// tap therefore opens this row's image even while it is still loading, or when
				// both paths are blank.
				imageView.setOnClickListener(new ProductImageClickListener(this,imageUrl,localImageUrl));
				Drawable cachedImage = null;
				// A load is attempted when either path is non-blank. The adapter passes itself as
				// the listener, so results delivered to imageLoaded arrive with this ImageView. A
				// non-null return is shown straight away.
				if (StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(localImageUrl)) {
					cachedImage = imageLoader.loadDrawable(imageView, imageUrl, localImageUrl, this, false); // 异步加载图片
				}
				if (cachedImage != null) {
					imageView.setImageDrawable(cachedImage);
				}
			}
			

			((TextView) convertView.findViewById(R.id.initStockCount)).setText(data.get(initStockCountKey).toString()+data.get(productUnitNameKey).toString());
			((TextView) convertView.findViewById(R.id.initStockAmt)).setText(StringUtil.formatYuanWithGrouping(data.get(initStockAmtKey).toString()));
			// The stock text above joins count and unit with no space, so 12 and pcs give 12pcs.
			// The state is parsed from its string form. A missing or non-numeric value throws
			// NumberFormatException, which ends the filling with colours and scan lines untouched.
			int state = Integer.parseInt(data.get(productStateKey)+"");
			TextView product_no = (TextView) convertView.findViewById(R.id.product_no);
			TextView bar_code = (TextView) convertView.findViewById(R.id.bar_code);
			TextView remark = (TextView) convertView.findViewById(R.id.remark);
			TextView product_no_lable =  (TextView) convertView.findViewById(R.id.product_no_label);
			TextView product_form_lable =  (TextView) convertView.findViewById(R.id.product_form_label);
			TextView bar_code_code_lable =  (TextView) convertView.findViewById(R.id.bar_code_label);
			TextView attribute_lable =  (TextView) convertView.findViewById(R.id.attribute_label);
			TextView remark_lable =  (TextView) convertView.findViewById(R.id.remark_label);
			ImageView stopImg = (ImageView) convertView.findViewById(R.id.disable_img);
			// State 0 marks a stopped product: the stop icon is shown, and every value and label,
			// price included, turns text_color_eight. Any other state hides the icon with
			// INVISIBLE, keeping its space, and restores the normal colours, with the price in
			// green.
			if(0 == state)	//已停用时显示图片
			{
				stopImg.setImageResource(R.drawable.disabled_icon);
				stopImg.setVisibility(View.VISIBLE);
				
				product_price_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_price.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_name.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_form.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				attribute_form.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_no.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				bar_code.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				remark.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_form_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				attribute_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				product_no_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				bar_code_code_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
				remark_lable.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
			}else{
				stopImg.setVisibility(View.INVISIBLE);
				
				product_name.setTextColor(activity.getResources().getColor(R.color.text_color_two));
				product_price_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				product_price.setTextColor(activity.getResources().getColor(R.color.green));
				product_form.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				attribute_form.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				product_no.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				bar_code.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				remark.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				product_form_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				attribute_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				product_no_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				bar_code_code_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
				remark_lable.setTextColor(activity.getResources().getColor(R.color.text_color_three));
			}
			// scanCode is static on MerchandiseListActivity, so one setting applies to every row.
			// When it is non-blank, the code, barcode and remark lines are shown and filled.
			if(StringUtil.isNotBlank(MerchandiseListActivity.scanCode)){
				convertView.findViewById(R.id.product_no_ll).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.bar_code_ll).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
				product_no.setText(StringUtil.emptyIfNull(data.get(productCodeKey).toString()));
				bar_code.setText(StringUtil.emptyIfNull(data.get(barCodeKey).toString()));
				remark.setText(StringUtil.emptyIfNull(data.get(productRemarkKey).toString()));
			}else{
				convertView.findViewById(R.id.product_no_ll).setVisibility(View.GONE);
				convertView.findViewById(R.id.bar_code_ll).setVisibility(View.GONE);
				convertView.findViewById(R.id.remark_ll).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) {
		// A non-null drawable replaces the current image after the image is cleared. A null result
		// shows the no_photo placeholder instead.
		if(imageDrawable != null){
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		}else{
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
