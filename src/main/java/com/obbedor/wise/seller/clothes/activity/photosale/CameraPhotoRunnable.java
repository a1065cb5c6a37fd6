/*
 * Run on the UI thread by PhotoCheckTask; once BaseActivity.nowPhotoUrl is non-blank it cancels
 * the autofocus timer, may open the edit screen, and finishes the camera activity.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;

class CameraPhotoRunnable implements Runnable {
	
	final PhotoCheckTask task;
	CameraPhotoRunnable(final PhotoCheckTask task){
		this.task = task;;
	}
	
	@Override
	public void run() {
		LogUtil.logError("CameraPhotoActivity", "当前商品图片URL:" + BaseActivity.nowPhotoUrl);
		if(StringUtil.isNotBlank(BaseActivity.nowPhotoUrl)){
			task.activity.autoFocusTimer.cancel();
			if(!task.activity.notShowNewView && !task.activity.capturing){
				// Raised before launching so a later tick still queued cannot open the edit screen
				// twice.
				task.activity.capturing = true;
				Intent intent = new Intent();
				intent.setClass(BaseActivity.baseContext, PhotoSaleProductEditActivity.class);
				BaseActivity.baseAct.startActivity(intent);
			}
			task.activity.finish();
		}
	}
}
