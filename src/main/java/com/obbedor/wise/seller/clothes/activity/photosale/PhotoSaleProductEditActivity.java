/*
 * Collects price and quantity for a newly photographed product and appends it as a JSON record to
 * the shared photoProductList. On creation it takes the photo path from the shared nowPhotoUrl and
 * asks the server for a bill number, which handle stores as the product code before focusing the
 * price field. Submitting validates both fields and builds the record with a dated OSS image URL
 * and the computed sale amount. It then reopens the camera or opens PhotoSaleAddActivity, clears
 * nowPhotoUrl and closes.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.photoutil.BitmapUtil;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSaleProductEditActivity extends BaseActivity implements View.OnClickListener{
	//图片路径
	private String imagePath = "";
	/**
	 * Filled from the bill-number reply; it is submitted as an empty string if that reply has not
	 * arrived yet.
	 */
	private String productCode = "";
	
	EditText priceEdit = null;
	EditText countEdit = null;
	
	ImageView productImage = null;
	
	SaleStorageRequest requestHelper=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_sale_product_edit);
		
		initViews();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Reloads only when both paths are non-blank and differ, as after a retake started from
		// the preview; a blank nowPhotoUrl keeps the current image.
		if(StringUtil.isNotBlank(nowPhotoUrl)
				&& StringUtil.isNotBlank(imagePath) 
				&& !imagePath.equals(nowPhotoUrl))
			loadImage();
	}
	
	private void initViews(){
		requestHelper = new SaleStorageRequest(this);
		
		productImage = (ImageView) findViewById(R.id.product_image);
		productImage.setOnClickListener(this);

		loadImage();

		priceEdit = (EditText) findViewById(R.id.price);
		countEdit = (EditText) findViewById(R.id.count);
		
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.ok_add_btn).setOnClickListener(this);
		
		findViewById(R.id.count_short_btn).setOnClickListener(this);
		findViewById(R.id.count_add_btn).setOnClickListener(this);
		
		// Its reply is matched in handle by queryBillNoAction, which then sets productCode.
		requestProductData();
		refreshCountButtons();
		
		priceEdit.addTextChangedListener(new ProductEditPriceWatcher(this));
		countEdit.addTextChangedListener(new ProductEditQuantityWatcher(this));
	}
	
	/**
	 * Enables minus only above 1 and plus only below 999999; a count of "1" greys out minus and
	 * leaves plus active.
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

	/**
	 * The photo shown is whatever path the camera step last stored in the shared nowPhotoUrl.
	 */
	private void loadImage() {
		imagePath = nowPhotoUrl;
		productImage.setImageBitmap(BitmapUtil.decodeFile(imagePath));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) baseAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
	}
	
	public void requestProductData()
	{
		try {
			String accountId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			// The contact id and sob id come from the singleton UserSession.
			requestHelper.queryBillNo(CommonBusinessQuery.typeCodeEight, accountId,sobId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parseProductCode(ResponseHolder responser) throws JSONException 
	{
		// A reply without the data object or bill-number key throws JSONException, which handle
		// catches.
		productCode = responser.getJson().getJSONObject(ResponseHolder.keyData).getString(ResponseHolder.keyBillNo);
	}
	
	public void focusPriceField()
	{
		priceEdit.requestFocus();
		// A one-shot Timer runs ProductEditShowKeyboardTask once, 500 ms later, on the Timer's own
		// thread.
		Timer timer = new Timer(); 
		ProductEditShowKeyboardTask task = new ProductEditShowKeyboardTask(this);
		timer.schedule(task, 500);
	}
	
	/**
	 * Set before validation and reset on a validation error or JSONException so the user can
	 * retry; otherwise a second tap returns early.
	 */
	private boolean submitting = false; /* 保证同步请求发过去后不会出现重复请求 */
	private void submitProduct(boolean isOpenPhotoView)
	{
		if(submitting)
			return;
		
		submitting = true;
		
		try {
			String count = countEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			
			JSONArray forms = new JSONArray();
			// Each entry gives FormValidator a label, a required flag, the trimmed value and a
			// type code; canExecuteKey in the result decides whether to continue.
			forms.put(new JSONObject().put(FormValidator.tipKey, "单价").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, price).put(FormValidator.typeKey, 4));
			forms.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, count).put(FormValidator.typeKey, 16));
			
			JSONObject retObj = FormValidator.validateForm(forms);
			
			if(!retObj.getBoolean(FormValidator.canExecuteKey)){
				Toast.makeText(baseAct, retObj.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG).show();
				submitting = false;
				return;
			}
		
			hideKeyboard();
			
			JSONObject product = new JSONObject();
			product.put("ProductCode", productCode);
			// The configured URL template has its #year, #month and #day placeholders filled from
			// the current time.
			String oss_image_server_url = getResources().getString(R.string.oss_image_server_url);
			Long now = System.currentTimeMillis();
			oss_image_server_url = oss_image_server_url.replace("#year",DateUtils.getYear(now));
			oss_image_server_url = oss_image_server_url.replace("#month",DateUtils.getMonth(now));
			oss_image_server_url = oss_image_server_url.replace("#day",DateUtils.getDay(now));
			// Keeps the last path segment with its leading slash, so "/sdcard/pics/p1.jpg" gives
			// "/p1.jpg"; the path must contain a slash, or substring(-1) throws.
			String imgFileName = imagePath.substring(imagePath.lastIndexOf("/"));
			LogUtil.logError("PhotoSaleProductEditActivity","商品图片OSS地址:"+oss_image_server_url + imgFileName);
			// 取到连接地址
			product.put("ProductImg", oss_image_server_url + imgFileName);
			product.put("LocalImg", imagePath);
			product.put("LocalImgFlag", 0);
			product.put("SaleCount", count);
			product.put("PFprice", price);
			double dCount = StringUtil.parseDoubleSafe(count);
			// Price times quantity as doubles, e.g. price 12.5 and count 3 give 37.5.
			product.put("SaleAmt", StringUtil.parseDoubleSafe(price) * dCount);
			
			Intent intent = new Intent();
			
			// Appended before navigation so the next screen already sees the new record.
			photoProductList.put(product);
			
			if(isOpenPhotoView){
				intent.setClass(baseContext, CameraPhotoActivity.class);
				startActivity(intent);
			}else{
				// When isOpenPhotoSaleAddPage is set, no screen is started, and finishing below
				// returns to the activity underneath.
				if(isOpenPhotoSaleAddPage){
					
				}else{
					intent.setClass(baseContext, PhotoSaleAddActivity.class);
					startActivity(intent);
				}
			}
		} catch (JSONException e) {
			submitting = false;
			e.printStackTrace();
		}
		
		// Also reached after a JSONException; clearing the shared path stops a later edit screen
		// from loading this photo again.
		BaseActivity.nowPhotoUrl = "";
		finish();
	}
	
	@Override
	public void handle(Object resultObj, ResultCode resultCode) {
		try {
			if (resultObj instanceof ResponseHolder) {
				ResponseHolder responser = (ResponseHolder) resultObj;
				if (responser.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Only the bill-number reply is acted on; other successful replies are
					// ignored.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_image:
			hideKeyboard();
			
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
		case R.id.cancle_btn:
			// Clears the shared path so the discarded photo is not loaded by a later screen.
			BaseActivity.nowPhotoUrl = "";
			hideKeyboard();
			finish();
			break;
		case R.id.ok_btn:
			submitProduct(false);
			break;
		case R.id.ok_add_btn:
			submitProduct(true);
			break;
		default:
			break;
		}
	}
	
	private void changeCount(boolean isAdd)
	{
		String countStr = countEdit.getText().toString();
		double count = StringUtil.parseDoubleSafe(countStr);
		// A count of -1 jumps to 1 on add; otherwise both directions change the count by exactly 1
		// through add2 and subtract2.
		if(isAdd)
			if (count == -1) 
				count = StringUtil.add2(count, 2);
			else
				count = StringUtil.add2(count, 1);
		else
			if (count == 1) 
				count = StringUtil.subtract2(count, 1);
			else
				count = StringUtil.subtract2(count, 1);
		
		// count + "" renders 3.0 as "3.0", which stripIntegerDecimal formats for display; setText
		// also fires the quantity watcher added in initViews.
		countEdit.setText(StringUtil.stripIntegerDecimal(count + ""));
		
		refreshCountButtons();
	}
}
