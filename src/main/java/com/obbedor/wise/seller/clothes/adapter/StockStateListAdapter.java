/*
 * Builds each stock-change row from one Map in the list. getView reads values by the key
 * constants, formats quantities and money, applies permission and global flags, and greys the
 * whole row when the product state is "0". Images go through AsyncImageLoader with this adapter as
 * callback: loadDrawable may return a drawable at once, or the loader later calls imageLoaded,
 * which repaints it into a bitmap through drawableToBitmap. Layout choices read static state at
 * bind time (BaseActivity.IsOpenIO, BaseActivity.isHidePicture, StockStateActivity.isAllTime), so
 * changing those flags shows only after rows are rebound.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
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
import com.obbedor.wise.seller.clothes.activity.report.stockstate.StockStateActivity;

import java.util.List;
import java.util.Map;

/**
 * 库存动态adapter
 *
 */
public class StockStateListAdapter extends ArrayAdapter implements AsyncImageLoader.ImageLoadListener{

	/**
	 * Held so colour resources can be read in getView.
	 */
	Activity activity = null;
	/**
	 * One loader is created in the constructor from the activity, and every row shares it.
	 */
	AsyncImageLoader imageLoader = null;
	private boolean showExtra = false;//是否扩展显示信息

	/**
	 * Row-map keys. getMapValueIgnoreCase matches them, so the case of the keys in the row map
	 * need not equal these lowercase strings. The fields are public, static and not final, so
	 * reassigning one changes every later lookup in every adapter instance.
	 */
	public static String mainUnitName = "mainunitname";
	public static String inStockCount = "instockcount";
	public static String productState = "productstate";
	public static String currentStockCount = "currentstockcount";
	public static String outStockCount = "outstockcount";
	public static String productAmt = "productamt";
	public static String productName = "productname";
	public static String productId = "productid";
	public static String productImg = "productimg";
	public static String localImg = "localimg";
	public static String productCost = "productcost";
	public static String initStockCount = "initstockcount";
	public static String propertyMobile = "property_mobile";
	public static String productForm = "productform";
	public static String winStockCountStr = "winstockcountstr";
	public static String woutStockCountStr = "woutstockcountstr";
	public static String availableStockStr = "availablestockstr";
	
	/**
	 * Resource id 0 is passed because getView inflates its own layout. The list backs the adapter,
	 * and each item must be a Map<String,Object>.
	 */
	public StockStateListAdapter(Activity act, List list,boolean isExtra){
		super(act,0,list);
		activity = act;
		imageLoader = new AsyncImageLoader(act);
		showExtra = isExtra;
	}

