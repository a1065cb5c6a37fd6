/*
 * Camera screen for taking product photos. onCreate reads the NotShowNewView extra, clears
 * BaseActivity.nowPhotoUrl, starts a CameraPhotoThread and sizes the preview to the full screen,
 * storing the screen density as previewScale. When onCameraReady is called, it initializes
 * CameraInterface with the preview's surface holder and that scale, and centers the mask's target
 * rectangle. The shutter button schedules a repeating PhotoCheckTask once and focuses the camera
 * at a cached point. Back may open PhotoSaleAddActivity, and onDestroy cancels the timer.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.photoutil.CameraInterface;
import com.obbedor.wise.seller.clothes.photoutil.CameraSurfaceView;
import com.obbedor.wise.seller.clothes.photoutil.MaskView;
import com.obbedor.wise.seller.clothes.photoutil.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CameraPhotoActivity extends BaseActivity implements CameraInterface.CameraReadyListener {

	CameraSurfaceView previewView = null;
	MaskView maskView = null;
	Button shutterButton;
	
	/**
	 * Stays -1 until adjustPreviewSize sets it, so onCameraReady needs that method to have run
	 * first.
	 */
	float previewScale = -1f;
	/**
	 * Target size in units that scaleToPx converts to pixels; it sizes both the mask rectangle and
	 * the focus point.
	 */
	int targetWidth = 300;
	int targetHeight = 300;
	Point focusPoint = null;
	
	boolean notShowNewView = false;
	
	/**
	 * A TimerTask can be scheduled only once, so this flag keeps repeated shutter presses from
	 * scheduling autoFocusTask again.
	 */
	private boolean autoFocusStarted = false;
	boolean capturing = false;
	Timer autoFocusTimer = new Timer();
	TimerTask autoFocusTask = new PhotoCheckTask(CameraPhotoActivity.this);
	
	Handler messageHandler = new CameraPhotoHandler(CameraPhotoActivity.this);
	
	
	private Point toCameraPoint(int viewX, int viewY) {
		// screen size
		int sw = ScreenUtil.getScreenSize(CameraPhotoActivity.this).x;
		int sh = ScreenUtil.getScreenSize(CameraPhotoActivity.this).y;
		
		// preview size
		int pw = CameraInterface.getInstance().getPreviewSize().y;
		int ph = CameraInterface.getInstance().getPreviewSize().x;
		
		// Scales screen coordinates to preview coordinates, with the preview's y as width and x as
		// height. Example: screen 1080x1920, preview 1280x720 gives pw 720, ph 1280, and view
		// point (600, 600) maps to (400, 400).
		int cx = (int) ((float) pw / sw * viewX);
		int cy = (int) ((float) ph / sh * viewY);
		
		return new Point(cx, cy);
	}
	
	/**
	 * Centers a rectangle of the given pixel size on the screen. Example: screen 1080x1920 with
	 * 600x600 gives x 240, y 660 and Rect(240, 660, 840, 1260).
	 */
	private Rect buildCenterRect(int width, int height) {
		int x =  ScreenUtil.getScreenSize(CameraPhotoActivity.this).x / 2 - width / 2;
		int y =  ScreenUtil.getScreenSize(CameraPhotoActivity.this).y / 2 - height / 2;
		
		Rect rect = new Rect(x, y , x + width, y + height);
		
		return rect;
	}
	
	private void findViews() {
		previewView = (CameraSurfaceView)findViewById(R.id.camera_surfaceview);
		shutterButton = (Button)findViewById(R.id.btn_shutter);
		maskView = (MaskView) findViewById(R.id.view_mask);
	}
	
	/**
	 * Stretches the preview view to the full screen size and records the density that
	 * onCameraReady passes to CameraInterface.init.
	 */
	private void adjustPreviewSize() {
		ViewGroup.LayoutParams params = previewView.getLayoutParams();
		Point screenSize = ScreenUtil.getScreenSize(CameraPhotoActivity.this);
		params.width = screenSize.x;
		params.height = screenSize.y;
		
		Log.i("CameraPhotoActivity", "screen: w = " + screenSize.x + " y = " + screenSize.y);

		previewScale = ScreenUtil.getScreenDensity(CameraPhotoActivity.this);
		LogUtil.logError("CameraPhotoActivity",previewScale+"");
		
		previewView.setLayoutParams(params);
	}

	@Override
	public void onCameraReady() {
		SurfaceHolder holder = this.previewView.getSurfaceHolder();

		CameraInterface.getInstance().init(holder, previewScale);
		
		// Without a mask view the camera is still initialized; only the target rectangle is
		// skipped.
		if(this.maskView != null) {
			Rect centerRect  = buildCenterRect(
					ScreenUtil.scaleToPx(CameraPhotoActivity.this, targetWidth), 
					ScreenUtil.scaleToPx(CameraPhotoActivity.this, targetHeight));
			
			maskView.setCenterRect(centerRect);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_photo);
		
		// Defaults to false when the launching intent carries no such extra.
		notShowNewView = this.getIntent().getBooleanExtra("NotShowNewView", false);
		
		BaseActivity.nowPhotoUrl = "";
		
		new CameraPhotoThread(CameraPhotoActivity.this).start();
		
		// findViews must come before adjustPreviewSize, which reads previewView's layout params
		// and would fail on a null view.
		findViews();
		adjustPreviewSize();

		
		shutterButton.setOnClickListener(new ShutterClickListener());
	    
	    findViewById(R.id.close_scan).setOnClickListener(new CameraPhotoClickListener(CameraPhotoActivity.this));

		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back opens PhotoSaleAddActivity only when photos are already listed and that page is
        	// not marked open; either way the default back handling still runs.
        	if(photoProductList.length() > 0 && !isOpenPhotoSaleAddPage)
        	{
        		Intent intent = new Intent();
    			intent.setClass(baseContext, PhotoSaleAddActivity.class);
    			baseAct.startActivity(intent);
        	}
        	
        	return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	

	@Override
	public void onDestroy() {
		// Cancelling the timer stops the repeating autoFocusTask after the screen is destroyed.
		autoFocusTimer.cancel();
		super.onDestroy();
	}

	private class ShutterClickListener implements View.OnClickListener {
		
		/**
		 * Read once when the listener is created, not on every click.
		 */
		boolean networkAvailable = JoyinWiseApplication.isForeground();
		
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.btn_shutter:
				if (networkAvailable) {
					if(!autoFocusStarted) {
						autoFocusStarted = true;
						autoFocusTimer.schedule(autoFocusTask, 0, 500);// run now, then every 500ms
					}
					
					// The focus point is computed on the first press and reused on every later
					// one.
					if(focusPoint == null) {
						
						focusPoint = toCameraPoint(
								ScreenUtil.scaleToPx(CameraPhotoActivity.this, targetWidth),
								ScreenUtil.scaleToPx(CameraPhotoActivity.this, targetHeight));
					}
					
					CameraInterface.getInstance().focusAt(focusPoint.x, focusPoint.y);
				} else {
					alert("网络连接失败，请检查网络设置！");
				}
				break;
			default:
				break;
			}
		}
	}
}
