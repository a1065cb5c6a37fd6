/*
 * ArrayAdapter that renders each product map as a row with its code, an optional reference price
 * and an optional image, and that also serves as the AsyncImageLoader callback target. At class
 * load a static block lowercases every public static String key, so lookups through these
 * constants expect lowercase row maps. getView inflates a row, fills it and, when pictures are
 * shown, asks imageLoader for a drawable. A drawable that is available at once is drawn
 * immediately, and a deferred one arrives through imageLoaded. Global state is read on every bind
 * to decide visibility: a function permission for the price and BaseActivity.isHidePicture for the
 * image.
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
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Product list adapter with an optional reference price and image. It also receives background
 * image-load callbacks.
 */
public class NoFinishMerchandiseListAdapter extends
ArrayAdapter implements AsyncImageLoader.ImageLoadListener {

	/**
	 * Map keys. The static block below lowercases every one at class load, so productId ends up
	 * "productid". Row maps must use lowercase keys.
	 */
	public static String productId = "ProductId";
	public static String productState = "ProductState";
	public static String productCode = "ProductCode";
	public static String productName = "ProductName";
	public static String productUnit = "ProductUnit";
	public static String productUnitName = "ProductUnitName";
	public static String curStoreCount = "CurStoreCount";
	public static String productCostPrice = "ProductCostPrice";
	public static String salePrice = "SalePrice";
	public static String storeWarning = "StoreWarnning";
	public static String productForm = "ProductForm";
	public static String productAttribute = "ProductAttibute";
	public static String className = "ClassName";
	public static String strPropertyValue = "StrPropertyValue";
	
	public static String avgCostPriceStr = "AvgCostPriceStr";
	public static String initStockCount = "InitStockCount";
	public static String initStockAmt = "InitStockAmt";
	public static String lowStockCount = "LowStockCount";
	public static String highStockCount = "HighStockCount";
    public static String propertyList = "PropertyList";
    public static String barCode = "BarCode";
    public static String productRemark = "ProductRemark";
    public static String productImg = "ProductImg";
    public static String localImg = "LocalImg";
    
    /**
     * Already lowercase, so the static block leaves it unchanged, and getView reads it with exact
     * case.
     */
    public static String pfPrices = "pfprices";
	
	static
	{
		// Matches fields by the text of Field.toString, which lists modifiers and type. Making
		// these fields final would make field.set throw IllegalAccessException. That is only
		// printed, and the key keeps its original case.
		for(Field field :NoFinishMerchandiseListAdapter.class.getFields())
		{
			// Field.toString gives the modifiers, the type and the qualified name, for example
			// public static java.lang.String followed by the class and field name, and the
			// contains checks below test that text.
			String fieldName = field.toString();
			if(fieldName.contains("java.lang.String")
					&& fieldName.contains("static")
					&& fieldName.contains("public"))
			{
				try {
					// A field that is null at this point would throw NullPointerException from
					// toLowerCase, and the catch below does not cover that exception.
					String v = (String)field.get(null);
					String tv = v.toLowerCase();
					field.set(null, tv);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Activity activity = null;
	
	public NoFinishMerchandiseListAdapter(Activity activity, List objects) {
		super(activity, 0, objects);
		this.activity = activity;
		// Field initializers run before the constructor body, so the null initializer on
		// imageLoader does not overwrite this.
		imageLoader = new AsyncImageLoader(activity);
	}
	
	AsyncImageLoader imageLoader = null;
	
	/**
	 * Inflates a new row on every call and ignores view. Any exception is printed, and the row
	 * comes back with the remaining fields unfilled.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		Drawable dw = null;
		View v = null;
		try {
			Activity activity = (Activity) getContext();
			v = activity.getLayoutInflater().inflate(R.layout.no_finish_merchandise_list_item,
					null);
			// Items must be Map instances. Otherwise the cast throws, and the already inflated row
			// is returned with nothing filled.
			Map<String, String> m = (Map<String, String>) this.getItem(i);
			// this.productCode names the static key, because this local TextView named productCode
			// shadows it.
			TextView productCode = (TextView)v.findViewById(R.id.product_no);
			// A missing code throws here, so the rest of the row is left unset.
			productCode.setText(StringUtil.emptyIfNull(m.get(this.productCode).toString()));
			
			TextView referPriceTitle = (TextView)v.findViewById(R.id.refer_price_label);
			TextView referPrice = (TextView)v.findViewById(R.id.refer_price);
			
			// The reference price is shown only with this permission. A missing value is passed as
			// the text "null".
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
				referPriceTitle.setVisibility(View.VISIBLE);
				referPrice.setVisibility(View.VISIBLE);
				referPrice.setText(StringUtil.formatYuanWithGrouping(m.get(pfPrices)+""));
			}
			else{
				referPriceTitle.setVisibility(View.GONE);
				referPrice.setVisibility(View.GONE);
			}
			
			//商品图片
	 		if(BaseActivity.isHidePicture){//隐藏图片
	 			// With pictures hidden the loader is never asked, so dw stays null.
	 			v.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
	 		}else{
	 			v.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
	 			
		 		ImageView proImage = (ImageView)v.findViewById(R.id.product_image);
		 		// Looked up ignoring case, because row keys may be lowercase.
		 		String productImg = CommonUtil2.getMapValueIgnoreCase(m, "productimg");
				String localImg = CommonUtil2.getMapValueIgnoreCase(m, "localimg");
				// The listener gets the paths as read now, so later changes to the map do not
				// change what a click opens.
				proImage.setOnClickListener(new NoFinishMerchandiseImageClickListener(NoFinishMerchandiseListAdapter.this, productImg, localImg));
				// The loader is called only when some path exists. A non-null result is shown now;
				// otherwise the image can arrive through imageLoaded.
				if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg))
					dw = imageLoader.loadDrawable(proImage
							,productImg,localImg, NoFinishMerchandiseListAdapter.this,false);
				
				if(dw != null) 
				{
					// FIT_XY is applied only to images available during the bind, because
					// imageLoaded sets no scale type.
					proImage.setImageBitmap(CommonUtil.drawableToBitmap(dw));
					proImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
	 		}
		} catch (Exception ex) {
			// The row inflated before the failure is still returned; if inflation itself failed, v
			// is null.
			ex.printStackTrace();
		}
		return v;
	}

	//后台加载图片
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable shows the no_photo placeholder.
		if (imageDrawable != null)
		{
			// Draws into the view the loader was handed, and since getView never reuses rows, that
			// view belongs to the row that asked.
			imageView.setImageBitmap(CommonUtil.drawableToBitmap(imageDrawable));
		}
		else
		{
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
	
}