	/**
	 * The bitmap uses the drawable's intrinsic size. createBitmap throws for a width or height of
	 * zero or less, which a drawable without an intrinsic size reports.
	 */
	private Bitmap drawableToBitmap(Drawable drawable)	// drawable 转换成 bitmap
	{
		// A drawable with no intrinsic size reports -1 here, which createBitmap rejects.
		int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		// Opaque drawables use RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4. For example,
		// 100x100 opaque is 20,000 bytes rather than 40,000.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888	: Bitmap.Config.RGB_565;	// 取 drawable 的颜色格式
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);		// 建立对应 bitmap
		Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
		// Bounds must be set before draw, or the drawable paints into whatever bounds it had
		// before.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);      				// 把 drawable 内容画到画布中
		return bitmap;
	}

	/**
	 * A fresh row is inflated on every call and convertView is ignored, so no state carries over
	 * between rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		View rowView = null;
		try{
			// The row is inflated with a null parent, so the root's layout params from XML are not
			// applied. The cast requires the adapter's context to be an Activity.
			rowView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.stock_state_list_item,null);			
			// The cast to Map is unchecked. A ClassCastException on first use falls to the catch
			// at the end.
			Map<String,Object> rowData = (Map<String,Object> )this.getItem(position);
			ImageView productImage = (ImageView)rowView.findViewById(R.id.product_image);
			TextView productName = (TextView)rowView.findViewById(R.id.product_name);
			TextView productForm = (TextView)rowView.findViewById(R.id.product_form);
			TextView productFormLabel = (TextView)rowView.findViewById(R.id.product_form_label);
			TextView attribute = (TextView)rowView.findViewById(R.id.attribute);
			TextView attributeLabel = (TextView)rowView.findViewById(R.id.attribute_label);
			TextView stockCount = (TextView)rowView.findViewById(R.id.stock_count);
			TextView stockCountLabel = (TextView)rowView.findViewById(R.id.stock_count_label);
			TextView stockAmt = (TextView)rowView.findViewById(R.id.stock_amt);
			TextView stockAmtLabel = (TextView)rowView.findViewById(R.id.stock_amt_label);
			TextView outCount = (TextView)rowView.findViewById(R.id.out_count);
			TextView outCountLabel = (TextView)rowView.findViewById(R.id.out_count_label);
			TextView inCount = (TextView)rowView.findViewById(R.id.in_count);
			TextView inCountLabel = (TextView)rowView.findViewById(R.id.in_count_label);
			
			ImageView disabledImg = (ImageView)rowView.findViewById(R.id.disable_img);
			
	        // All values are read case-insensitively. The three counts pass through
	        // formatStockQuantity here, while the amount stays raw until formatYuan formats it
	        // below.
	        String strMainUnitName = CommonUtil2.getMapValueIgnoreCase(rowData, mainUnitName);
	        String strInStockCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(rowData, inStockCount));
	        String strProductState = CommonUtil2.getMapValueIgnoreCase(rowData, productState);
	        String strCurrentStockCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(rowData, currentStockCount));
	        String strOutStockCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(rowData, outStockCount));
	        String strProductAmt = CommonUtil2.getMapValueIgnoreCase(rowData, productAmt);
	        // The key is qualified with the class because the local TextView named productName
	        // shadows the static field.
	        String strProductName = CommonUtil2.getMapValueIgnoreCase(rowData, StockStateListAdapter.productName);
	        String strProductImg = CommonUtil2.getMapValueIgnoreCase(rowData, productImg);
	        String strLocalImg = CommonUtil2.getMapValueIgnoreCase(rowData, localImg);
	        
	        //商品规格,属性
			String strProductForm = StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(rowData,StockStateListAdapter.productForm));
			String strProperty = StringUtil.emptyIfNull(CommonUtil2.getMapValueIgnoreCase(rowData,propertyMobile));
			
			// emptyIfNull makes a missing form or property show as empty text.
			productForm.setText(strProductForm);
			attribute.setText(strProperty);
	        	       
	        // With IsOpenIO 0 the label reads stock quantity from currentstockcount. Otherwise it
	        // reads available stock from availablestockstr, which overrides the value computed
	        // above.
	        if(BaseActivity.IsOpenIO == 0){
	      	  stockCountLabel.setText("库存数量：");
	      	  // This gives the same value that strCurrentStockCount already holds, so this branch
	      	  // leaves the count unchanged.
	      	  strCurrentStockCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(rowData, currentStockCount));
	        }else{
	        	stockCountLabel.setText("可用库存：");
	        	strCurrentStockCount = StringUtil.formatStockQuantity(CommonUtil2.getMapValueIgnoreCase(rowData, availableStockStr));
	        }
	        // The unit is appended with no separator. For example, a count "12" and unit "pcs"
	        // show as "12pcs".
	        stockCount.setText(strCurrentStockCount + strMainUnitName);
	        // The amount is shown only with the typeSeparator5 permission; without it a dash
	        // stands in its place.
	        if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
	        	stockAmt.setText(StringUtil.formatYuan(strProductAmt));
	        }else{
	        	stockAmt.setText("-");
	        }
	        
	        //全部时间时显示出入库数量
	        if(StockStateActivity.isAllTime){
	        	// all_info_ll holds the in and out counts, so those counts are visible only in
	        	// all-time mode.
	        	rowView.findViewById(R.id.all_info_ll).setVisibility(View.VISIBLE);	        	
	        }else{
	        	rowView.findViewById(R.id.all_info_ll).setVisibility(View.GONE);
	        }
	        // Product type 43 hides the attribute row.
	        if(43 == CommonUtil2.getProductType()){
				rowView.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
			}
	        
	        // Same pattern as the stock count: formatted quantity, then the unit name.
	        outCount.setText(strOutStockCount+strMainUnitName);
	        inCount.setText(strInStockCount+strMainUnitName);
	        productName.setText(strProductName);					
	        // When pictures are hidden, no loader call is made and no click listener is attached.
	        if(!BaseActivity.isHidePicture){
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
				Drawable photoDrawable = null;
				// The loader is called only when at least one path is non-blank. This adapter is
				// passed as the listener, so imageLoaded may set the image after this call
				// returns.
				if(StringUtil.isNotBlank(strProductImg)||StringUtil.isNotBlank(strLocalImg)){
					photoDrawable = imageLoader.loadDrawable(productImage, strProductImg,strLocalImg, this, false);
				}
				
				// A non-null return is set directly, without drawableToBitmap. A null return
				// leaves the inflated default image unless imageLoaded later replaces it.
				if(photoDrawable!=null){
					productImage.setImageDrawable(photoDrawable);
						productImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				
				// The listener captures both paths even when they are blank.
				productImage.setOnClickListener(new StockStateImageClickListener(StockStateListAdapter.this,strProductImg,strLocalImg));
			}else{
				rowView.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
			}
	        
	      //是否禁用显示
	        if("0".equals(strProductState)){
	      	  // Only the exact string "0" takes this branch. Null or any other state takes the
	      	  // normal colours below.
	      	  disabledImg.setImageResource(R.drawable.disabled_icon);
	      	  disabledImg.setVisibility(View.VISIBLE);
	      	  productName.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	      	  productForm.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	      	  productFormLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	      	  attribute.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	      	  attributeLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	      	  stockCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));;
	      	  stockCount.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	  	      stockAmtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		      stockAmt.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		      outCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		      outCount.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		      inCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
		      inCount.setTextColor(activity.getResources().getColor(R.color.text_color_eight));
	        }else{
	      	  // INVISIBLE rather than GONE keeps the icon's space, so enabled and disabled rows
	      	  // line up. Labels use text_color_three and values use form_label.
	      	  disabledImg.setVisibility(View.INVISIBLE);
	      	  productName.setTextColor(activity.getResources().getColor(R.color.form_label));
	      	  productForm.setTextColor(activity.getResources().getColor(R.color.form_label));
	      	  productFormLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
	      	  attribute.setTextColor(activity.getResources().getColor(R.color.form_label));
	      	  attributeLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
	      	  stockCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));;
	      	  stockCount.setTextColor(activity.getResources().getColor(R.color.form_label));
	  	      stockAmtLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		      stockAmt.setTextColor(activity.getResources().getColor(R.color.form_label));
		      outCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		      outCount.setTextColor(activity.getResources().getColor(R.color.form_label));
		      inCountLabel.setTextColor(activity.getResources().getColor(R.color.text_color_three));
		      inCount.setTextColor(activity.getResources().getColor(R.color.form_label));
	      }			
		} catch (Exception e) {
			// An exception while binding is printed and the partly filled row is still returned.
			// If inflation itself failed, rowView is still null.
			e.printStackTrace();
		}
		
		
		return rowView;
	}

	/**
	 * The loader supplies the target ImageView and the drawable. The URL argument is not read
	 * here.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if(imageDrawable != null){
			// The drawable is redrawn into a new bitmap before display. A null result shows the
			// no_photo placeholder.
			imageView.setImageBitmap(drawableToBitmap(imageDrawable));
		}else{
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
