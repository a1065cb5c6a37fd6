/*
 * Entry screen for photo sale with two buttons: cancel closes it, and the photo sale button
 * records HasPhotoSale in the app settings, opens the camera screen and closes itself. handle
 * reacts only to failed answers, showing their message and finishing.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSaleMainActivity extends BaseActivity implements OnClickListener {
	
	private void initView(){
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		findViewById(R.id.photo_sale_btn).setOnClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.photo_sale_main);
		
		initView();
	}

	@Override
	public void handle(Object msg, ResultCode resultCode) {
		try {
			if(msg instanceof ResponseHolder)
			{
				ResponseHolder rh = (ResponseHolder)msg;
				JSONObject json = rh.getJson();
				// Successful answers are ignored, and unlike the add screen this handler does not
				// call super.handle.
				if(!json.getBoolean(ResponseHolder.keyIsSuccess))
				{
					this.sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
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
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.photo_sale_btn:
			SharedPreferences appSettings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
			Editor editor = appSettings.edit();
			editor.putBoolean("HasPhotoSale", true);
			// commit writes synchronously, so the flag is stored before the camera screen starts.
			editor.commit();
			
			Intent intent = new Intent();
			intent.setClass(baseContext, CameraPhotoActivity.class);
			baseAct.startActivity(intent);
			finish();
			break;
		}
	}

}
