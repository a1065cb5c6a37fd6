/*
 * Edits the price and count of one variant line of a product held in the shared SaleCart. onCreate
 * finds the product by the ProductId extra and the line whose YSId, CMId and UUID match the
 * extras. It also starts an asynchronous query for the price-control setting, whose answer arrives
 * in handle, and then fills the views. CountWatcher and ProductPriceTextWatcher watch the two
 * inputs; the OK button validates and writes Count, Price and Amt back, while remove drops the
 * line or the whole product. Both paths end with result code 1 and a bottom slide animation.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderProductEdit extends BaseActivity implements View.OnClickListener,
		AsyncImageLoader.ImageLoadListener
{
	/**
	 * Product map taken from SaleCart by productKey; its SingleProductList holds the variant
	 * lines.
	 */
	private Map productData = null;
	
	/**
	 * Index of the edited line in productList; stays -1 if no line matches the intent extras.
	 */
	int productIndex = -1;	
	List productList = null;
	Map productItem = null;
	
	FormEditText priceField = null;
	EditText countField = null;
	
	/**
	 * Price-control setting from the system config. It is 0 until handle receives it, and only the
	 * value 1 turns on the below-minimum warning.
	 */
	private int priceControlValue = 0;
	String productKey = "";
	boolean enabled = true;
	
	
	/**
	 * Lowest sale price of the product as text, compared against the entered price on save.
	 */
	private String minSalePrice = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_edit);
		
		loadProductData();
		initViews();
	}
	
	private void loadProductData()
	{
		productKey = CommonUtil2.getIntentString(getIntent(), "ProductId");
		String ysId = CommonUtil2.getIntentString(getIntent(), "YSId");
		String cmId = CommonUtil2.getIntentString(getIntent(), "CMId");
		String uuid = CommonUtil2.getIntentString(getIntent(), "UUID");
		
		productData = SaleCart.getProduct(productKey);
		productList = (List)productData.get("SingleProductList");
		
		int length = productList.size();
		
		// Every line is checked with no break, so when several lines match, the last one is the
		// one edited.
		for (int i = 0; i < length; i++)
		{
			Map map = (Map)productList.get(i);
			
			String ysId2 = CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.ysId);
			String cmId2 = CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.cmId);
			String uuid2 = CommonUtil2.getMapValueIgnoreCase(map, SaleMerchandiseAdapter.uuid);
			
			if(ysId2.equals(ysId) && cmId2.equals(cmId) && uuid2.equals(uuid))
			{
				productIndex = i;
				productItem = map;
			}
		}
		
		//得到系统的控制价格值
		SystemConfigRequest configRequest = new SystemConfigRequest(this);
		// The reply arrives later through handle; pressing OK before it arrives leaves
		// priceControlValue at 0, so no price warning is shown.
		configRequest.querySysConfigValue(SaleListAdapter.isCheckSalePrice);
	}
	
	private void initViews()
	{
		String productImg;
		String localUrl;
		String productName;
		String productCode;
		String price;
		String count;
		
		productImg = CommonUtil2.getMapValueIgnoreCase(productData, SaleMerchandiseAdapter.productImg);
		localUrl = CommonUtil2.getMapValueIgnoreCase(productData, SaleMerchandiseAdapter.localImg);
		productName = CommonUtil2.getMapValueIgnoreCase(productData, SaleMerchandiseAdapter.productName);
		productCode = CommonUtil2.getMapValueIgnoreCase(productData, SaleMerchandiseAdapter.productCode);
		minSalePrice = CommonUtil2.getMapValueIgnoreCase(productData, SaleMerchandiseAdapter.lowerPrice);
		
		String ysName = CommonUtil2.getMapValueIgnoreCase(productItem, SaleMerchandiseAdapter.ysName);
		String cmName = CommonUtil2.getMapValueIgnoreCase(productItem, SaleMerchandiseAdapter.cmName);
		price = CommonUtil2.getMapValueIgnoreCase(productItem, SaleMerchandiseAdapter.price);
		count = CommonUtil2.getMapValueIgnoreCase(productItem, SaleMerchandiseAdapter.count);
		
		
		
		ImageView productImage = (ImageView)findViewById(R.id.product_image);
		TextView productNameField = (TextView)findViewById(R.id.product_name);
		TextView productCodeField = (TextView)findViewById(R.id.product_code);
		TextView ycNameField = (TextView)findViewById(R.id.ycname);
		TextView ycNameField1 = (TextView)findViewById(R.id.ycname1);
		
		// Long labels go to the second name view. For example, code "AB1234" plus names of 12 and
		// 9 characters gives 27, which is over 25, so ycname is hidden and ycname1 shown; both get
		// the same text below.
		if((productCode+ysName+cmName).length() > 25)
			ycNameField.setVisibility(View.GONE);
		else
			ycNameField1.setVisibility(View.GONE);
		
		priceField = (FormEditText)findViewById(R.id.price);
		countField = (EditText)findViewById(R.id.count);
		countField.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The watchers are attached before the initial count and price are set below, so
		// CountWatcher sees the starting count, records it as lastText and sets the button states.
		countField.addTextChangedListener(new CountWatcher(this));
		priceField.setOnTextChangedListener(new ProductPriceTextWatcher(this));
		
		// With neither a remote nor a local image, the image and its two spacers are hidden.
		// Otherwise a cached drawable is shown at once, and a later load reports through
		// imageLoaded.
		if(!StringUtil.isNotBlank(productImg) && !StringUtil.isNotBlank(localUrl))
		{
			productImage.setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
		else
		{
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			Drawable cachedImage = imageLoader.loadDrawable(productImage,
					productImg, localUrl, this, false);
			
			if (cachedImage != null)
				productImage.setImageDrawable(cachedImage);
			
			productImage.setOnClickListener(new ProductImageClickListener(this,productImg,localUrl));			
		}
		
		productNameField.setText(productName);
		productCodeField.setText(productCode);
		ycNameField.setText(ysName+cmName);
		ycNameField1.setText(ysName+cmName);
		
		priceField.setText(StringUtil.formatPlain(price));
		countField.setText(count);
		
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.count_short_ll).setOnClickListener(this);
		findViewById(R.id.count_add_ll).setOnClickListener(this);
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
		
	}
	
	private boolean validateInput()
	{
		JSONArray jsonArray = new JSONArray();

		String price = priceField.getText();
		String productCount = countField.getText().toString();
		
		try
		{
			// Both fields are mandatory. The type codes 4 and 17 and the labels unit price and
			// quantity go to FormValidator, whose error message is shown in the toast.
			jsonArray.put(new JSONObject().put(FormValidator.tipKey,"单价")
					.put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, price)
					.put(FormValidator.typeKey, 4));
			
			jsonArray.put(new JSONObject().put(FormValidator.tipKey,"数量")
					.put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, productCount)
					.put(FormValidator.typeKey, 17));
			
			JSONObject result = FormValidator.validateForm(jsonArray);
			
			if (!result.getBoolean(FormValidator.canExecuteKey))
			{
				CommonUtil.showToast(this,result.getString(FormValidator.errorMsgKey),
						Toast.LENGTH_LONG);
				return false;
			}
			
		} catch (JSONException e){
			// A JSON failure while building or reading the rules counts as invalid input.
			e.printStackTrace();
			return false;
		}
		
		//低于最低销售价时只提示，不阻止保存
		if(StringUtil.isNotBlank(price) && SaleCart.state==0 ||SaleCart.state==4)
		{
			double doublePrice = StringUtil.parseDoubleSafe(price);
			double doubleMinPrice = StringUtil.parseDoubleSafe(minSalePrice);
			
			// Needs priceControlValue 1: with a minimum of 50 and a price of 45, the toast
			// appears.
			if(priceControlValue == 1 && doublePrice < doubleMinPrice)				
			{
				CommonUtil.showToast(this,"当前售价低于最低销售价",Toast.LENGTH_LONG);	
			}
		}
		
		return true;
	}

	private void saveProductAndExit()
	{
		String count = countField.getText().toString();
		String price = priceField.getText();
		
		productItem.put("Count", count);
		productItem.put("Price", price);
		
		double daoublePrice = StringUtil.parseDoubleSafe(price).doubleValue();
		double doubleCount = StringUtil.parseDoubleSafe(count).doubleValue();
		// Amount is count times price through multiply2; for example, 3 at 12.5 gives 37.5, stored
		// as text under Amt.
		double amount = StringUtil.multiply2(doubleCount, daoublePrice);
		
		productItem.put("Amt", amount+"");
		
		// Removing and then re-adding at productIndex keeps the line in its original position
		// before the list is stored back under productKey.
		productList.remove(productIndex);
		productList.add(productIndex,productItem);
		
		SaleCart.setSingleProductList(productKey, productList);
		
		CommonUtil.toggleSoftInput(this);
		
		// Result code 1 is set before finish so the caller receives it; the transition is
		// overridden after finish so the screen slides out to the bottom.
		setResult(1);
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	private void deleteProduct()
	{
		// Deletion goes ahead directly unless this is the only item in the cart and the screen was
		// not opened for a copy-add; in that case the user must confirm first.
		if(!SaleCart.isSingleItem() || getIntent().hasExtra("IsCopyAdd"))
		{
			// A single-spec product is removed from the cart entirely; otherwise only this line is
			// dropped from its list.
			if(SaleCart.isSingleSpecProduct(productKey))
			{
				SaleCart.removeProduct(productKey);
			}
			else 
			{
				productList.remove(productIndex);
				
				SaleCart.setSingleProductList(productKey, productList);
			}
			
			CommonUtil.toggleSoftInput(this);
			
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
		else 
		{
			// The confirm button is handled by DeleteProductConfirmListener; no listener is given
			// for cancel.
			confirm("当前为最后一个商品，确认删除?",
					"确认删除", "取消", new DeleteProductConfirmListener(this), null);
		}
	}	
	
	/**
	 * Sets the minus and plus buttons from the current count. At 0 or below minus is disabled, at
	 * 999999 or above plus is disabled, and in between both are enabled along with their
	 * surrounding layouts.
	 */
	final void updateCountButtons(){
		ImageView sub = (ImageView) findViewById(R.id.count_short_btn);
		ImageView add = (ImageView) findViewById(R.id.count_add_btn);
		double countValue = StringUtil.parseDoubleSafe(countField.getText().toString());
		if(countValue <= 0){
			sub.setImageResource(R.drawable.count_short_unable);
			sub.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
			
			add.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			add.setEnabled(true);
		}else if(countValue >= 999999){
			sub.setImageResource(R.drawable.count_short_btn);
			sub.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			add.setImageResource(R.drawable.count_add_unable);
			findViewById(R.id.count_add_ll).setEnabled(false);
			add.setEnabled(false);
		}else{
			sub.setImageResource(R.drawable.count_short_btn);
			sub.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
			
			add.setImageResource(R.drawable.count_add_btn);
			findViewById(R.id.count_add_ll).setEnabled(true);
			add.setEnabled(true);
		}
	}
	
	//查询控价的返回
	@Override
	public void handle(Object result,ResultCode code) {
		try {
			if(result instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)result;
				
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("SystemConfig.SysConfigValue".equals(
							holder.getText())) {
						priceControlValue = holder.getJson().getJSONObject(ResponseHolder.keyData)
								.getInt("ConfigValue");
					}
				}
				else
				{
					String msg = holder.getJson().getString(ResponseHolder.keyMessage);
					sendMessageToActivity(msg, ResultCode.SHOW_DIALOG);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable means the load failed, so the image and spacers are hidden just as when
		// no image was set.
		if (imageDrawable != null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
		else 
		{
			findViewById(R.id.product_image).setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
	}	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
		case R.id.remove:
			deleteProduct();
			break;
		case R.id.ok_btn:
			if(validateInput())
				saveProductAndExit();
			break;
		// Each count button and its surrounding layout trigger the same change, so either touch
		// target works.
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
		}
	}
	
	private void adjustCount(boolean isAdd)
	{
		double countValue = StringUtil.parseDoubleSafe(countField.getText().toString());
		
		// Steps by one except at two values: -1 plus becomes 1, skipping 0, and 1 minus stays at
		// 1. Otherwise 5 becomes 6 or 4.
		if(isAdd)
			if(countValue == -1) countValue = StringUtil.add2(countValue,2);
			else countValue = StringUtil.add2(countValue,1);
		else 
			if(countValue == 1) countValue = StringUtil.subtract2(countValue, 0);
			else countValue = StringUtil.subtract2(countValue, 1);
		
		// The double prints as 6.0, so stripIntegerDecimal is applied before display. Setting the
		// text also runs CountWatcher, which reverts 1000000 to the last accepted value.
		String temp = countValue +"";
		countField.setText(StringUtil.stripIntegerDecimal(temp));
		
		updateCountButtons();
	}
}
