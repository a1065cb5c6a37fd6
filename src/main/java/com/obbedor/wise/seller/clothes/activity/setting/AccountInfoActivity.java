/*
 * Shows the account page with contact name, expiry date and allowed user count, and lets the user
 * replace the company logo. The picker starts the gallery (request 2) or the camera (request 1).
 * onActivityResult sends both to startCrop (request 3), then decodes the cropped file at
 * uritempFile and uploads it as Base64 through accountService. The server reply reaches handle,
 * and on success uploadLogoAndRefresh writes the kept logoBitmap to the per-user cache file and
 * reloads the icon.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class AccountInfoActivity extends BaseActivity {
	SystemConfigRequest accountService = null;
	SaleStorageRequest userService = null;
	Context context;
	String TAG = "SettingActivity";
	private Uri uritempFile = null;
	View photoDialogView;

	/**
	 * Returns null when the URI cannot be opened or its data is not a decodable image, so callers
	 * must check the result.
	 */
	private Bitmap decodeBitmapFromUri(Uri selectedImage) {
		Bitmap bitmap = null;
		try {
			InputStream inStream = getContentResolver().openInputStream(
					selectedImage);
			LogUtil.logDebug("is", inStream+"") ;
			bitmap = BitmapFactory.decodeStream(inStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Compresses to JPEG at quality 70 before encoding; with Base64.DEFAULT the output string
	 * contains line breaks.
	 */
	public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);  
        byte[] bitmapBytes = baos.toByteArray();  
        LogUtil.logInfoTagged("base64","bitmap转换成base64成功。");
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
	}

	/**
	 * Must run after setContentView, since every view is looked up in the account_info layout; it
	 * also sets uritempFile, which startCrop needs.
	 */
	private void initView() {
		accountService = new SystemConfigRequest(this);
		userService = new SaleStorageRequest(this);
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("账户信息");
		TextView seedNoticeView = (TextView) findViewById(R.id.seed_user_tip);
		// The notice shows only when registration is on and payment is off; any other combination
		// hides it.
		if (LoginActivity.isActivityRegistered&&!LoginActivity.isPayEnabled) {
			seedNoticeView.setVisibility(View.VISIBLE);
		} else {
			seedNoticeView.setVisibility(View.GONE);
		}


		enterpriseIcon = (ImageView) findViewById(R.id.enterprise_icon);
		
		// For product type 43 the expiry row, purchase record, buy button and their divider lines
		// are all hidden.
		if(43==CommonUtil2.getProductType()){
			findViewById(R.id.end_timeLL).setVisibility(View.GONE);
			findViewById(R.id.buy_record).setVisibility(View.GONE);
			findViewById(R.id.user_countTopLine).setVisibility(View.GONE);
			findViewById(R.id.buy_recordTopLine).setVisibility(View.GONE);
			findViewById(R.id.ll_buy_now).setVisibility(View.GONE);
		}

		// The logo is clickable only when the login name differs from the show_username string, so
		// that account never opens the picker.
		if(!UserSession.getInstance().getUserLoginName().equals(getResources().getString(
				R.string.show_username))){
			bindIconClick();
		}
		Bitmap logo = CommonUtil.getCurrentLogoBitmap(this);

		enterpriseIcon.setImageBitmap(logo);
		
		TextView conName = (TextView) findViewById(R.id.com_name);
		conName.setText(UserSession.getInstance().getContactName());
		
		TextView endTime = (TextView) findViewById(R.id.end_time);
		endTime.setText(UserSession.getInstance().getDeadLineDateStr());
		
		TextView userCount = (TextView) findViewById(R.id.user_count);
		userCount.setText(UserSession.getInstance().getAllowEmpCount());
		
		// 购买记录, 增加用户 and 续费 refuse the demo account; 增加用户 also stops at the user limit.
		findViewById(R.id.buy_record).setOnClickListener(new AccountInfoClickListener(this));
		findViewById(R.id.add_user).setOnClickListener(new AccountUpgradeListener(this));
		Date deadLineDate = StringUtil.parseDateByIndex(UserSession.getInstance().getDeadLineDateStr(), 0);
		Date nowDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(nowDate);
		c.add(Calendar.YEAR, 1);
		// Hides the buy button when the deadline is more than a year ahead: with 18 months left,
		// now plus one year is earlier, so compareTo gives -1; with 6 months left it gives 1 and
		// the button stays.
		if(new Date(c.getTimeInMillis()).compareTo(deadLineDate) == -1){
			findViewById(R.id.buy_now).setVisibility(View.GONE);
		}
		
		findViewById(R.id.buy_now).setOnClickListener(new AccountPayListener(this));
		
		if(!UserSession.getInstance().isPay()){
			TextView tvBuyNow = (TextView) findViewById(R.id.tv_buy_now_label);
			tvBuyNow.setText("购买");
		}
		
		
		// The crop output is fixed at camera/crop.jpg under external storage, and the folder is
		// created if missing.
		File picPath = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "camera");
		if (!picPath.exists()) {
			picPath.mkdir();
		}
		File f = new File(picPath, "crop.jpg");
		uritempFile = Uri.fromFile(f);
	}
	
	/**
	 * 绑定公司logo的点击事件
	 */
	private void bindIconClick() {

		enterpriseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoPicker();
			}
		});
	}

	/**
	 * Runs only after the server confirms the upload: the bitmap decoded in onActivityResult is
	 * cached, then the icon is reloaded the same way initView loads it. Exceptions are printed and
	 * the old icon stays.
	 */
	private void uploadLogoAndRefresh()
	{
		ByteArrayOutputStream baos = null;
		try {

			saveLogoToCache(logoBitmap);
			enterpriseIcon.setImageBitmap(CommonUtil.getCurrentLogoBitmap(this));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (null != baos)
			{
				try
				{
					baos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	boolean hasPhotoResult=false;
	private  ImageView  enterpriseIcon;
		ContentPadView  photoDialog=null;
	   /**
	    * Builds the three-item dialog once, guarded by photoDialogView, and reuses it afterwards.
	    * Showing is posted to the UI thread and skipped if the dialog is already up; when
	    * hasPhotoResult is true it is hidden first. photoDialogShown lets the back key close the
	    * dialog instead of the page.
	    */
	   public void showPhotoPicker(){

		   if(photoDialogView==null) {
			   photoDialog = new ContentPadView(this);
			   photoDialog.addItem("从相册选取", R.drawable.btn_select_photo, new ContentPadView.ContentPaddediClickListener() {
								   @Override
								   public void onClick() {
									   Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
									   getImage.addCategory(Intent.CATEGORY_OPENABLE);
									   getImage.setType("image/jpeg");
									   startActivityForResult(getImage, 0x2);
								   }
							   }, R.color.white
			   );
			   photoDialog.addItem("用相机拍照", R.drawable.btn_select_photo, new ContentPadView.ContentPaddediClickListener() {
								   @Override
								   public void onClick() {
									   // The camera writes to temp.jpg at the external storage
									   // root, and the request-1 branch of onActivityResult reads
									   // that same path, so the two must change together.
									   Intent intentFromCapture = new Intent(
											   MediaStore.ACTION_IMAGE_CAPTURE);
									   // 存储照片文件，拍照结果在 onActivityResult 中裁剪
									   intentFromCapture.putExtra(
											   MediaStore.EXTRA_OUTPUT,
											   Uri.fromFile(new File(Environment
													   .getExternalStorageDirectory(), "temp.jpg")));
									   startActivityForResult(intentFromCapture, 0x1);
								   }
							   }, R.color.white
			   );
			   photoDialog.addItem("取消", R.drawable.btn_cancel, new ContentPadView.ContentPaddediClickListener() {
								   @Override
								   public void onClick() {
									   photoDialog.hide();
									   photoDialogShown = false;
								   }
							   }, R.color.text_color_two
			   );
			   photoDialogView = photoDialog.createView();
		   }


			if(hasPhotoResult)
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

							photoDialog.hide();

						if(!photoDialog.isShown()) {
							photoDialog.show(findViewById(R.id.titleBar));
						}
						photoDialogShown = true;

					}
				});
			else
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!photoDialog.isShown()) {
							photoDialog.show( findViewById(R.id.titleBar));
						}
						photoDialogShown = true;
					}
				});
			photoDialogShown = true;

	}

	boolean photoDialogShown=false;

	/**
	 * Writes the logo as a round image to loginName + "_Circle_LOGO.jpg" and records that name
	 * under loginName + "_Circle_ContactLogo"; for login shop1 the file is shop1_Circle_LOGO.jpg.
	 * Any earlier file is deleted first.
	 */
	public void saveLogoToCache(Bitmap logoBitmap)
	{
		SharedPreferences settings = this.getSharedPreferences(
				AppConfig.settingsPrefsName, MODE_PRIVATE);
		String logoCacheFileName = UserSession.getInstance()
				.getUserLoginName()
				+ "_Circle_LOGO.jpg";
		//update contact logo file
		settings.edit().putString(
				UserSession.getInstance().getUserLoginName() + "_Circle_ContactLogo", logoCacheFileName)
				.commit();
		String cachePath = getCachePath();
		// The file name is appended with no separator, so the cache path must already end in one.
		String fullPath = cachePath + logoCacheFileName;
		File logoApkFile = new File(fullPath);
		if (logoApkFile.exists())
		{
			logoApkFile.delete();
		}
		try
		{
			logoApkFile.createNewFile();
		}
		catch (IOException e)
		{
			LogUtil.logError(TAG, "create file error!");
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(logoApkFile);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		// PNG is lossless, so the quality value 70 has no effect here.
		CommonUtil.toRoundBitmap(logoBitmap).compress(Bitmap.CompressFormat.PNG,
				70, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set when the cropped image is decoded and read when the upload succeeds; a second crop
	 * before the reply replaces it.
	 */
	Bitmap logoBitmap=null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
		// A cancelled capture (result code 0) stops here; otherwise the photo at temp.jpg goes to
		// cropping.
		if(requestCode==1) {
			if(resultCode == 0){
				return;
			}
			startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg"))); // 剪切照片
		}
		if(data != null){  
			if(requestCode == 2){                
				startCrop(data.getData());
			}
			// return-data is false in startCrop, so the cropped image is read from uritempFile and
			// not from the intent.
			if (requestCode == 3 && resultCode == RESULT_OK && uritempFile!=null) {
				logoBitmap = decodeBitmapFromUri(uritempFile);
				if(logoBitmap!=null)
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					logoBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					String base64 = toBase64(logoBitmap);
					try {
						accountService.uploadContactLogo(UserSession.getInstance().getContactId(),base64);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}



			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requests a 20:13 crop box scaled to 300×195, which keeps the ratio (300 × 13 / 20 = 195).
	 * The result is written to uritempFile and returns as request code 3.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 20); // 裁剪框比例
				intent.putExtra("aspectY", 13);
				intent.putExtra("outputX", 300); // 输出图片大小
				intent.putExtra("outputY", 195);
		intent.putExtra("noFaceDetection", true); // 去除人脸检测
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile); // 裁剪的图片输出路径
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Only the reply whose text is "SystemConfig.UploadContactLogo" triggers saving and
	 * refreshing; other successful replies are ignored.
	 */
	public void onUploadLogoResult(ResponseHolder resp){
		if("SystemConfig.UploadContactLogo".equals(resp.getText())){
			uploadLogoAndRefresh();
		}
	}

	/**
	 * Objects that are not a ResponseHolder are ignored. A false success flag shows the server
	 * message as a dialog, and a missing JSON key only prints the exception.
	 */
	@Override
	public void handle(final Object response,final ResultCode resultcode)
	{
		try 
		{
			if(response instanceof ResponseHolder)
			{
				ResponseHolder resp = (ResponseHolder)response;
				if(resp.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					onUploadLogoResult(resp);
				}else{
					sendMessageToActivity(resp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
			
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		context = this;
		initView();
	}

	/**
	 * Back is always consumed: it closes the picker if shown, otherwise finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(photoDialogShown) {
				photoDialog.hide();
				photoDialogShown=false;
			}else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
