/*
 * Background thread that opens the camera through CameraInterface; a RuntimeException becomes
 * message 1 on the activity's handler, which shows the permission alert.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import com.obbedor.wise.seller.clothes.photoutil.CameraInterface;

class CameraPhotoThread extends Thread {
	
	final CameraPhotoActivity activity;
	CameraPhotoThread(final CameraPhotoActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		try {
			CameraInterface.getInstance().open(activity);
		}catch (RuntimeException e){
			// 打开相机失败，提示获取相机权限失败
			activity.messageHandler.sendEmptyMessage(1);
		}

	}
}
