/*
 * Lets the user change the price and count of one spec entry of a product held in SaleCart, or
 * remove it. onCreate first finds the entry named by the Intent extras in the product's
 * "SingleProductList", then fills the views from it. The plus and minus controls step the count,
 * and updateCountButtons enables or disables them against the limits. OK validates both fields and
 * writes them back into the cart, while remove deletes the entry or the whole product.
 * productList, productIndex and currentProduct are shared by all of these steps, and each path
 * that finishes here sets result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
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

public class PurchasedReturnProductEditActivity extends BaseActivity implements OnClickListener, ImageLoadListener{
	private Map productData = null;
	/**
	 * Position of currentProduct within productList; stays -1 when no entry matches the Intent's
	 * identifiers.
	 */
	int productIndex = -1;
	List productList = null;
	Map currentProduct = null;
	FormEditText priceText = null;
	EditText countEdit = null;
	String productId = "";
	/**
	 * Upper bound for the plus controls, replaced by the entry's NeedReturnCount when it has one;
	 * updateCountButtons skips this bound when it is -10.
	 */
	long maxCount = 999999L;
	boolean isRelate = true;
	boolean enabled = true;

	private void loadProductFromIntent() {
		Intent intent = getIntent();

		// The extra defaults to false here, so the field's initial true only holds before this
		// line runs.
		isRelate = intent.getBooleanExtra("IsRelate", false);

		productId = CommonUtil2.getIntentString(intent, "ProductId");
		String ysId = CommonUtil2.getIntentString(intent, "YSId");
		String cmId = CommonUtil2.getIntentString(intent, "CMId");
		String uuId = CommonUtil2.getIntentString(intent, "UUID");

		productData = SaleCart.getProduct(productId);
		productList = (List) productData.get("SingleProductList");

		// The loop has no break, so if several entries match all three identifiers the last one
		// wins.
		for (int i = 0, len = productList.size(); i < len; i++) {
			Map product = (Map) productList.get(i);
			String ysIdI = CommonUtil2.getMapValueIgnoreCase(product, "YSId");
			String cmIdI = CommonUtil2.getMapValueIgnoreCase(product, "CMId");
			String uuIdI = CommonUtil2.getMapValueIgnoreCase(product, "UUID");

			if (ysIdI.equals(ysId) && cmIdI.equals(cmId) && uuIdI.equals(uuId)) {
				productIndex = i;
				currentProduct = product;
				// The key test is exact-case, while the value that follows is read ignoring case.
				if(product.containsKey("NeedReturnCount")){
					maxCount = StringUtil.parseLongSafe(CommonUtil2.getMapValueIgnoreCase(product, "NeedReturnCount"));
				}
			}
		}
	}

	/**
	 * The count is handled as a double; decrementing only happens above 1, so 1 stays 1 and 3
	 * becomes 2. Incrementing is unchecked here and is limited only by updateCountButtons
	 * disabling the plus controls.
	 */
	private void changeCount(boolean isAdd) {
		double count = StringUtil.parseDoubleSafe(countEdit.getText().toString());

		if (isAdd) {
			count = StringUtil.add2(count, 1);
		} else {
			if (count > 1) {
				count = StringUtil.subtract2(count, 1);
			}
		}
		

		// The double's text, for example "3.0", goes through stripIntegerDecimal before display;
		// setText also fires the QuantityWatcher added in bindTextListeners.
		countEdit.setText(StringUtil.stripIntegerDecimal("" + count));
		
		updateCountButtons();
	}

	private void initViews() {
		String productImg = CommonUtil2.getMapValueIgnoreCase(productData, BuyItemAdapter.ProductImgKey);
		String localImg = CommonUtil2.getMapValueIgnoreCase(productData, BuyItemAdapter.LocalImgKey);

		String productName = CommonUtil2.getMapValueIgnoreCase(productData, BuyItemAdapter.ProductNameKey);
		String productCode = CommonUtil2.getMapValueIgnoreCase(productData, BuyItemAdapter.ProductCodeKey);
		String ysName = CommonUtil2.getMapValueIgnoreCase(currentProduct, "YSName");
		String cmName = CommonUtil2.getMapValueIgnoreCase(currentProduct, "CMName");
		String price = CommonUtil2.getMapValueIgnoreCase(currentProduct, "Price");
		String count = CommonUtil2.getMapValueIgnoreCase(currentProduct, "Count");

		ImageView productImage = (ImageView) this.findViewById(R.id.product_image);
		TextView productNameV = (TextView) this.findViewById(R.id.product_name);
		TextView productCodeV = (TextView) this.findViewById(R.id.product_code);
		TextView ycName = (TextView) this.findViewById(R.id.ycname);
		TextView ycName1 = (TextView) this.findViewById(R.id.ycname1);
		// Picks one of two labels by text length: when code plus YS and CM names exceed 25
		// characters only ycname1 stays visible, otherwise only ycname; both get the same text
		// below.
		if((productCode+ysName+cmName).length() > 25){
			ycName.setVisibility(View.GONE);
		}else{
			ycName1.setVisibility(View.GONE);
		}
		priceText = (FormEditText) this.findViewById(R.id.price);
		countEdit = (EditText) this.findViewById(R.id.count);

		// Listeners are bound before the initial price and count are set, so the watchers also see
		// those first values.
		bindTextListeners();
		if (StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)) {
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			// A non-null return is shown at once; otherwise the image arrives later through
			// imageLoaded, with this activity passed as the listener.
			Drawable drawable = imageLoader.loadDrawable(productImage, productImg, localImg, this, false);
			if (drawable != null) {
				productImage.setImageDrawable(drawable);
			}

			productImage.setOnClickListener(new PurchasedReturnProductEditImageListener(this, productImg, localImg));
		} else {
			// Without any image path the image and both spacers are hidden, the same layout
			// imageLoaded uses on failure.
			productImage.setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}

		productNameV.setText(productName);
		productCodeV.setText(productCode);
		ycName.setText(ysName + cmName);
		ycName1.setText(ysName + cmName);

		price = StringUtil.formatPlain(price);

		priceText.setText(price);
		countEdit.setText(count);
		
		this.findViewById(R.id.remove).setOnClickListener(this);
		this.findViewById(R.id.ok_btn).setOnClickListener(this);
		this.findViewById(R.id.count_short_ll).setOnClickListener(this);
		this.findViewById(R.id.count_add_ll).setOnClickListener(this);
		this.findViewById(R.id.count_short_btn).setOnClickListener(this);
		this.findViewById(R.id.count_add_btn).setOnClickListener(this);
	}
	
	

	/**
	 * Builds one JSON rule per field (label, required flag, value, type code) and lets
	 * FormValidator.validateForm decide; a failed check shows its error message as a long toast. A
	 * JSONException falls through to false.
	 */
	private boolean validateInput() {
		JSONArray ja = new JSONArray();
		String price = priceText.getText();
		String count = countEdit.getText().toString();
		
		try {
			JSONObject priceJson = new JSONObject();
			priceJson.put(FormValidator.tipKey, "单价");
			priceJson.put(FormValidator.mustInputKey, true);
			priceJson.put(FormValidator.valueKey, price);
			priceJson.put(FormValidator.typeKey, 4);
			ja.put(priceJson);
			JSONObject countJson = new JSONObject();
			countJson.put(FormValidator.tipKey, "数量");
			countJson.put(FormValidator.mustInputKey, true);
			countJson.put(FormValidator.valueKey, count);
			countJson.put(FormValidator.typeKey, 16);
			ja.put(countJson);
			
			JSONObject validResult = FormValidator.validateForm(ja);
			if (validResult.getBoolean(FormValidator.canExecuteKey)) {
				return true;
			} else {
				CommonUtil.showToast(PurchasedReturnProductEditActivity.this, validResult
						.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Stores Count and Price as strings and Amt as their product via multiply2, e.g. count "3" and
	 * price "12.5" give Amt "37.5".
	 */
	private void saveProduct() {
		String count = countEdit.getText().toString();
		String price = priceText.getText();
		currentProduct.put("Count", count);
		currentProduct.put("Price", price);
		double amt = StringUtil.multiply2(StringUtil.parseDoubleSafe(count), StringUtil.parseDoubleSafe(price));
		currentProduct.put("Amt", "" + amt);
		// Removing and reinserting at productIndex replaces the entry in place, keeping its
		// position in the list.
		productList.remove(productIndex);
		productList.add(productIndex, currentProduct);
		// The edited list is written back under the product id, which is how the change reaches
		// the cart.
		SaleCart.setSingleProductList(productId, productList);
		CommonUtil.toggleSoftInput(PurchasedReturnProductEditActivity.this);
		setResult(1);
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	private void deleteProduct() {
		// With only one item in the cart, deletion waits for the user to confirm; the confirm
		// listener handles the rest, so this branch neither finishes nor sets a result.
		if (SaleCart.isSingleItem()) {
			if(isRelate){
			}
			confirm("当前为最后一个商品，确认删除?", "确认删除", "取消", new PurchasedReturnProductEditDeleteConfirmListener(this),null);
		} else {
			// A product with a single spec is removed entirely; otherwise only this entry leaves
			// its list.
			if (SaleCart.isSingleSpecProduct(productId)) {
				SaleCart.removeProduct(productId);
			} else {
				productList.remove(productIndex);
				SaleCart.setSingleProductList(productId, productList);
			}

			CommonUtil.toggleSoftInput(PurchasedReturnProductEditActivity.this);
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}
	
	/**
	 * Both the image button and its surrounding layout are toggled, since onClick treats either as
	 * the same control. Example: with maxCount 5, a count of 5 disables plus and 4 enables it; any
	 * count of 1 or less disables minus.
	 */
	final void updateCountButtons(){
		ImageView countShortView = (ImageView) this.findViewById(R.id.count_short_btn);
		ImageView countAddView = (ImageView) this.findViewById(R.id.count_add_btn);

		double count = StringUtil.parseDoubleSafe(countEdit.getText().toString());

		if (count <= 1) {
			countShortView.setImageResource(R.drawable.count_short_unable);
			countShortView.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
		} else {
			countShortView.setImageResource(R.drawable.count_short_btn);
			countShortView.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
		}
		
		// The fixed ceiling of 999999 applies regardless of maxCount.
		if (count >= 999999) {
			countAddView.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			countAddView.setEnabled(false);
		} else {	
			if(maxCount != -10 && count >= maxCount){
				countAddView.setImageResource(R.drawable.count_add_unable);
				findViewById(R.id.count_add_ll).setEnabled(false);
				countAddView.setEnabled(false);
			}else{
				countAddView.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				countAddView.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// loadProductFromIntent must run before initViews, which reads productData and
		// currentProduct.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_edit);

		loadProductFromIntent();

		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			// The cart is only changed when both fields pass validation.
			if(validateInput())
				saveProduct();
			break;
		case R.id.count_short_ll:
			changeCount(false);
			break;
		case R.id.count_short_btn:
			changeCount(false);
			break;
		case R.id.count_add_ll:
			changeCount(true);
			break;
		case R.id.count_add_btn:
			changeCount(true);
			break;
		case R.id.remove:
			deleteProduct();
			break;
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) {
		// A null drawable means the load failed, so the image and spacers are hidden.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			this.findViewById(R.id.product_image).setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both watchers receive the activity, so they can act on its fields as the user types.
	 */
	private void bindTextListeners() {
		priceText.setOnTextChangedListener(new UnitPriceWatcher(this));
		countEdit.addTextChangedListener(new QuantityWatcher(this));	
	}
	
	
}
