/*
 * Displays one product's cart rows from SaleCart as editable items, keeps count and amount totals
 * current, and writes the rows back to SaleCart when the user confirms. onCreate must run the
 * steps in order: initViews reads ProductId, loadProductData looks up the product map by that id,
 * showProductInfo reads that map, addItemViews builds one row per entry, and updateTotals sums
 * them. The cartItems list mirrors the rows inside productListView, and deletion, totals and
 * saving all read from it. The OK button and the back key share the same check-save-finish path.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurProductCartActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener,BusiProductYCItem.ItemActionListener{

	/**
	 * Entry list from the product map's SingleProductList; saveCart clears and refills this same
	 * list object.
	 */
	private List singleProducts = null;
	LinearLayout productListView = null;
	/**
	 * Row views in display order, kept in step with the children of productListView.
	 */
	List cartItems = new ArrayList();
	private String productId = "";
	private Map productData = null;
	private String unitName = "";
	
	private void initViews(){
		this.findViewById(R.id.ok_btn).setOnClickListener(this);
		this.findViewById(R.id.close_btn).setOnClickListener(this);
		productListView = (LinearLayout)findViewById(R.id.product_list_view);
		productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
	}
	
	/**
	 * If SaleCart has no product for the id, productData and singleProducts stay null and
	 * addItemViews adds no rows.
	 */
	private void loadProductData(){
		productData  = SaleCart.getProduct(productId);
		if(productData != null){
			singleProducts = (List)productData.get("SingleProductList");
		}
	}
	
	private void showProductInfo(){
		String productName = CommonUtil2.getMapValueIgnoreCase(productData,"ProductName");
		String productCode = CommonUtil2.getMapValueIgnoreCase(productData,"ProductCode");
		String stockCanUse = CommonUtil2.getIntentString(getIntent(), "StockCanuse");
		unitName = CommonUtil2.getMapValueIgnoreCase(productData,"UnitName");

		TextView productNameEdit = (TextView)findViewById(R.id.product_name);
		TextView productCodeEdit = (TextView)findViewById(R.id.product_code);
		TextView stockCountText = (TextView)findViewById(R.id.stock_count);
		
		TextView unitNameText = (TextView)findViewById(R.id.unit);
		unitNameText.setText(unitName);
		((TextView)findViewById(R.id.unit_name)).setText(unitName);
				
		productNameEdit.setText(productName);
		// Usable stock is shown only when the stock view permission check passes; otherwise a dash
		// is shown.
		if(CommonUtil2.hasMenuField(stockQueryMenuId, CommonUtil2.permView)){
			stockCountText.setText(stockCanUse);
		}else{
			stockCountText.setText("-");
		}
		
		String hStock = CommonUtil2.getIntentString(getIntent(), "HighStock");
		String lStock = CommonUtil2.getIntentString(getIntent(), "LowerStock");
		
		double lowerStockCount = StringUtil.parseDoubleSafe(lStock);
		double highStockCount = StringUtil.parseDoubleSafe(hStock);
		double dStockCanuse = StringUtil.parseDoubleSafe(stockCanUse);
		
		// The lower limit is tested first, and a blank limit skips its test; e.g. lower 5, upper
		// 50: usable 3 turns red, usable 60 turns orange, usable 20 keeps the default colour.
		if(StringUtil.isNotBlank(lStock) && lowerStockCount > dStockCanuse){
			stockCountText.setTextColor(getResources().getColor(R.color.red));
		}else if(StringUtil.isNotBlank(hStock) && dStockCanuse > highStockCount){
			//如果当前库存数量大于库存上限，则数量显橙色
			stockCountText.setTextColor(getResources().getColor(R.color.orange));
		}
		
		productCodeEdit.setText(productCode);
		
		loadProductImage();
	}

	
	/**
	 * 根据图片Url或图片地址加载图片
	 */
	private void loadProductImage(){
		//加载图片显示
		final String imgUrl = CommonUtil2.getMapValueIgnoreCase(productData,"ProductImg");
		final String imgLocalPath = CommonUtil2.getMapValueIgnoreCase(productData,"LocalImg");
		ImageView imgPath=(ImageView)findViewById(R.id.product_img);
		//图片本地地址和外网地址都为空则隐藏图片
		if(!StringUtil.isNotBlank(imgUrl) && !StringUtil.isNotBlank(imgLocalPath)){
			findViewById(R.id.product_img_ll).setVisibility(View.GONE);
		}else{
			//显示图片
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
			// A non-null return is shown at once; this activity is also passed as the listener, so
			// imageLoaded can set the image or hide the block later.
			Drawable cachedImage =asyncImageLoader.loadDrawable(imgPath,imgUrl,imgLocalPath,this,false);
			imgPath.setOnClickListener(new PurProductImageClickListener(this,imgUrl,imgLocalPath));
			if (cachedImage != null){
				imgPath.setImageDrawable(cachedImage);
			}
		}
	}

	private void addItemViews(){
		if(singleProducts != null){
			int listSize = singleProducts.size();
			for(int i=0;i<listSize;i++){
				Map singleProduct = (Map)singleProducts.get(i);
				BusiProductYCItem polItem = new BusiProductYCItem(this);
				polItem.bindData(singleProduct,unitName);
				polItem.setNotifyUpdate(this);
				// The first row hides its top divider so the list does not start with a line.
				if(i==0){
					polItem.setTopLineVisiable(false);
				}
				productListView.addView(polItem);
				cartItems.add(polItem);
			}
		}
	}

	/**
	 * 更新合计部分
	 */
	private void updateTotals(){
		

    	// The amount total is the sum of count times price per row and the count total is the sum
    	// of counts; e.g. rows (2 at 10.5) and (3 at 4) give count 5 and amount 33.0, formatted as
    	// yuan.
    	double dIdxCount = 0;
    	long lIdxCount = 0;
    	
    	if(cartItems != null){
			int listSize = cartItems.size();
			for(int i=0;i<listSize;i++){
				BusiProductYCItem polItem = (BusiProductYCItem)cartItems.get(i);
		    	int curCount = 0;
		    	double curPrice = 0;
		    	// Count text goes through parseIntSafe, so each row's count is read as an int.
		    	curCount = StringUtil.parseIntSafe(polItem.getCountText());
		    	
		    	lIdxCount =(long) StringUtil.add2(lIdxCount, curCount);
		    	curPrice = StringUtil.multiply2(curCount, StringUtil.parseDoubleSafe(polItem.getPriceStr()));
		    	dIdxCount = StringUtil.add2(dIdxCount, curPrice);
			}
    	}

    	TextView mSumAmt = (TextView)findViewById(R.id.all_amt);
    	TextView mSumCount = (TextView)findViewById(R.id.all_count);
    	
    	mSumAmt.setText(StringUtil.formatYuan(dIdxCount+""));
    	mSumCount.setText(lIdxCount+"");
	}
	
	/**
	 * Rebuilds the product's stored entry list from the current rows; with no rows left the
	 * product is removed from SaleCart instead.
	 */
	final void saveCart(){
		singleProducts.clear();
		
		if(cartItems.size() == 0){
			//如果购物车中已经没有任何商品，则删除当前商品
			SaleCart.removeProduct(productId);
		}else{
		
			int listSize = cartItems.size();
			for(int i=0;i<listSize;i++){
				BusiProductYCItem cartItem = (BusiProductYCItem)cartItems.get(i);
				Map singleProduct = cartItem.getPurYCData();
				singleProducts.add(singleProduct);
				SaleCart.setSingleProductList(productId, singleProducts);
			}
		}
	}
	
	/**
	 * After a row is removed, whichever row is now first gets its divider hidden.
	 */
	private void hideFirstTopLine(){
		BusiProductYCItem firstItem = (BusiProductYCItem)cartItems.get(0);
		firstItem.setTopLineVisiable(false);
	}

	@Override
	public void onItemClick(BusiProductYCItem ycItem, Map data) {
		
	}

	@Override
	public void onItemDelete(BusiProductYCItem ycItem, Map data) {
		//判断当前页面是不是仅有一条记录，如果是则先提示确认
		if(cartItems.size() == 1){
			// Removing the last row needs confirmation; the dialog's
			// PurCartItemRemoveClickListener handles that deletion, and the text says the page
			// returns to attribute selection.
			confirm("当前为该商品最后一条信息，删除后页面将返回选择属性页面。确认继续删除？","确认删除","取消",new PurCartItemRemoveClickListener(this,ycItem),null);
		}else{
			cartItems.remove(ycItem);
			productListView.removeView(ycItem);
			hideFirstTopLine();
			updateTotals();
		}
	}

	@Override
	public void onCountChanged(Map data) {
		updateTotals();
	}
	
	@Override
	public void imageLoaded(ImageView imageView,Drawable imageDrawable,String imagePath) {
		if(imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
		else{
			findViewById(R.id.product_img_ll).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ok_btn:
				// The zero-count check reads SaleCart by product id before saveCart writes the
				// rows, and it stops the save with a toast.
				if(SaleCart.hasZeroCount(productId)){
					CommonUtil.showToast(this, "数量不能为空", 1);
					return;
				}
				saveCart();
				// Result code 1 tells the caller the cart was saved.
				setResult(1);
				finish();
				break;
			case R.id.close_btn:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pur_product_chart);
		initViews();
		loadProductData();
		showProductInfo();
		addItemViews();
		updateTotals();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does the same as OK; returning true on a zero count consumes the key so the
			// page stays open.
			if(SaleCart.hasZeroCount(productId)){
				CommonUtil.showToast(this, "数量不能为空", 1);
				return true;
			}
			saveCart();
			setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
