/*
 * Edits one entry of a product held in SaleCart during a sale return. initProductInfo finds the
 * entry in the product's SingleProductList by matching the YSId, CMId and UUID extras, and
 * initView fills the name, image, price and count from the product and that entry. The minus and
 * plus controls change the count by one, and refreshCountButton enables them against 1, the return
 * limit and 999999. Confirming validates, writes price, count and amount back into the entry and
 * the cart, and finishes with result 1. Removing drops the entry or the whole product, or asks
 * first when it is the cart's last item.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑销售退货商品
 */
public class SaleReturnProductEditActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener {

	/**
	 * Cart product map for ProductId; holds product-level fields and the SingleProductList.
	 */
	private Map productInfo = null;
	/**
	 * Position of curr in products; stays -1 when no entry matches.
	 */
	int index = -1;
	List products = null;
	Map curr = null;
	FormEditText price_input = null;
	EditText count_input = null;
	String productId = "";
	/**
	 * Upper limit for the plus control; 999999 unless the entry has needReturnCount, and -10 turns
	 * the limit check off in refreshCountButton.
	 */
	long maxCount = 999999;
	/**
	 * From the IsRelate extra, default false.
	 */
	boolean isRelate = true;
	
	boolean enableEdit = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_edit);
		initProductInfo();
		initView();
	}
	
	private void initProductInfo() 
	{
		isRelate = getIntent().getBooleanExtra("IsRelate", false);
		productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
		String ysId = CommonUtil2.getIntentString(getIntent(), "YSId");
		String cmId = CommonUtil2.getIntentString(getIntent(), "CMId");
		String uuid = CommonUtil2.getIntentString(getIntent(),"UUID");
		
		productInfo = SaleCart.getProduct(productId);
		products = (List)productInfo.get("SingleProductList");
		int len = products.size();
		// The loop does not break, so if several entries match, the last one becomes curr.
		for(int i=0;i<len;i++)
		{
			Map p = (Map) products.get(i);
			String _ysId = CommonUtil2.getMapValueIgnoreCase(p, SaleMerchandiseAdapter.ysId);
			String _cmId = CommonUtil2.getMapValueIgnoreCase(p, SaleMerchandiseAdapter.cmId);
			String _uuId = CommonUtil2.getMapValueIgnoreCase(p, SaleMerchandiseAdapter.uuid);
			// All three ids must match; an entry equal in YS and CM but with another UUID is
			// skipped.
			if(_ysId.equals(ysId) && _cmId.equals(cmId) && _uuId.equals(uuid))
			{
				index = i;
				curr = p;
				// Presence is tested with the exact key while the value is read ignoring case.
				if(p.containsKey(SaleMerchandiseAdapter.needReturnCount))
				{
					maxCount = StringUtil.parseLongSafe(CommonUtil2.getMapValueIgnoreCase(p, SaleMerchandiseAdapter.needReturnCount));
				}
			}
		}
	}
	/**
	 * 计算产品数量
	 */
	private void changeProductCount(boolean isSumCount) 
	{		
		// Steps the count by one and rewrites the field, then refreshes both buttons.
		double count = StringUtil.parseDoubleSafe(count_input.getText().toString());
		if(isSumCount)
			count = StringUtil.add2(count, 1);
		else
		{
			// Only counts above 1 are decreased: 3 becomes 2, 1 stays 1.
			if(count > 1)
				count = StringUtil.subtract2(count, 1);
		}
			
		count_input.setText(StringUtil.formatStockQuantity(count+""));
		
		refreshCountButton();
	}
	private void initView() 
	{
		//商品
		String imgUrl = CommonUtil2.getMapValueIgnoreCase(productInfo, SaleMerchandiseAdapter.productImg);
		String localPath = CommonUtil2.getMapValueIgnoreCase(productInfo, SaleMerchandiseAdapter.localImg);
		
		String product_name = CommonUtil2.getMapValueIgnoreCase(productInfo, SaleMerchandiseAdapter.productName);
		String product_code = CommonUtil2.getMapValueIgnoreCase(productInfo, SaleMerchandiseAdapter.productCode);
		
		String ysName = CommonUtil2.getMapValueIgnoreCase(curr,SaleMerchandiseAdapter.ysName);
		String cmName = CommonUtil2.getMapValueIgnoreCase(curr,SaleMerchandiseAdapter.cmName);
		
		String price = CommonUtil2.getMapValueIgnoreCase(curr, SaleMerchandiseAdapter.price);
		String count = CommonUtil2.getMapValueIgnoreCase(curr, SaleMerchandiseAdapter.count);
		
		ImageView productImg = (ImageView) findViewById(R.id.product_image);
		
		TextView product_name_text = (TextView) findViewById(R.id.product_name);

		TextView product_code_text = (TextView) findViewById(R.id.product_code);
		
		TextView ycname = (TextView)findViewById(R.id.ycname);
		TextView ycname1 = (TextView)findViewById(R.id.ycname1);
		// Long text goes to the second view: a 20-character code plus "Red" and "XL" is 25 and
		// still uses ycname, one more character switches to ycname1.
		if((product_code+ysName+cmName).length() > 25)
			ycname.setVisibility(View.GONE);
		else
			ycname1.setVisibility(View.GONE);
		
		price_input = (FormEditText) findViewById(R.id.price);
		count_input = (EditText) findViewById(R.id.count);
		
		// Bound before the initial values are written, so the count watcher also sees the first
		// setText.
		bindTextListener();
		
		// With neither a remote nor a local image, the image and both spacers are hidden.
		if(!StringUtil.isNotBlank(imgUrl) && !StringUtil.isNotBlank(localPath))
		{
			productImg.setVisibility(View.GONE);
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
		else
		{
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			// A drawable returned at once is set here; otherwise imageLoaded receives it later.
			Drawable imageDrawable = imageLoader.loadDrawable(productImg, imgUrl, localPath, this,false);
			productImg.setOnClickListener(new SaleReturnProductImageClickListener(this,imgUrl,localPath));
			if(imageDrawable != null)
			{
				productImg.setImageDrawable(imageDrawable);
			}
		}

		product_name_text.setText(product_name);
		product_code_text.setText(product_code);
		
		ycname.setText(ysName+cmName);
		ycname1.setText(ysName+cmName);
		price_input.setText(StringUtil.formatPriceText(price));
		count_input.setText(count);
		
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		
		findViewById(R.id.count_short_ll).setOnClickListener(this);
		findViewById(R.id.count_add_ll).setOnClickListener(this);
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
	}
	
	/**
	 * Returns true only when both required fields pass FormValidator; on failure its first message
	 * is shown as a toast, and a JSONException leaves the result false.
	 */
	private boolean validateInput() 
	{
		JSONArray validateArray = new JSONArray();
		
		boolean canExecute = false;
		
		String price = price_input.getText();
		String countStr = count_input.getText().toString();
		
		try
		{
			// Each rule gives the field label, marks it required and sets a validator type code.
			validateArray.put(new JSONObject()
			.put(FormValidator.msgKey, "单价")
			.put(FormValidator.mustInputKey, true)
			.put(FormValidator.valueKey, price).put(FormValidator.typeKey,
					4));
			
			validateArray.put(new JSONObject()
			.put(FormValidator.msgKey, "数量")
			.put(FormValidator.mustInputKey, true)
			.put(FormValidator.valueKey, countStr).put(FormValidator.typeKey,
					16));
			
			JSONObject executeResult = FormValidator.validateForm(validateArray);//校验数据
			
			if (!executeResult.getBoolean(FormValidator.canExecuteKey))
			{
				CommonUtil.showToast(this, executeResult.getString(FormValidator.errorMsgKey), 1);
			}else{
				canExecute = true;
			}
			
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return canExecute;
	}
	
	private void saveProductInfo() 
	{
		String count = count_input.getText().toString();
		String price = price_input.getText();
		
		// Count and price are stored as the strings typed.
		curr.put(SaleMerchandiseAdapter.count, count);
		curr.put(SaleMerchandiseAdapter.price, price);
		
		double doubleCount = StringUtil.parseDoubleSafe(count).doubleValue();
		double doublePrice = StringUtil.parseDoubleSafe(price).doubleValue();
		
		// Amount is count times price, e.g. count 2 and price 59.5 give "119.0".
		double doubleAmt = StringUtil.multiply2(doubleCount, doublePrice);
		curr.put(SaleMerchandiseAdapter.amt, doubleAmt+"");
		
		// Replaced at the same position so the list order in the cart is unchanged.
		products.remove(index);
		products.add(index, curr);
		
		SaleCart.setSingleProductList(productId, products);
		
		CommonUtil.toggleSoftInput(this);
		
		// Result 1 tells the caller the cart changed.
		setResult(1);
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	private void deleteProduct()
	{
		// On the cart's last item, deletion waits for ProductDeleteConfirmListener and the
		// activity stays open here.
		if(SaleCart.isSingleItem())
		{
			if(isRelate){}
			confirm("当前为最后一个商品，确认删除?", "确认删除",
					"取消",new ProductDeleteConfirmListener(this),null);
		}
		else
		{
			// A product with a single entry is removed whole; otherwise only this entry leaves its
			// list.
			if(SaleCart.isSingleSpecProduct(productId)){
				SaleCart.removeProduct(productId);
			}else{
				products.remove(index);
				SaleCart.setSingleProductList(productId, products);
			}
			
			CommonUtil.toggleSoftInput(this);
			
			setResult(1);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}
	
	/**
	 * Disables minus at a count of 1 or less, and plus at 999999 or at maxCount.
	 */
	final void refreshCountButton()
	{
		ImageView countShortBtn = (ImageView) findViewById(R.id.count_short_btn);
		ImageView countAddBtn = (ImageView) findViewById(R.id.count_add_btn);
		String countStr = count_input.getText().toString();
		double countlong = StringUtil.parseDoubleSafe(countStr);
		
		if(countlong<=1) 
		{
			countShortBtn.setImageResource(R.drawable.count_short_unable);
			countShortBtn.setEnabled(false);
			findViewById(R.id.count_short_ll).setEnabled(false);
		}
		else
		{
			countShortBtn.setImageResource(R.drawable.count_short_btn);
			countShortBtn.setEnabled(true);
			findViewById(R.id.count_short_ll).setEnabled(true);
		}
		
		if((countlong < 999999))//加号
		{
			 // With maxCount 3, a count of 3 disables plus while 2 keeps it enabled.
			 if(maxCount != -10 && countlong >= maxCount)
			 {
				countAddBtn.setImageResource(R.drawable.count_add_unable);
				findViewById(R.id.count_add_ll).setEnabled(false);
				countAddBtn.setEnabled(false);
			 }
			 else
			 {
				 countAddBtn.setImageResource(R.drawable.count_add_btn);
				 findViewById(R.id.count_add_ll).setEnabled(true);
				 countAddBtn.setEnabled(true);
			 }
		}
		else//达到最大值
		{
			 countAddBtn.setImageResource(R.drawable.count_add_unable);
			 findViewById(R.id.count_add_ll).setEnabled(false);
			 countAddBtn.setEnabled(false);
		}
	}
	
	private void bindTextListener()
	{
		price_input.setOnTextChangedListener(new PriceTextWatcher(this));
		count_input.addTextChangedListener(new QuantityTextWatcher(this));
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// When no drawable arrives, the spacers are hidden but the image view keeps its place.
		if(imageDrawable != null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
		else
		{
			findViewById(R.id.space1).setVisibility(View.GONE);
			findViewById(R.id.space2).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each count control and its surrounding layout share one action, so either area can be
		// tapped.
		switch(view.getId())
		{
			case R.id.ok_btn:
				if(validateInput())saveProductInfo();
				break;
			case R.id.count_short_ll:
				changeProductCount(false);
				break;
			case R.id.count_short_btn:
				changeProductCount(false);
				break;
			case R.id.count_add_ll:
				changeProductCount(true);
				break;
			case R.id.count_add_btn:
				changeProductCount(true);
				break;
			case R.id.remove:
				deleteProduct();
				break;
		}
	}
}
