/*
 * Handler for the camera activity: message 1, sent by CameraPhotoThread when opening the camera
 * fails, shows a permission alert whose button finishes the activity.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.os.Handler;
import android.os.Message;

class CameraPhotoHandler extends Handler {
	
	final CameraPhotoActivity activity;
	CameraPhotoHandler(final CameraPhotoActivity act){
		this.activity = act;
	}
	
	@Override  
    public void handleMessage(Message msg) {  
        switch (msg.what) { 
        case 1:
			activity.alert("获取相机权限失败，无法启动拍照\n您可以在手机设置-应用权限管理中允许本应用获取相机权限", new PermissionDialogListener(this));
			break;
        }  
        super.handleMessage(msg);
	}
}
