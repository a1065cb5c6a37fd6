/*
 * Edits one spec line of a product kept in SaleCart, where a line is identified by its YSId, CMId
 * and UUID. loadProduct finds that line in the product's SingleProductList and asks the server for
 * the sale-price check setting. initViews then fills the form from the line, so it depends on
 * loadProduct having set currentProduct first. The buttons step the count, save, or delete, and
 * the last two write back through position and currentProduct. The check mode arrives later in
 * handle; until then it is 0 and no low-price warning appears. Saving or deleting updates
 * SaleCart, sets result 1 and closes with a slide-down animation.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售单编辑单个商品
 */
public class SaleProductEditActivity extends BaseActivity implements
		View.OnClickListener,ImageLoadListener
{
	    /**
	     * Product map fetched from SaleCart by ProductId; it supplies the image, name, code,
	     * LowerPrice and the SingleProductList being edited.
	     */
	    private Map productInfo = null;
	    /**
	     * Stays -1 and currentProduct stays null when no line matches the three ids from the
	     * intent.
	     */
	    int position = -1;
	    List productList = null;
	    Map currentProduct = null;
		FormEditText priceEdit = null;
		EditText countEdit = null;
		
		private String lowerPrice = "";
		/**
		 * Stays 0 until handle stores the server's ConfigValue; only the value 1 turns on the
		 * low-price warning.
		 */
		private int lowerPriceCheckMode = 0;
		String productId = "";
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sale_product_edit);

			loadProduct();
			initViews();
		}
		
		@Override
		public void onDestroy(){
			super.onDestroy();
		}
				
		boolean isEditable = true;
		private void loadProduct(){
			productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
			String ysId = CommonUtil2.getIntentString(getIntent(), "YSId");
			String cmId = CommonUtil2.getIntentString(getIntent(), "CMId");
			String uuId = CommonUtil2.getIntentString(getIntent(), "UUID");
			productInfo = SaleCart.getProduct(productId);
			
			productList = (List) productInfo.get("SingleProductList");
			
			int pCount = productList.size();
			// The loop never breaks, so if several lines carry the same three ids, the last one is
			// the line edited.
			for(int i=0;i<pCount;i++){
			   Map po = (Map) productList.get(i);
			   
			   String poYSId = CommonUtil2.getMapValueIgnoreCase(po, "YSId");
			   String poCMId = CommonUtil2.getMapValueIgnoreCase(po, "CMId");
			   String poUUId = CommonUtil2.getMapValueIgnoreCase(po, "UUID");
			   if(poYSId.equals(ysId) && poCMId.equals(cmId) && poUUId.equals(uuId)){
				  position = i;
				  currentProduct = po;
			   }
			}
			
			SystemConfigRequest scr = new SystemConfigRequest(this);
			// The reply comes back asynchronously to handle, which stores the check mode.
			scr.querySysConfigValue(SaleListAdapter.isCheckSalePrice);
		}
		
		private void initViews(){
			String imgUrl = CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductImg");
			String localImgUrl = CommonUtil2.getMapValueIgnoreCase(productInfo, "LocalImg");
			String productName = CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductName");
			String productCode = CommonUtil2.getMapValueIgnoreCase(productInfo, "ProductCode");
			
			lowerPrice = CommonUtil2.getMapValueIgnoreCase(productInfo, "LowerPrice");
			
			String ysName = CommonUtil2.getMapValueIgnoreCase(currentProduct, "YSName");
			String cmName = CommonUtil2.getMapValueIgnoreCase(currentProduct, "CMName");
			String price = CommonUtil2.getMapValueIgnoreCase(currentProduct, "Price");
			String count = CommonUtil2.getMapValueIgnoreCase(currentProduct, "Count");
			
			ImageView productImg=(ImageView) findViewById(R.id.product_image);
			TextView productNameTv = (TextView) findViewById(R.id.product_name);
			TextView productCodeTv = (TextView) findViewById(R.id.product_code);
			TextView productYSCTv = (TextView) findViewById(R.id.ycname);
			TextView productYSC1Tv = (TextView) findViewById(R.id.ycname1);
			// When code plus names exceed 25 characters, the inline text is hidden and the second
			// row is shown instead. For example, a 12-character code with 14 characters of names
			// gives 26, so ycname is hidden.
			if((productCode + ysName +cmName).length() > 25){//一行显示下不了，显示到下面
				productYSCTv.setVisibility(View.GONE);
			}else{
				productYSC1Tv.setVisibility(View.GONE);
			}
			priceEdit = (FormEditText) findViewById(R.id.price);
			
			countEdit = (EditText) findViewById(R.id.count);
			countEdit.addTextChangedListener(new SaleProductPriceTextWatcher(this));
			
			priceEdit.setOnTextChangedListener(new SaleProductPriceValidationWatcher(this));
			
			// With neither a remote nor a local image, the image and both spacers are hidden.
			if(!StringUtil.isNotBlank(imgUrl) && !StringUtil.isNotBlank(localImgUrl)){
				productImg.setVisibility(View.GONE);
				findViewById(R.id.space1).setVisibility(View.GONE);
				findViewById(R.id.space2).setVisibility(View.GONE);
			}else{
				AsyncImageLoader asyncLoader = new AsyncImageLoader(this);
				// A non-null return is shown at once. imageLoaded, passed in here as the listener,
				// sets drawables delivered through the callback and hides the image area when none
				// arrives.
				Drawable cacheDrawable = asyncLoader.loadDrawable(productImg, imgUrl, imgUrl, this, false);
				productImg.setOnClickListener(new SaleProductImageClickListener(this,imgUrl,localImgUrl));
				if (cacheDrawable != null) {
					productImg.setImageDrawable(cacheDrawable);
				}
			}
			productNameTv.setText(productName);
			productCodeTv.setText(productCode);
			
			productYSCTv.setText(ysName+cmName);
			productYSC1Tv.setText(ysName+cmName);
			
			priceEdit.setText(StringUtil.formatPlain(price));
			countEdit.setText(count);
			
			findViewById(R.id.remove).setOnClickListener(this);
			findViewById(R.id.ok_btn).setOnClickListener(this);
			
			findViewById(R.id.count_short_ll).setOnClickListener(this);
			findViewById(R.id.count_add_ll).setOnClickListener(this);
			findViewById(R.id.count_short_btn).setOnClickListener(this);
			findViewById(R.id.count_add_btn).setOnClickListener(this);
			
		}
        
		/**
		 * Steps the count by one but skips zero. Adding from -1 jumps to 1, and subtracting from 1
		 * jumps to -1; other values just step, so 3.5 becomes 4.5. The double is turned into text
		 * such as "4.5" or "-1.0" before stripIntegerDecimal is applied. updateCountButtons then
		 * refreshes the limit states.
		 */
		private void adjustCount(boolean isAdd)
		{
			double dCount = StringUtil.parseDoubleSafe(countEdit
					.getText().toString());
			double dCount1=dCount;
			if(isAdd)//数量增加
			{
				if(dCount==-1)//下一个为0
				{
					dCount1=StringUtil.add2(dCount, 2);
				}
				else
				{
					dCount1=StringUtil.add2(dCount, 1);
				}
			}else{//数量减少
				if(dCount==1)//下一个为0
				{
					dCount1=StringUtil.subtract2(dCount, 2);
				}
				else
				{
					dCount1=StringUtil.subtract2(dCount, 1);
				}
			}
			
			countEdit.setText(StringUtil.stripIntegerDecimal(dCount1+""));
            updateCountButtons();
		}
		
		/**
		 * Both fields are optional, and the validator checks them as price type 4 and count type
		 * 17. A failed check shows its message as a toast and blocks the save.
		 */
		private boolean validateInput(){
			JSONArray formValidates = new JSONArray();
			
			String pricetxt = priceEdit.getText();
	        String counttxt = countEdit.getText().toString();
	        
			try {
			    formValidates.put(new JSONObject().put(FormValidator.tipKey, "单价").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, pricetxt).put(FormValidator.typeKey, 4));
			    formValidates.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, counttxt).put(FormValidator.typeKey, 17));
			    JSONObject retObj = FormValidator.validateForm(formValidates);
			    if(!retObj.getBoolean(FormValidator.canExecuteKey)){
			    	CommonUtil.showToast(this, retObj.getString(FormValidator.errorMsgKey), 1);
			    	return false;
			    }
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			//输入价格低于最低销售价时提示
			if((StringUtil.isNotBlank(pricetxt) && SaleCart.state == 0)
					|| 	SaleCart.state == 4)
			{
				double dPricetxt=StringUtil.parseDoubleSafe(pricetxt);
				double dLowerPrice=StringUtil.parseDoubleSafe(lowerPrice);
				if(lowerPriceCheckMode == 1 && dPricetxt < dLowerPrice && StringUtil.parseDoubleSafe(counttxt) > 0){
					CommonUtil.showToast(this,"当前售价低于最低销售价", 1);
				}
			}
			return true;
		}
		
		
		/**
		 * Writes the count and price back as text, and stores Amt as count times price. For
		 * example, a count of 2 and a price of 75.5 give 151.0, stored as "151.0".
		 */
		private void saveProduct(){
			String count = countEdit.getText().toString();
			String price = priceEdit.getText();
			
			currentProduct.put("Count", count);
			currentProduct.put("Price", price);
			
			double amt = StringUtil.multiply2(StringUtil.parseDoubleSafe(count) ,StringUtil.parseDoubleSafe(price));
			currentProduct.put("Amt", amt+"");
			
			// Removing and re-inserting at the same index keeps the line order before the list is
			// handed back to the cart.
			productList.remove(position);
			productList.add(position, currentProduct);
			SaleCart.setSingleProductList(productId, productList);

			CommonUtil.toggleSoftInput(this);
			// Result 1 tells the caller that the cart changed.
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
		}
		
		private void deleteProduct(){
			// For a single-item cart that is not a copy-add, only a confirmation is shown and this
			// method returns without touching the cart. The dialog listener receives the user's
			// answer.
			if(SaleCart.isSingleItem() && !getIntent().hasExtra("IsCopyAdd") //如果不是单品多规格的复制新增则提示
					){
				if(getIntent().hasExtra("IsTurnSale")){
					
				}
				confirm("当前为最后一个商品，确认删除?", "确认删除", "取消", new SaleProductDeleteDialogListener(this), null);
				return;
			}
			
			// If this is the product's only line, the whole product leaves the cart; otherwise
			// only this line is removed from its list.
			if(SaleCart.isSingleSpecProduct(productId))//如果是只有一条的单品多规格
				SaleCart.removeProduct(productId);
			else{
				productList.remove(position);
				SaleCart.setSingleProductList(productId, productList);
			}
			
			CommonUtil.toggleSoftInput(this);
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
		} 
		
		@Override
		public void handle(Object resObj, ResultCode resultCode) {
			try {
				if (resObj instanceof ResponseHolder) {
					ResponseHolder res = (ResponseHolder) resObj;
					if (res.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
						// The sale-price check setting is the only reply this screen acts on.
						if("SystemConfig.SysConfigValue".equals(res.getText()))
						{
							JSONObject data = res.getJson().getJSONObject(ResponseHolder.keyData);
							lowerPriceCheckMode = data.getInt("ConfigValue");
						}
					} else {
						sendMessageToActivity(res.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.count_short_ll:
			case R.id.count_short_btn:
				adjustCount(false);
				break;
			case R.id.count_add_ll:
			case R.id.count_add_btn:
				adjustCount(true);
				break;
			case R.id.remove:
				deleteProduct();
				break;
			case R.id.ok_btn:
				if(validateInput())
					saveProduct();
				break;
			}
		}
		
		@Override
		public void imageLoaded(ImageView imageView, Drawable imageDrawable,
				String imageUrl) {
			if (imageDrawable != null) {
				imageView.setImageDrawable(imageDrawable);
			}else{
				findViewById(R.id.product_image).setVisibility(View.GONE);
				findViewById(R.id.space1).setVisibility(View.GONE);
				findViewById(R.id.space2).setVisibility(View.GONE);
			}
		}
		
		/**
		 * Disables the minus controls at or below -999999 and the plus controls at or above
		 * 999999; between these, both stay enabled. Typed values are not clamped here.
		 */
		final void updateCountButtons(){
			ImageView shortBtn=(ImageView) findViewById(R.id.count_short_btn);
			ImageView addBtn=(ImageView) findViewById(R.id.count_add_btn);
			
			double curCount = StringUtil.parseDoubleSafe(countEdit.getText().toString());
	
			if(curCount<=-999999)
			{
				shortBtn.setImageResource(R.drawable.count_short_unable);
				shortBtn.setEnabled(false);
				findViewById(R.id.count_short_ll).setEnabled(false);
				
				addBtn.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				addBtn.setEnabled(true);
			}else if(curCount>=999999){
				shortBtn.setImageResource(R.drawable.count_short_btn);
				shortBtn.setEnabled(true);
				findViewById(R.id.count_short_ll).setEnabled(true);
				
				addBtn.setImageResource(R.drawable.count_add_unable);
				findViewById(R.id.count_add_ll).setEnabled(false);
				addBtn.setEnabled(false);
			}else{
				shortBtn.setImageResource(R.drawable.count_short_btn);
				shortBtn.setEnabled(true);
				findViewById(R.id.count_short_ll).setEnabled(true);
				
				addBtn.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				addBtn.setEnabled(true);
			}
		}
		
}
