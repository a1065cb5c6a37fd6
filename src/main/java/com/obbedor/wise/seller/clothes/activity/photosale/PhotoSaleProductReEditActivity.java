/*
 * Edits a product already in the shared photoProductList at the index given by the "Position"
 * extra, default 0. Price, quantity, image path and amount are written back into that same JSON
 * record. initViews attaches the text watchers before loadProductData fills the fields, so the
 * watchers see the loaded values. A photo retaken while away replaces the image on restart through
 * the shared nowPhotoUrl. The remove button asks for confirmation first.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.photoutil.BitmapUtil;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑已录入的照片销售商品信息
 * <p>
 * 使用前手动设置：
 * <br>BaseActivity.photoProductList (所有拍照录入的商品列表)
 * <br>Position (待编辑的商品所在位置)
 */
public class PhotoSaleProductReEditActivity extends BaseActivity implements View.OnClickListener{
	//图片路径
	private String imagePath = "";
	private String productCode = "";
	
	EditText priceEdit = null;
	EditText countEdit = null;
	
	ImageView productImage = null;
	
	SaleStorageRequest requestHelper=null;
	
	/**
	 * Index into photoProductList, read from the "Position" extra in loadProductData.
	 */
	int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_sale_product_re_edit);
		
		initViews();
		// Must follow initViews, since it writes into the views found there.
		loadProductData();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();

		// The image is replaced only when nowPhotoUrl is non-blank and differs from the loaded
		// path.
		if(StringUtil.isNotBlank(nowPhotoUrl)
				&& StringUtil.isNotBlank(imagePath) 
				&& !imagePath.equals(nowPhotoUrl))
			loadImage();
	}
	
	private void initViews(){
		requestHelper = new SaleStorageRequest(this);
		
		productImage = (ImageView) findViewById(R.id.product_image);
		productImage.setOnClickListener(this);

		priceEdit = (EditText) findViewById(R.id.price);
		countEdit = (EditText) findViewById(R.id.count);
		
		findViewById(R.id.remove_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
		
		// Runs before loadProductData sets the count, so at first it reflects an empty field.
		refreshCountButtons();
		
		priceEdit.addTextChangedListener(new ProductReEditPriceWatcher(this));
		countEdit.addTextChangedListener(new ProductReEditQuantityWatcher(this));
	}
	
	private void loadProductData(){
		position = getIntent().getIntExtra("Position", 0);
		try {
			// An index outside the list throws JSONException, which leaves the fields unfilled and
			// only prints the trace.
			JSONObject product = photoProductList.getJSONObject(position);
			String count = product.getString("SaleCount");
			String price = product.getString("PFprice");
			// The on-device path stored by the add screen; the preview also opens this path.
			imagePath = product.getString("LocalImg");
			
			countEdit.setText(count);
			priceEdit.setText(price);
			productImage.setImageBitmap(BitmapUtil.decodeFile(imagePath));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same limits as the add screen: minus only above 1, plus only below 999999.
	 */
	final void refreshCountButtons()
	{
		ImageView shortBtn = (ImageView) findViewById(R.id.count_short_btn);
		ImageView addBtn = (ImageView) findViewById(R.id.count_add_btn);
		
		double count = StringUtil.parseDoubleSafe(countEdit.getText().toString());
		if(count <= 1) {
			shortBtn.setImageResource(R.drawable.count_short_unable);
			shortBtn.setEnabled(false);
		}
		else {
			shortBtn.setImageResource(R.drawable.count_short_btn);
			shortBtn.setEnabled(true);
		}
		
		if(count >= 999999) {
			addBtn.setImageResource(R.drawable.count_add_unable);
			addBtn.setEnabled(false);
		}
		else {
			addBtn.setImageResource(R.drawable.count_add_btn);
			addBtn.setEnabled(true);
		}
	}

	private void loadImage() {
		// Takes the path from the shared nowPhotoUrl rather than the record, so a retaken photo is
		// stored on the next save.
		imagePath = BaseActivity.nowPhotoUrl;
		productImage.setImageBitmap(BitmapUtil.decodeFile(imagePath));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) baseAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
	}
	
	public void parseProductCode(ResponseHolder responser) throws JSONException 
	{
		productCode = responser.getJson().getJSONObject(ResponseHolder.keyData).getString(BuyItemAdapter.BillNoKey);
	}
	
	public void focusPriceField()
	{
		priceEdit.requestFocus();
		Timer timer = new Timer(); 
		ProductReEditShowKeyboardTask task = new ProductReEditShowKeyboardTask(this);
		timer.schedule(task, 500);
	}
	
	/**
	 * No in-flight flag here: a validation error returns with the screen still open, and a
	 * successful save closes it.
	 */
	private void saveProduct()
	{
		try {
			String count = countEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			
			JSONArray forms = new JSONArray();
			forms.put(new JSONObject().put(FormValidator.tipKey, "单价").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, price).put(FormValidator.typeKey, 4));
			forms.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, count).put(FormValidator.typeKey, 16));
			
			JSONObject retObj = FormValidator.validateForm(forms);
			
			if(!retObj.getBoolean(FormValidator.canExecuteKey)){
				Toast.makeText(baseAct, retObj.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG).show();
				return;
			}
		
			hideKeyboard();
			
			// Updated in place; ProductCode and ProductImg keep the values set when the record was
			// added.
			photoProductList.getJSONObject(position).put("PFprice", price);
			photoProductList.getJSONObject(position).put("SaleCount", count);
			photoProductList.getJSONObject(position).put("LocalImg", imagePath);
			double dCount = StringUtil.parseDoubleSafe(count);
			// Recomputed from the new values, e.g. price 20 and count 4 give 80.0.
			photoProductList.getJSONObject(position).put("SaleAmt", StringUtil.parseDoubleSafe(price) * dCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Also reached after a JSONException, so the screen closes even if some fields were not
		// written.
		BaseActivity.nowPhotoUrl = "";
		finish();
	}

	@Override
	public void handle(Object resultObj, ResultCode resultCode) {
		try {
			if (resultObj instanceof ResponseHolder) {
				ResponseHolder responser = (ResponseHolder) resultObj;
				if (responser.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Only a reply whose text equals queryBillNoAction sets the product code and
					// focuses the price field.
					if (SaleStorageRequest.queryBillNoAction.equals(responser.getText())) {
						parseProductCode(responser);
						focusPriceField();
					}
				} else {
					sendMessageToActivity(responser.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	@TargetApi(19)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_image:
			
			Intent intent = new Intent();
			
			intent.putExtra("PhotoUrl", imagePath);
			intent.putExtra("NotShowNewView",true);
			intent.setClass(baseContext, PhotoSalePreImageActivity.class);
			startActivity(intent);
			
			break;
		case R.id.count_short_btn:
			changeCount(false);
			break;
		case R.id.count_add_btn:
			changeCount(true);
			break;
		case R.id.remove_btn:
			// DeleteClickListener goes with the "确定" button and ProductReEditCancelListener with
			// "取消"; both receive this activity.
			confirm("确定移除该拍照销售商品？", "确定", "取消", new DeleteClickListener(this), new ProductReEditCancelListener(this));
			break;
		case R.id.ok_btn:
			saveProduct();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always adds or subtracts exactly 1; setText then fires the quantity watcher, and the buttons
	 * are refreshed.
	 */
	private void changeCount(boolean isAdd)
	{
		String countStr = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);
		if(isAdd)
			count = StringUtil.add2(count, 1);
		else
			count = StringUtil.subtract2(count, 1);
		
		countEdit.setText(StringUtil.stripIntegerDecimal(count + ""));
		
		refreshCountButtons();
	}
}
