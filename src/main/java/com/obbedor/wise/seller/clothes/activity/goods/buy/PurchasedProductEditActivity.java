/*
 * Edits one variant entry of a product held in SaleCart. onCreate loads the layout, then
 * findSelectedProduct reads ProductId, YSId, CMId and UUID from the intent and finds the matching
 * entry in that product's SingleProductList. initView then fills the views from both the product
 * map and that entry, so it must run after the lookup. Saving validates price and count, writes
 * Count, Price and Amt back into the same list position, stores the list in SaleCart and finishes
 * with result 1. Deleting either asks for confirmation when the cart holds a single item, or
 * removes the whole product or just this entry.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PurchasedProductEditActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener {
	private Map productData = null;
	// Position of the matched entry in productList; stays -1 when no entry matches all three ids.
	int selectedIndex = -1;
	List productList = null;
	Map selectedProduct = null;
	// FormEditText.getText returns a String directly, which is why price is read without toString
	// elsewhere.
	FormEditText priceEdit = null;
	EditText countEdit = null;
	String productId = "";
	boolean enabled = true;
	/**
	 * 找到当前编辑数据
	 */
	private void findSelectedProduct(){
		// The product id selects the product in SaleCart; the three ids below together pick one
		// entry inside it.
		productId = CommonUtil2.getIntentString(getIntent(),"ProductId");
		String YSId = CommonUtil2.getIntentString(getIntent(),"YSId");
		String CMId = CommonUtil2.getIntentString(getIntent(),"CMId");
		String UUID = CommonUtil2.getIntentString(getIntent(),"UUID");
		
		productData = SaleCart.getProduct(productId);
		productList = (List)productData.get("SingleProductList");
		
		int size = productList.size();
		// The loop never breaks, so if several entries match, the last one becomes the selection.
		for(int i = 0; i < size;i++){
			Map tempSingleProduct = (Map)productList.get(i);
			String itemYSId = CommonUtil2.getMapValueIgnoreCase(tempSingleProduct,"YSId");
			String itemCMId = CommonUtil2.getMapValueIgnoreCase(tempSingleProduct,"CMId");
			String itemUUID = CommonUtil2.getMapValueIgnoreCase(tempSingleProduct,"UUID");
			// An entry matches only when all three values are equal; map keys are looked up
			// case-insensitively.
			if(itemYSId.equals(YSId) && itemCMId.equals(CMId) && itemUUID.equals(UUID)){
				selectedIndex = i;
				selectedProduct = tempSingleProduct;
			}
		}
		
	}
	// Steps the count by one but jumps over zero: adding from -1 gives -1+2 = 1, and subtracting
	// from 1 gives 1-2 = -1, so the buttons never produce a count of 0, while negative counts are
	// reachable. From 3, add gives 4 and subtract gives 2.
	private void adjustCount(boolean isAdd){
		String cText = countEdit.getText().toString();
		double countD = StringUtil.parseDoubleSafe(cText);
		double curCountD ;
		
		if(isAdd){
			if(countD == -1)
				curCountD = StringUtil.add2(countD, 2);
			else  
				curCountD = StringUtil.add2(countD, 1);
		}else{
			if(countD == 1)
				curCountD = StringUtil.subtract2(countD, 2);
			else 
				curCountD = StringUtil.subtract2(countD, 1);
		}
		
		
		// The double's string form, such as "4.0", goes through stripIntegerDecimal before it is
		// put back into the field.
		countEdit.setText(StringUtil.stripIntegerDecimal(""+curCountD));
		// Re-checks the ±999999 limits so that the button at the limit is disabled.
		updateCountButtons();
	}
	
	private void initView(){
		String imgUrl = CommonUtil2.getMapValueIgnoreCase(productData, BuyItemAdapter.ProductImgKey);
		String localUrl = CommonUtil2.getMapValueIgnoreCase(productData,BuyItemAdapter.LocalImgKey);
		String pName = CommonUtil2.getMapValueIgnoreCase(productData,BuyItemAdapter.ProductNameKey);
		String pCode = CommonUtil2.getMapValueIgnoreCase(productData,BuyItemAdapter.ProductCodeKey);
		
		
		String ysName = CommonUtil2.getMapValueIgnoreCase(selectedProduct,"YSName");
		String cmName = CommonUtil2.getMapValueIgnoreCase(selectedProduct,"CMName");
		String price = CommonUtil2.getMapValueIgnoreCase(selectedProduct,"Price");
		String count = CommonUtil2.getMapValueIgnoreCase(selectedProduct,"Count");

		ImageView productImg = (ImageView)findViewById(R.id.product_image);
		TextView productNameTV = (TextView)findViewById(R.id.product_name);
		TextView productCodeTV = (TextView)findViewById(R.id.product_code);
		
		TextView tvYSName,tvYSName1;
		tvYSName = (TextView) findViewById(R.id.ycname);
		tvYSName1 = (TextView) findViewById(R.id.ycname1);
		
		// A long combined code and colour/size text (over 25 characters) hides ycname and keeps
		// ycname1; otherwise ycname1 is hidden. Both views get the same text further down, so only
		// the layout differs.
		if((pCode+ysName+cmName).length() > 25){
			tvYSName.setVisibility(View.GONE);
		}else{
			tvYSName1.setVisibility(View.GONE);
		}
		
		priceEdit = (FormEditText) findViewById(R.id.price);
		countEdit = (EditText) findViewById(R.id.count);
		
		// The count watcher is attached before the field is filled, so the setText of the initial
		// count also reaches it.
		countEdit.addTextChangedListener(new PurchasedProductEditPriceWatcher(this));
		priceEdit.setOnTextChangedListener(new PurchasedProductEditPriceValidationWatcher(this));
		
		// The image is shown if either a remote or a local URL is present. loadDrawable may return
		// a drawable at once; otherwise the result comes later through imageLoaded. With no URL,
		// the image and both spacers are hidden.
		if(StringUtil.isNotBlank(imgUrl) || StringUtil.isNotBlank(localUrl)){
			Drawable imgDrawable = new AsyncImageLoader(this).loadDrawable(productImg,imgUrl,localUrl,this, false);
			if(imgDrawable != null){
				productImg.setImageDrawable(imgDrawable);
			}
			productImg.setOnClickListener(new PurchasedProductEditImageListener(this,imgUrl,localUrl));
		}else{
			productImg.setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
		
		productNameTV.setText(pName);
		productCodeTV.setText(pCode);
		tvYSName.setText(ysName+cmName);
		tvYSName1.setText(ysName+cmName);
		
		priceEdit.setText(StringUtil.formatPlain(price));
		countEdit.setText(count);

		// Both the outer layouts and the inner buttons get this listener, so a tap on either one
		// adjusts the count.
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.count_short_ll).setOnClickListener(this);  
		findViewById(R.id.count_add_ll).setOnClickListener(this);    	
		   
		findViewById(R.id.count_short_btn).setOnClickListener(this);  
		findViewById(R.id.count_add_btn).setOnClickListener(this);   
	}
	
	// Both price and count are required. When validation fails, the validator's message is shown
	// as a long toast and false is returned. A JSONException also leaves the result false.
	private boolean checkInput(){
		boolean canExecute = false;
		JSONArray validateObjs = new JSONArray();		
		String price = priceEdit.getText();
		String count = countEdit.getText().toString();
		try {
			validateObjs.put(new  JSONObject()
						.put(FormValidator.tipKey, "单价")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, price)
						.put(FormValidator.typeKey, 4));
			
			validateObjs.put(new  JSONObject()
						.put(FormValidator.tipKey, "数量")
						.put(FormValidator.mustInputKey, true)
						.put(FormValidator.valueKey, count)
						.put(FormValidator.typeKey, 17));
			
			JSONObject validateResult = FormValidator.validateForm(validateObjs);
			if(validateResult.getBoolean(FormValidator.canExecuteKey)){
				canExecute = true;
			}else{
				String errorMsg = validateResult.getString(FormValidator.errorMsgKey);
				CommonUtil.showToast(this, errorMsg, Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return canExecute;
	}
	/**
	 * 保存当前商品
	 */
	private void saveProduct(){
		String count = countEdit.getText().toString();
		String price = priceEdit.getText();
		// The entry map is changed in place, and Count and Price are stored as the text typed.
		selectedProduct.put("Count", count);
		selectedProduct.put("Price", price);
		
		double countD = StringUtil.parseDoubleSafe(count);
		double priceD = StringUtil.parseDoubleSafe(price);
		// Amt is count times price, e.g. 3 × 12.5 = 37.5, stored as the string "37.5".
		double amt = StringUtil.multiply2(countD, priceD);
		selectedProduct.put("Amt", ""+amt);
		// Removing and re-adding at the same index keeps the entry's position in the list.
		productList.remove(selectedIndex);
		productList.add(selectedIndex,selectedProduct);
		// Writing the list back to SaleCart is what makes the edit visible to the cart.
		SaleCart.setSingleProductList(productId, productList);
		CommonUtil.toggleSoftInput(this);
		
				// Result 1 tells the caller that the cart changed; the delete path sets the same
				// result.
				setResult(1);
				finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	private void deleteProduct(){
		// When deleting the last item in the cart, and only when not opened with IsCopyAdd, a
		// confirmation dialog is shown and its listener handles the removal.
		if(SaleCart.isSingleItem() && !getIntent().hasExtra("IsCopyAdd")){
			this.confirm(
					"当前为最后一个商品，确认删除?",
					"确认删除", "取消",new PurchasedProductEditDeleteConfirmListener(this),null);
		}else{
			// A single-spec product is removed whole; otherwise only this entry is dropped and the
			// shortened list is stored back.
			if(SaleCart.isSingleSpecProduct(productId)){
				SaleCart.removeProduct(productId);
			}else{
				productList.remove(selectedIndex);
				SaleCart.setSingleProductList(productId, productList);
			}
			CommonUtil.toggleSoftInput(this);
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}
	
	@SuppressWarnings("deprecation")
	final void updateCountButtons(){
		ImageView countShortBtn = (ImageView)findViewById(R.id.count_short_btn);
		ImageView countAddBtn = (ImageView)findViewById(R.id.count_add_btn);
		double countD = StringUtil.parseDoubleSafe(countEdit.getText().toString());
		if(countD <= -999999){
			countShortBtn.setImageResource(R.drawable.count_short_unable);
			countShortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			countAddBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			countAddBtn.setEnabled(true);
		}else if(countD >= 999999){
			countShortBtn.setImageResource(R.drawable.count_short_btn);
			countShortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			countAddBtn.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			countAddBtn.setEnabled(false);
		}else{
			countShortBtn.setImageResource(R.drawable.count_short_btn);
			countShortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			countAddBtn.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			countAddBtn.setEnabled(true);
		}
	}
    @Override
	public void imageLoaded(ImageView imageView,Drawable imageDrawable,String imageUrl){
		if(imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
		else {
			findViewById(R.id.product_image).setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
	}
    @Override
    public void onClick(View v){
    	switch(v.getId()){
    		case R.id.ok_btn:
    			// Save runs only after validation passes; on failure the screen stays open with
    			// the toast.
    			if(checkInput())   
    				saveProduct();
    		break;
    		case R.id.count_short_ll:
    			adjustCount(false);
    		break;
    		case R.id.count_short_btn:
    			adjustCount(false);
    		break;
    		case R.id.count_add_ll:
    			adjustCount(true);
    		break;
    		case R.id.count_add_btn:
    			adjustCount(true);
    		break;
    		case R.id.remove:
    			deleteProduct();
    		break;
			default:
			break;
    	}
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_edit);
		// The lookup must precede initView, which reads productData and selectedProduct.
		findSelectedProduct();
        initView();
    }
}
