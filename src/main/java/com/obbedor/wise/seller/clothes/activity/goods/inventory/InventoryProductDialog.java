/*
 * Centred, non-cancelable dialog that shows one inventory-count product and lets the caller read
 * back an edited count. Callers call create, then initViews, then setProductInfo. The getters
 * expose the save, cancel, minus and plus controls so the caller attaches its own listeners.
 * create stores the context and the newest dialog in static fields, and initViews looks up views
 * through that static instance. Product images load through AsyncImageLoader, with this dialog as
 * the listener that applies a drawable delivered later.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

public class InventoryProductDialog extends Dialog implements ImageLoadListener {

	/**
	 * Set by create and used to build the AsyncImageLoader in setProductInfo; each create call
	 * replaces it.
	 */
	private static Context context = null;
	
	public InventoryProductDialog(Context context, int theme) {
		super(context, theme);
	}
	
    /**
     * Most recently created dialog. initViews resolves views on this field rather than on the
     * receiver, so initViews must be called on the dialog just returned by create, before another
     * create call.
     */
    private static InventoryProductDialog instance = null;
    private TextView productNameView = null;
    private TextView productFormView = null;
    private TextView productPropertyView = null;
    private TextView countUnitView = null;
    private TextView realCountView = null;
    private ImageView minusIconView = null;
    private ImageView plusIconView = null;
    private LinearLayout minusLayout = null;
    private LinearLayout plusLayout = null;
    private Button saveButton = null;
    private Button cancelButton = null;
    private ImageView productImageView = null;
	
	public static InventoryProductDialog create(Context context) {

	    InventoryProductDialog.context = context;

	    // Inflates through the static BaseActivity.baseAct rather than the given context, so that
	    // activity must be set when create runs.
	    View view = BaseActivity.baseAct.getLayoutInflater().inflate(R.layout.inventory_product_dialog_layout, null);
	    instance = new InventoryProductDialog(context, R.style.CustomProgressDialog);
	    // Back does not dismiss this dialog; the caller's save or cancel handling has to dismiss
	    // it.
	    instance.setCancelable(false);
	    instance.setContentView(view);
	    instance.getWindow().getAttributes().gravity = Gravity.CENTER;

	    // Width is nine tenths of the screen, with the integer division done first: a 1080-pixel
	    // screen gives 1080/10*9 = 972, and a 1085-pixel screen gives 108*9 = 972 as well.
	    instance.getWindow().getAttributes().width = (CommonUtil.getScreenWidth(BaseActivity.baseAct) / 10 * 9);

	    return instance;
	}  
	
	public void initViews(){
		productNameView = (TextView)instance.findViewById(R.id.product_name);
	    productFormView = (TextView)instance.findViewById(R.id.product_form);
	    productPropertyView = (TextView)instance.findViewById(R.id.product_property);
	    countUnitView =(TextView)instance.findViewById(R.id.count_and_unit_name);
	    realCountView = (TextView)instance.findViewById(R.id.real_count);
	    // Here the field accepts signed decimals; setProductInfo later narrows this to signed
	    // whole numbers.
	    realCountView.setInputType(InputType.TYPE_CLASS_NUMBER
	    		|InputType.TYPE_NUMBER_FLAG_SIGNED
				|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    saveButton = (Button)instance.findViewById(R.id.btn_save);
	    cancelButton = (Button)instance.findViewById(R.id.btn_cancel);
	    minusIconView = (ImageView)instance.findViewById(R.id.minus_count_Img);
	    plusIconView = (ImageView)instance.findViewById(R.id.plus_count_Img);
	    minusLayout = (LinearLayout)instance.findViewById(R.id.minus_count);
	    plusLayout = (LinearLayout)instance.findViewById(R.id.plus_count);
	    productImageView = (ImageView)instance.findViewById(R.id.product_image);

	    // When CommonUtil2.getProductType() returns 43, the whole property row is hidden.
	    if(43 == CommonUtil2.getProductType()){
	    	instance.findViewById(R.id.product_property_ll).setVisibility(View.GONE);
	    }
	}
	
	public void setRealCount(String realCount)
	{
		realCountView.setText(realCount);
	}
	/**
	 * 设置详细信息
	 * @param productName 商品名称
	 * @param productForm 商品款号
	 * @param productProperty 商品属性
	 * @param currentGoodsCount 数量和单位
	 * @param takeStockCount 盘点数量
	 */
    public void setProductInfo(String productName,String productForm,String productProperty,String currentGoodsCount ,String takeStockCount,String url,String key)
    {
    	// The unit is what remains after removing every match of takeStockCount, which is used as
    	// a regular expression; the count is what remains after then removing the unit. For
    	// example, "12件" with "12" gives unit "件" and count "12". An empty takeStockCount makes
    	// the unit the whole plain text, so the count falls back to "0".
    	String unit = currentGoodsCount.replaceAll(takeStockCount, "");
    	String currentCount = currentGoodsCount.replaceAll(unit, "");
    	currentCount = StringUtil.defaultIfEmpty(currentCount, "0");
    	takeStockCount = StringUtil.defaultIfEmpty(takeStockCount, "0");

        productNameView.setText(productName);
        
        productFormView.setText(StringUtil.emptyIfNull(productForm));

        productPropertyView.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(productProperty)));

        // The image loads when either a URL or a key is present; otherwise the image view is
        // hidden.
        if(StringUtil.isNotBlank(url)||StringUtil.isNotBlank(key)){
        	AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);

        	// A non-null return is applied at once; passing this dialog as the listener lets
        	// imageLoaded apply a drawable that arrives later.
        	Drawable drawable = asyncImageLoader.loadDrawable(productImageView, url,key, this,false);

        	if(drawable!=null){
        		productImageView.setImageDrawable(drawable);
        	}
        }else{
        	productImageView.setVisibility(View.GONE);
        }
        countUnitView.setText(currentCount+unit);
        realCountView.setText(takeStockCount);
        // Replaces the decimal input type set in initViews, so after this call the keyboard offers
        // signed whole numbers only.
        realCountView.setInputType(InputType.TYPE_CLASS_NUMBER
				|InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
    public Button getSaveButton(){
    	return saveButton;
    }
    public Button getCancelButton(){
    	return cancelButton;
    }
    public LinearLayout getMinusCountLayout(){
    	return minusLayout;
    }
    public LinearLayout getPlusCountLayout(){
    	return plusLayout;
    }
    /**
     * Returns the field text as typed; no parsing or checking happens here.
     */
    public String getRealCount(){
    	return realCountView.getText().toString();
    }
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable is ignored, so a failed load leaves the view as it was.
		if(imageDrawable!=null){
    		imageView.setImageDrawable(imageDrawable);
		}
	}
}
