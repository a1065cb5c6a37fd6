/*
 * Builds one row per product map in a product selection list. Each row shows name, form,
 * properties, stock with a colour, and a reference price. The row's default unit price depends on
 * the calling screen (BuyAddActivity or SaleReturnAddActivity, and saleType within the latter) and
 * on function permissions. Selection state lives in static members of
 * MerchandisePurchasedSelectListActivity: each row reads it through findItem to restore its check
 * mark, quantity and price, and the listeners attached here write back through addSelectedItem,
 * updateItem and removeItem. Product images load through AsyncImageLoader, with this adapter as
 * the callback.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnAddActivity;

import java.util.List;
import java.util.Map;

public class MerchandiseSelectAdapter extends SimpleListAdapter implements AsyncImageLoader.ImageLoadListener {
	/**
	 * Map keys for reading product fields from each row's data; the listener classes in this
	 * package use productId and productUnit to look up the same maps.
	 */
	public static String productId = "ProductId";		
	public static String productCode = "ProductCode";	
	public static String productName = "ProductName";	
	public static String productUnit = "ProductUnit";
	public static String productUnitName = "ProductUnitName";
	public static String curStoreCount = "CurStoreCount";
	public static String productCostPrice = "ProductCostPrice";
	public static String productSalePrice = "ProductSalePrice";
	public static String storeWarning = "StoreWarnning";
	public static String productForm = "ProductForm";
	public static String className = "ClassName";
	public static String strPropertyValue = "StrPropertyValue";
	public static String avgCostPriceStr = "AvgCostPriceStr";
	public static String initStockCount = "InitStockCount";
	public static String initStockAmt = "InitStockAmt";
	public static String lowSalePrice = "LowSalePrice";
	public static String lowerStock = "LowerStock";
	public static String highStock = "HighStock";
	public static String propertyList = "PropertyList";	
	public static String saleOrBuyCount = "SaleOrBuyCount";
	public static String barCode = "BarCode";
	public static String productRemark = "ProductRemark";
	public static String productImg = "ProductImg";
	public static String localImg = "LocalImg";
	public static String pfPrice = "PFPrice";	// 批发价(销售退货需要使用)
	
	/**
	 * Used by the listeners for resources, toasts and startActivityForResult.
	 */
	MerchandisePurchasedSelectListActivity activity = null;
	public ImageView imageView = null;
	public View view = null;
	List dataList = null;
	AsyncImageLoader imageLoader = null;
	
	/**
	 * Sent as the "ContactName" extra when a price-select screen is opened from a row.
	 */
	String contactName = "";
	
    public MerchandiseSelectAdapter(Activity activity, List dataList,String contactName) {
        super(activity, 0, dataList);
        // The activity passed must be a MerchandisePurchasedSelectListActivity, or this cast
        // throws ClassCastException.
        this.activity = (MerchandisePurchasedSelectListActivity) activity;
        this.dataList = dataList;
        // One loader per adapter; the imageLoaded callback below receives its results.
        imageLoader = new AsyncImageLoader(activity);
        this.contactName = contactName;
    }
    
    // 根据数量判断是否能够点击减少按钮, 返回值true可以点击
    final boolean updateShortButton(EditText txtQuantity, Button btnShort) {
		// Example: "1" or "0.5" shows the disabled background and returns false, while "2" enables
		// it; callers store the result as "1"/"0" in the row's can_short text.
		boolean canClick = false;
		if (StringUtil.parseDoubleSafe(txtQuantity.getText().toString()) <= 1) {
			btnShort.setBackgroundResource(R.drawable.short_btn_false);
		} else {
			btnShort.setBackgroundResource(R.drawable.short_btn_true);
			canClick = true;
		}
		return canClick;
	}
    
    public Map getProduct(int position) {
		// Position must be within dataList, and each element must be a Map, or the cast fails.
		return (Map)this.dataList.get(position);
	}
    
    /* non-Javadoc
	 * @see android.widget.Adapter#getItem(int)
	 */
    @Override
    public Object getItem(int position) {
        // Delegates so that callers of getItem get the raw product map.
        return getProduct(position);
    }
   
    @SuppressWarnings("rawtypes")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) (getContext())).getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so all listeners and
        // field values are rebuilt from the product map and the static selection each time.
        View rowView = inflater.inflate(R.layout.merchandise_purchased_select_list_item, null);
        
        Map tmp = getProduct(position);
        // 特定商品类型不显示属性行
        if(43 == CommonUtil2.getProductType())
        	rowView.findViewById(R.id.property_line).setVisibility(View.GONE);
        // 商品名称
        TextView productNameView = (TextView)rowView.findViewById(R.id.product_name);
        productNameView.setText(StringUtil.emptyIfNull(tmp.get(productName).toString()));
        // 规格
        TextView form = (TextView)rowView.findViewById(R.id.product_form);
        form.setText(StringUtil.emptyIfNull(""+tmp.get(productForm)));
        // 属性
        TextView property = (TextView)rowView.findViewById(R.id.attribute);
        property.setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty("" + tmp.get(propertyList))));
        
        // label 根据IsOpenIO设置显示，为0时显示 ”库存数量“，否则显示 ”可用库存“
        TextView stockCountLabel = (TextView)rowView.findViewById(R.id.stockCount_label);
		if (BaseActivity.IsOpenIO == 0) {
			stockCountLabel.setText("库存数量：");
		} else {
			stockCountLabel.setText("可用库存：");
		}
		
        // 商品数量与单位
        TextView stockCount = (TextView)rowView.findViewById(R.id.stockCount);
        TextView unit = (TextView)rowView.findViewById(R.id.unit_name);
        // Stock is read with a case-insensitive key lookup; an empty value is shown as "0".
        String stCountStr = CommonUtil2.getMapValueIgnoreCase(tmp,curStoreCount);
        
        unit.setText(CommonUtil2.getMapValueIgnoreCase(tmp,productUnitName));
        stockCount.setText(StringUtil.defaultIfEmpty(stCountStr,"0"));
        
        // True when stock is above the lower bound, or when there is no lower bound; only then may
        // the upper-bound check recolour the count.
        boolean  lowerStockFlag = false;
        // 根据库存设置颜色
    	String lowerStockStr = "";
    	String higherStockStr = "";
    	if(tmp.containsKey(lowerStock))	
    		lowerStockStr = tmp.get(lowerStock).toString();	// 库存下限
 		
    	if(tmp.containsKey(highStock)) 
    		higherStockStr = tmp.get(highStock).toString();			// 库存上限
 		
		// Example: lower 5 and stock 5 gives red, and the upper check is skipped; lower 5, stock 8
		// and upper 8 gives text_color_five; upper 10 gives text_color_two.
		if (StringUtil.isNotBlank(lowerStockStr)) {
			if (StringUtil.parseDoubleSafe(lowerStockStr) >= StringUtil.parseDoubleSafe(stCountStr)) {
				// 库存不高于库存下限
				stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.red));
				lowerStockFlag = false;
			} else {
				stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
				lowerStockFlag = true;
			}
		} else {
			// 库存下限为空的判断
			stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
			lowerStockFlag = true;
		}
		if (lowerStockFlag) {
			if (StringUtil.isNotBlank(higherStockStr)) { 
				// 库存达到库存上限时颜色为 text_color_five, 否则为 text_color_two
				if(StringUtil.parseDoubleSafe(higherStockStr) <= StringUtil.parseDoubleSafe(stCountStr)){
					stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_five));
				} else {
					stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
				}
			} else {
				stockCount.setTextColor(BaseActivity.baseAct.getResources().getColor(R.color.text_color_two));
			}
		}
        
        
        TextView referPriceLabel = (TextView)rowView.findViewById(R.id.refer_price_label);
        TextView referPrice = (TextView)rowView.findViewById(R.id.refer_price);
        
        // 进货列表
        if(MerchandisePurchasedSelectListActivity.callerClassName.equals(BuyAddActivity.class.getName())){
        	if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
	        	rowView.findViewById(R.id.refer_price_ll).setVisibility(View.VISIBLE);
	    		referPrice.setVisibility(View.VISIBLE);
	    		referPriceLabel.setText("参考进货价：");
	    		// The cost price is formatted as yuan with grouping; a missing key reaches the
	    		// formatter as the string "null".
	    		referPrice.setText(StringUtil.formatYuanWithGrouping(""+tmp.get(productCostPrice)));
        	} else{
        		rowView.findViewById(R.id.refer_price_ll).setVisibility(View.GONE);
        		referPrice.setVisibility(View.GONE);
        	}
        }
        else if(MerchandisePurchasedSelectListActivity.callerClassName.equals(SaleReturnAddActivity.class.getName()))
        {
        	// 零售
        	if(MerchandisePurchasedSelectListActivity.saleType == 0){
        		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
	    			rowView.findViewById(R.id.refer_price_ll).setVisibility(View.VISIBLE);
	    			referPrice.setVisibility(View.VISIBLE);
	    			referPriceLabel.setText("零售价：");
					referPrice.setText(StringUtil.formatYuanWithGrouping(""+tmp.get(productSalePrice)));
        		}else{
        			rowView.findViewById(R.id.refer_price_ll).setVisibility(View.GONE);
        			referPrice.setVisibility(View.GONE);
        		}
        	}
        	else
        	{
        		// A non-zero saleType shows the PFPrice value, labelled as a wholesale price.
        		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
	        		rowView.findViewById(R.id.refer_price_ll).setVisibility(View.VISIBLE);
	        		referPrice.setVisibility(View.VISIBLE);
	        		referPriceLabel.setText("批发价：");
	        		referPrice.setText(StringUtil.formatYuanWithGrouping(""+tmp.get(pfPrice)));
	    		}else{
	    			rowView.findViewById(R.id.refer_price_ll).setVisibility(View.GONE);
	    			referPrice.setVisibility(View.GONE);
	    		}
        	}
        }
        
        // 设置为隐藏图片时不显示图片
        if(BaseActivity.isHidePicture){
        	// With pictures hidden, the image container is removed and no load or click listener
        	// is set up.
        	rowView.findViewById(R.id.product_image_ll).setVisibility(View.GONE);
        }else{
        	rowView.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);
	        // 商品图片
	        ImageView productImg = (ImageView)rowView.findViewById(R.id.product_image);
	        
	        String pImg = "";
	        if(tmp.containsKey("ProductImg"))
	        	pImg = tmp.get("ProductImg").toString();
           // LocalImg is looked up ignoring case, while ProductImg needs an exact key match.
           String localImage = CommonUtil2.getMapValueIgnoreCase(tmp,"LocalImg");
           // The image is clickable and loaded if either the remote or the local path is
           // non-blank; otherwise the no_photo placeholder is shown.
           if(StringUtil.isNotBlank(pImg) || StringUtil.isNotBlank(localImage)){
            	productImg.setOnClickListener(new MerchandiseSelectImageClickListener(this, tmp, localImage));
            	// A non-null return is set right away; otherwise the view is left for the
            	// imageLoaded callback.
            	Drawable cachedImage = imageLoader.loadDrawable(productImg,pImg,localImage,this,false);
       			
       			if (cachedImage != null)
       				productImg.setImageDrawable(cachedImage);
            }
            else
            {
            	productImg.setImageResource(R.drawable.no_photo);
            }
        }
               
        // Code, barcode and remark rows appear only while a search keyword is active.
        if(StringUtil.isNotBlank(MerchandisePurchasedSelectListActivity.searchKeyword)){
        	rowView.findViewById(R.id.product_no_ll).setVisibility(View.VISIBLE);
        	rowView.findViewById(R.id.bar_code_ll).setVisibility(View.VISIBLE);
        	rowView.findViewById(R.id.remark_ll).setVisibility(View.VISIBLE);
        	TextView productNo = (TextView)rowView.findViewById(R.id.product_no);
            TextView barCodeTV = (TextView)rowView.findViewById(R.id.bar_code);
            TextView remarkTV = (TextView)rowView.findViewById(R.id.remark);
            
            productNo.setText(StringUtil.emptyIfNull(tmp.get(productCode).toString()));
            barCodeTV.setText(StringUtil.emptyIfNull(tmp.containsKey(barCode)?tmp.get(barCode).toString():""));
            remarkTV.setText(StringUtil.emptyIfNull(
            		tmp.containsKey("ProductRemark")?tmp.get("ProductRemark").toString():""));
        }else{
        	rowView.findViewById(R.id.product_no_ll).setVisibility(View.GONE);
        	rowView.findViewById(R.id.bar_code_ll).setVisibility(View.GONE);
        	rowView.findViewById(R.id.remark_ll).setVisibility(View.GONE);
        }
	              
        final ImageView imgClassCheck = (ImageView)rowView.findViewById(R.id.check_icon);
        final LinearLayout moreInfo = (LinearLayout)rowView.findViewById(R.id.more_info);
        //进行数量设置按钮切换(加减数量值)
        final EditText txtQuantity= (EditText)rowView.findViewById(R.id.amount);
        final EditText txtPrice = (EditText)rowView.findViewById(R.id.price);
        
        // 根据购进还是销售退货给单价赋值, 需要权限判断
        if(MerchandisePurchasedSelectListActivity.callerClassName.equals(BuyAddActivity.class.getName())) {
        	// The cost price is used only when the key exists, its text is non-blank, it parses to
        	// non-zero, and the buy permission is held; otherwise formatPlain("") is used.
        	// Example: "12.50" parses to 12.5, which becomes "12.5" before formatPlain.
        	if (tmp.containsKey(productCostPrice) && StringUtil.isNotBlank("" + tmp.get(productCostPrice))
    				&& 0 != StringUtil.parseDoubleSafe(tmp.get(productCostPrice).toString())
    				&& CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)) {
    			txtPrice.setText(StringUtil.formatPlain(""
    					+ StringUtil.parseDoubleSafe(tmp.get(productCostPrice).toString())));
    		} else {
    			txtPrice.setText(StringUtil.formatPlain(""));
    		}
        }
        else if(MerchandisePurchasedSelectListActivity.callerClassName.equals(SaleReturnAddActivity.class.getName())) {
    		if(MerchandisePurchasedSelectListActivity.saleType == 0) {
    			if(tmp.containsKey(productSalePrice) && StringUtil.isNotBlank(""+tmp.get(productSalePrice))
			    		&& 0 != StringUtil.parseDoubleSafe(tmp.get(productSalePrice).toString())
			    		&& CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)) {
			    	// The value is passed through formatPlain here and again in setText below.
			    	String salePrice  = StringUtil.formatPlain(""+StringUtil.parseDoubleSafe(tmp.get(productSalePrice).toString()));
			    	txtPrice.setText(StringUtil.formatPlain(salePrice));
			    }else {
			    	txtPrice.setText(StringUtil.formatPlain(""));
			    }
    		} else {
    			if (tmp.containsKey(pfPrice) && StringUtil.isNotBlank("" + tmp.get(pfPrice))
				    		&& 0 != StringUtil.parseDoubleSafe(tmp.get(pfPrice).toString())
				    		&& CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
				    	String wholeSalePrice  = StringUtil.formatPlain(""+StringUtil.parseDoubleSafe(tmp.get(pfPrice).toString()));
				    	txtPrice.setText(wholeSalePrice);
				    }else {
				    	txtPrice.setText(StringUtil.formatPlain(""));
				    }
    		}
    	}
        
        // This runs after the default price is set, so a stored selection overrides it with its
        // saved quantity and price.
        if(tmp != null){
        	// findItem looks up the current selection by product id; a non-null result means the
        	// row is already chosen.
        	Map txnItem = MerchandisePurchasedSelectListActivity.findItem(tmp.get(productId).toString());
	        if(txnItem != null){
	        	moreInfo.setVisibility(View.VISIBLE);
	        	imgClassCheck.setImageResource(R.drawable.class_check);
	        	if(MerchandisePurchasedSelectListActivity.callerClassName.equals(SaleReturnAddActivity.class.getName())) {
	        		// Sale returns keep ReturnCount/ReturnPrice, and other modes keep
	        		// BuyCount/BuyPrice.
	        		txtQuantity.setText(txnItem.get("ReturnCount").toString());
	        		txtPrice.setText(txnItem.get("ReturnPrice").toString());
	        	}
	        	else {
	        		txtQuantity.setText(txnItem.get("BuyCount").toString());
	        		txtPrice.setText(txnItem.get("BuyPrice").toString());
	        	}
	        }
        }
        
        // The price-select button shows in buy mode with typeSeparator3, or in sale-return mode
        // with typeSeparator1 or typeSeparator2. For other callers it keeps its layout default.
        LinearLayout setBtn = (LinearLayout)rowView.findViewById(R.id.btn);
        // 不同界面 显示 button 的条件 不一样
    	if(MerchandisePurchasedSelectListActivity.callerClassName.equals(BuyAddActivity.class.getName())){
    		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)) {
    			setBtn.setVisibility(View.VISIBLE);
    			setBtn.setOnClickListener(new PurchaseUnitPriceClickListener(this,tmp,rowView,position));
    		}else {
    			setBtn.setVisibility(View.GONE);
    		}
    	} else if(MerchandisePurchasedSelectListActivity.callerClassName.equals(SaleReturnAddActivity.class.getName())) {
			 if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1) || CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
				 setBtn.setVisibility(View.VISIBLE);
				 setBtn.setOnClickListener(new SaleUnitPriceClickListener(this,tmp,rowView,position));
			 }
			 else
			 {
				 setBtn.setVisibility(View.GONE);
			 }
        }
    	
    	/**
    	 * 行*点击事件
    	 */
        LinearLayout listMain = (LinearLayout)rowView.findViewById(R.id.list_main);
        // Clicking the row toggles its selection and the visibility of the more_info panel.
        listMain.setOnClickListener(new ProductRowClickListener(this,moreInfo,imgClassCheck,tmp,position,txtQuantity,txtPrice));
        
        /**
    	 * 减少按钮（-）*点击事件
    	 */
        final Button minusClickListener = (Button)rowView.findViewById(R.id.short_btn);
        Button plusClickListener = (Button)rowView.findViewById(R.id.plus_btn);
        TextView canShortTV = (TextView)rowView.findViewById(R.id.can_short);
        // Computed from the quantity that was restored above, so a selected row with quantity
        // above 1 starts with the minus button enabled.
        boolean canClick = updateShortButton(txtQuantity,minusClickListener);
        
        // The hidden can_short text acts as the enable flag that MinusClickListener checks before
        // acting.
        canShortTV.setText(canClick?"1":"0");
        minusClickListener.setOnClickListener(new MinusClickListener(this,canShortTV,txtQuantity,tmp,txtPrice,minusClickListener));
        
        /**
         * 增加按钮（+）点击事件
         */
        plusClickListener.setOnClickListener(new PlusButtonClickListener(this,txtQuantity,tmp,txtPrice,canShortTV,minusClickListener));
        
        // 商品可操作
        {
        	// Both buttons and the quantity box are enabled for every row; there is no branch that
        	// disables them.
        	minusClickListener.setVisibility(View.VISIBLE);
	        txtQuantity.setFocusable(true);
	        plusClickListener.setVisibility(View.VISIBLE);
        }
    	
        /**
         * 商品数量编辑框内容变化监听器
         */
    	txtQuantity.addTextChangedListener(new MerchandiseSelectQuantityWatcher(this,txtQuantity,tmp,txtPrice));
    	
    	/**
         * 商品数量编辑框-焦点改变监听
         */
    	txtQuantity.setOnFocusChangeListener(new QuantityFocusChangeListener(this,tmp,txtQuantity,position,
				rowView,txtPrice));
    	
    	/**
    	 * 商品售价编辑框内容变化监听
    	 */
    	txtPrice.addTextChangedListener(new PriceTextWatcher(this,txtPrice,tmp,txtQuantity));
    	
    	/**
         * 商品售价编辑框-焦点改变监听
         */
    	txtPrice.setOnFocusChangeListener(new PriceFocusChangeListener(this,tmp,txtQuantity,txtPrice,
				position,rowView));
       
        return rowView;
    }

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable from the loader falls back to the no_photo placeholder.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
