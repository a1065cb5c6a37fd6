/*
 * Entry point for photo sale. When the app is in the foreground and the service check returns
 * true, it shows the pay dialog. Otherwise it opens the camera page or the photo sale main page
 * depending on a stored preference, then resets two static BaseActivity fields. When the app is
 * not in the foreground, it shows a network failure alert.
 */
package com.obbedor.wise.seller.clothes.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.activity.photosale.CameraPhotoActivity;
import com.obbedor.wise.seller.clothes.activity.photosale.PhotoSaleMainActivity;

import org.json.JSONArray;

class PhotoSaleClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	PhotoSaleClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		if(JoyinWiseApplication.isForeground()){
			// A true result only shows the pay dialog through the static BaseActivity.baseAct,
			// with no navigation.
			if(CommonUtil2.isServiceAvailable()){
				BaseActivity baseAct = BaseActivity.baseAct;
				baseAct.showPayDialog(false);
			}else{
				SharedPreferences pref = topBarView.context.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
				// Defaults to false when the key is absent, so without the stored flag the main
				// photo sale page opens.
				boolean hasPhotoSale =  pref.getBoolean("HasPhotoSale", false);
				if(hasPhotoSale){
					Intent intent = new Intent();
					intent.setClass(topBarView.context, CameraPhotoActivity.class);
					topBarView.context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(topBarView.context, PhotoSaleMainActivity.class);
					topBarView.activity.startActivity(intent);
				}
				
				// Reached after either page is started; the pay-dialog and alert paths leave both
				// fields untouched.
				BaseActivity.isOpenPhotoSaleAddPage = false;
				
				BaseActivity.photoProductList = new JSONArray();
			}
		}else{
			((BaseActivity)topBarView.activity).alert("网络连接失败，请检查网络设置！");
		}
	}

}
