/*
 * Timer task that posts a CameraPhotoRunnable to the camera activity's UI thread on each run,
 * keeping timer-thread work off the views.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import java.util.TimerTask;

class PhotoCheckTask extends TimerTask{
	PhotoCheckTask(final CameraPhotoActivity activity){
		this.activity = activity;
	}
	
	final CameraPhotoActivity activity;
	@Override
	public void run() {
		
		activity.runOnUiThread(new CameraPhotoRunnable(PhotoCheckTask.this));
		
	}
}
