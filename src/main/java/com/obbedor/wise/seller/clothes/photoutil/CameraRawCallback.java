/*
 * Raw-picture callback that only writes a log line each time the camera delivers raw data.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.hardware.Camera;
import android.util.Log;

class CameraRawCallback implements Camera.PictureCallback {
	final CameraInterface cameraInterface;
	CameraRawCallback(CameraInterface param) {
		cameraInterface = param;
	}
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i("CameraInterface", "myRawCallback:onPictureTaken...");
	}
}
