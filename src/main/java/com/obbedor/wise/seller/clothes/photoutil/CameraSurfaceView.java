/*
 * SurfaceView that provides the holder for the camera preview. It registers itself for surface
 * lifecycle events. Creation and size changes are only logged. Destruction stops the camera
 * through the CameraInterface singleton.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	SurfaceHolder holder;
	Context context;
	@SuppressWarnings("deprecation")
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT); 
		// Push-buffer type is deprecated and ignored on newer Android, but older versions need it
		// for camera preview surfaces.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Without this registration none of the three surface callbacks below would fire.
		holder.addCallback(this);;
	}
	public SurfaceHolder getSurfaceHolder(){
		return holder;
	}
	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format,
			int width, int height) {
		Log.i("CameraSurfaceView", "surfaceChanged...");
	}
	
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		Log.i("CameraSurfaceView", "surfaceCreated...");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("CameraSurfaceView", "surfaceDestroyed...");
		// Stops the camera here so it is not left drawing to a surface that no longer exists.
		CameraInterface.getInstance().stopCamera();
	}
}
