/*
 * Handles the camera's JPEG result. It decodes the bytes and stops the preview while the picture
 * is rotated 90 degrees and saved through PhotoFileUtil. It then restarts the preview, keeping
 * CameraInterface's previewing flag in step.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

class CameraJpegCallback implements Camera.PictureCallback {
	final CameraInterface cameraInterface;
	CameraJpegCallback(CameraInterface param) {
		cameraInterface = param;
	}
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i("CameraInterface", "myJpegCallback:onPictureTaken...");
		Bitmap b = null;
		if(null != data){
			b = BitmapFactory.decodeByteArray(data, 0, data.length);
			cameraInterface.camera.stopPreview();
			cameraInterface.previewing = false;
		}
		
		if(null != b){
			b = BitmapUtil.rotateBitmap(b, 90.0f);
			PhotoFileUtil.saveBitmap(b);
		}
		// Runs even when data was null or failed to decode, so preview always resumes after a
		// capture.
		cameraInterface.camera.startPreview();
		cameraInterface.previewing = true;
	}
}
