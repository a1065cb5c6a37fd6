/*
 * Shutter callback that writes a log line when the camera fires its shutter, and does nothing
 * more.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.hardware.Camera;
import android.util.Log;

class CameraShutterCallback implements Camera.ShutterCallback {
	final CameraInterface cameraInterface;
	CameraShutterCallback(CameraInterface param) {
		cameraInterface = param;
	}
	@Override
	public void onShutter() {
		Log.i("CameraInterface", "myShutterCallback:onShutter...");
	}
}
