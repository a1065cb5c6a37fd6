/*
 * Edits the count and unit price of one entry of a product held in the shared sale cart, where the
 * entry is matched by YSId, CMId and UUID. onCreate finds the entry and then fills the views. The
 * minus and plus controls step the count and update the buttons' enabled state. OK validates both
 * fields before writing them, and a computed amount, back to the cart. Remove drops the entry or
 * the whole product, and asks first when the product is the cart's last item.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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

public class PurchasedProductOrderEdit extends BaseActivity implements View.OnClickListener,ImageLoadListener{
	/**
	 * The cart entry for the intent's product id; it holds the shared product fields and the
	 * SingleProductList.
	 */
	private Map orderCache = null;
	/**
	 * Index of the edited entry within productList; it stays -1 if no entry matches the intent's
	 * ids.
	 */
	int productIndex=-1;
	List productList = null;
	Map currentProduct = null;
	FormEditText priceEdit = null;
	EditText countEdit = null;
	
	String productId = "";
	boolean firstLoad = true;
	
	/**
	 * Checks every entry and compares all three ids, with keys read ignoring case. The loop has no
	 * break, so when several entries match, the last one is kept.
	 */
	private void loadProduct(){
		productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
		String ysId = CommonUtil2.getIntentString(getIntent(), "YSId");
		String cmId = CommonUtil2.getIntentString(getIntent(), "CMId");
		String uuid = CommonUtil2.getIntentString(getIntent(), "UUID");
		
		orderCache = SaleCart.getProduct(productId);
		productList = (List) orderCache.get("SingleProductList");
		int size = productList.size();
		for(int i=0;i<size;i++){
			Map product = (Map) productList.get(i);
			String ysId0 = CommonUtil2.getMapValueIgnoreCase(product,"YSId");
			String cmId0 = CommonUtil2.getMapValueIgnoreCase(product,"CMId");
			String uuid0 = CommonUtil2.getMapValueIgnoreCase(product,"UUID");
			
			if(ysId0.equals(ysId) && cmId0.equals(cmId) && uuid0.equals(uuid)){
				productIndex = i;
				currentProduct = product;
			}
		}
	}
	
	private void adjustCount(boolean isAdd){
		String count = countEdit.getText().toString();
		
		double d_count = StringUtil.parseDoubleSafe(count);
		
		if(isAdd){
			d_count = StringUtil.add2(d_count, 1);
		}else{
			// Minus acts only above 1, so a count of 1 or 0.5 is left unchanged.
			if(d_count>1){
				d_count = StringUtil.subtract2(d_count, 1);
			}
		}
		
		// For example, "3" parses to 3.0 and plus gives 4.0. The string "4.0" goes through
		// stripIntegerDecimal before it is shown.
		count = StringUtil.stripIntegerDecimal(d_count+"");
		countEdit.setText(count);
		updateCountButtons();
	}
	private void initViews(){
		String productImgUrl = CommonUtil2.getMapValueIgnoreCase(orderCache, BuyItemAdapter.ProductImgKey);
		String imgPath = CommonUtil2.getMapValueIgnoreCase(orderCache, BuyItemAdapter.LocalImgKey);
		String productName = CommonUtil2.getMapValueIgnoreCase(orderCache,BuyItemAdapter.ProductNameKey);
		String productCode = CommonUtil2.getMapValueIgnoreCase(orderCache,BuyItemAdapter.ProductCodeKey);
		String ysName = CommonUtil2.getMapValueIgnoreCase(currentProduct,"YSName");
		String cmName = CommonUtil2.getMapValueIgnoreCase(currentProduct,"CMName");
		String unitPrice = CommonUtil2.getMapValueIgnoreCase(currentProduct,"Price");
		String count = CommonUtil2.getMapValueIgnoreCase(currentProduct,"Count");
		
		ImageView productImage = (ImageView)findViewById(R.id.product_image);
		TextView productNameText = (TextView) findViewById(R.id.product_name);
		TextView productCodeText = (TextView) findViewById(R.id.product_code);
		TextView ycName = (TextView) findViewById(R.id.ycname);//yscmName
		TextView yscmName1 = (TextView) findViewById(R.id.ycname1);//yscmName1
		
		// Shows one of the two name labels, chosen by combined length. Code "AB123" with names "X"
		// and "YZ" is 8 characters, so the first label stays and the second is hidden. Over 25
		// characters the first label is hidden instead.
		if( (productCode + ysName + cmName).length() > 25){
			ycName.setVisibility(View.GONE);
		}else{
			yscmName1.setVisibility(View.GONE);
		}
		
		priceEdit = (FormEditText)findViewById(R.id.price);
		countEdit = (EditText)findViewById(R.id.count);
		
		// The watchers are attached before the stored price and count are filled in below, so the
		// count watcher also runs on that initial text.
		countEdit.addTextChangedListener(new PriceMaxLimitWatcher(PurchasedProductOrderEdit.this));;
		priceEdit.setOnTextChangedListener(new UnitPriceValidationWatcher(PurchasedProductOrderEdit.this));
		
		
		if(StringUtil.isNotBlank(productImgUrl) || StringUtil.isNotBlank(imgPath)){
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			// A non-null drawable returned here is shown at once. This activity is also passed as
			// the load listener, so imageLoaded handles results that arrive later.
			Drawable draw = imageLoader.loadDrawable(productImage, productImgUrl,imgPath, this,false);
			
			if(draw != null)
				productImage.setImageDrawable(draw);
			
			productImage.setOnClickListener(new ShowProductImageClick(this, productImgUrl, imgPath));
		}else{
			productImage.setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
		
		productNameText.setText(productName);
		productCodeText.setText(productCode);
		ycName.setText(ysName + cmName);
		yscmName1.setText(ysName + cmName);
		
		priceEdit.setText(StringUtil.formatPlain(unitPrice));
		countEdit.setText(count);
		
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.count_short_ll).setOnClickListener(this);
		findViewById(R.id.count_add_ll).setOnClickListener(this);
		
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
	}
	
	/**
	 * Builds one mandatory validator row per field and returns true only when the validator allows
	 * execution. Otherwise the validator's error message is shown as a long toast. A JSONException
	 * leaves the result false.
	 */
	private boolean checkInput(){
		boolean canSubmit = false;
		//先做验证
		JSONArray ja = new JSONArray();
		String unitPriceStr = priceEdit.getText();
		String countStr = countEdit.getText().toString();
		try
		{
			JSONObject jo = new JSONObject();
			jo.put(FormValidator.tipKey, "单价");
			jo.put(FormValidator.mustInputKey, true);
			jo.put(FormValidator.valueKey, unitPriceStr);
			jo.put(FormValidator.typeKey, 4);
			ja.put(jo);
			
			jo = new JSONObject();
			jo.put(FormValidator.tipKey, "数量");
			jo.put(FormValidator.mustInputKey, true);
			jo.put(FormValidator.valueKey, countStr);
			jo.put(FormValidator.typeKey, 16);
			ja.put(jo);
			
			jo = FormValidator.validateForm(ja);
			if(jo.getBoolean(FormValidator.canExecuteKey))
			{
				canSubmit = true;
			}else{
				String tip = jo.getString(FormValidator.errorMsgKey);
				CommonUtil.showToast(this, tip, Toast.LENGTH_LONG); 
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		
		return canSubmit;
	}
	
	/**
	 * Stores the raw text of both fields as Count and Price, and stores their product as Amt:
	 * count "3" and price "12.5" give "37.5". The entry is removed and added back at the same
	 * index, which keeps the list order, and the list is then written back to the cart.
	 */
	private void saveProduct(){
		String countStr = countEdit.getText().toString();
		String unitPriceStr = priceEdit.getText();
		currentProduct.put("Count", countStr);
		currentProduct.put("Price", unitPriceStr);
		
		double _countStr = StringUtil.parseDoubleSafe(countStr);
		double _unitPriceStr = StringUtil.parseDoubleSafe(unitPriceStr);
		
		double _sumAmt = StringUtil.multiply2(_countStr,_unitPriceStr);
		currentProduct.put("Amt", _sumAmt + "");
		productList.remove(productIndex);
		productList.add(productIndex,currentProduct);
		SaleCart.setSingleProductList(productId, productList);
		
		CommonUtil.toggleSoftInput(this);
		
		setResult(1);
		finish();
		
		overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
	}
	
	private void removeProduct(){
		
		// When the cart holds a single item and this is not a copy-add, a confirmation dialog runs
		// the deletion instead of it happening here.
		if(SaleCart.isSingleItem() && !getIntent().hasExtra("IsCopyAdd")){
			confirm("当前为最后一个商品，确认删除?", "确认删除", "取消",new DeleteItemConfirmListener(this) , null);
		}else{
			// A product with only one spec is removed whole. Otherwise only this entry is dropped,
			// and the shortened list is stored back.
			if(SaleCart.isSingleSpecProduct(productId)){
				SaleCart.removeProduct(productId);
			}else{
				productList.remove(productIndex);
				SaleCart.setSingleProductList(productId,productList);
			}
			CommonUtil.toggleSoftInput(this);
			
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
		}
		
	}
	
	/**
	 * At or below 1, the minus icon and its row are disabled and plus is left as it was. Above 1,
	 * minus is enabled and plus is enabled only below 999999, so a count of 999999 disables plus.
	 */
	final void updateCountButtons(){
		ImageView countShortBtn = (ImageView)findViewById(R.id.count_short_btn);
		ImageView countAddBtn = (ImageView)findViewById(R.id.count_add_btn);
		String countStr = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);
		if(count<=1){			//减号变灰色
			countShortBtn.setImageResource(R.drawable.count_short_unable);
			countShortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
		}else{
			countShortBtn.setImageResource(R.drawable.count_short_btn);
			countShortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			if(count <999999){
				countAddBtn.setImageResource(R.drawable.count_add_btn);
				findViewById(R.id.count_add_ll).setEnabled(true);
				countAddBtn.setEnabled(true);
			}else{
				countAddBtn.setImageResource(R.drawable.count_add_unable);	//加号变灰色
				findViewById(R.id.count_add_ll).setEnabled(false);
				countAddBtn.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// OK saves only after validation passes. Each layout row and its icon run the same
			// minus or plus step.
			case R.id.ok_btn:
				if(checkInput()){
					saveProduct();
				}
				break;
			case R.id.count_short_ll://减
				adjustCount(false);
				break;
			case R.id.count_short_btn://减
				adjustCount(false);
				break;
			case R.id.count_add_ll://加
				adjustCount(true);
				break;
			case R.id.count_add_btn://加
				adjustCount(true);
				break;
			case R.id.remove:
				removeProduct();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_edit);
		
		// loadProduct must run first, because initViews reads orderCache and currentProduct.
		loadProduct();
		initViews();
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A failed load hides the image and both spacers, just as a missing URL and path does.
		if(imageDrawable != null){
			imageView.setImageDrawable(imageDrawable);
		}else{
			findViewById(R.id.product_image).setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
	}
}
