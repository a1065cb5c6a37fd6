/*
 * Wraps one android.hardware.Camera behind a shared instance. open takes the camera and calls the
 * listener at once. init sets JPEG output at the largest picture size and starts a portrait
 * preview on the given surface. focusAt sets a focus area and starts auto focus, and onAutoFocus
 * then shoots. The camera and previewing fields are the shared state: init, focusAt and
 * onAutoFocus return quietly when the camera is absent or not previewing, and stopCamera releases
 * the camera and clears both fields.
 */
package com.obbedor.wise.seller.clothes.photoutil;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one camera of the photo screen: opens it, previews on a surface, focuses at a point and then
 * takes the picture (CameraJpegCallback saves it).
 */
@SuppressWarnings("deprecation")
public class CameraInterface implements Camera.AutoFocusCallback {

	public interface CameraReadyListener {
		void onCameraReady();
	}

	private static CameraInterface instance = new CameraInterface();

	Camera camera;
	boolean previewing = false;

	public static CameraInterface getInstance() {
		return instance;
	}

	/**
	 * Throws RuntimeException when the camera cannot be opened (no permission, in use).
	 */
	public void open(CameraReadyListener listener) {
		// Camera.open takes the first back-facing camera, and the listener runs synchronously on
		// the calling thread.
		camera = Camera.open();
		listener.onCameraReady();
	}

	public void init(SurfaceHolder holder, float previewScale) {
		if (camera == null)
			return;
		Log.i("CameraInterface", "init: previewScale = " + previewScale);
		Camera.Parameters params = camera.getParameters();
		params.setPictureFormat(android.graphics.ImageFormat.JPEG);
		List<Camera.Size> sizes = params.getSupportedPictureSizes();
		if (sizes != null && !sizes.isEmpty()) {
			// Largest by pixel count, for example 1920x1080 (2,073,600) beats 1600x1200
			// (1,920,000).
			Camera.Size best = sizes.get(0);
			for (Camera.Size s : sizes)
				if (s.width * s.height > best.width * best.height)
					best = s;
			params.setPictureSize(best.width, best.height);
		}
		camera.setParameters(params);
		// Turning by 90 degrees shows the landscape sensor image upright on a portrait screen.
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Set only after the preview has started; an IOException leaves it false, so focusAt
			// then does nothing.
			previewing = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Point getPreviewSize() {
		Camera.Size size = camera.getParameters().getPreviewSize();
		return new Point(size.width, size.height);
	}

	/**
	 * x and y are preview coordinates as the portrait screen shows them (see
	 * CameraPhotoActivity.toCameraPoint). The picture is taken when focusing ends.
	 */
	public void focusAt(int x, int y) {
		if (camera == null || !previewing)
			return;
		Camera.Parameters params = camera.getParameters();
		if (params.getMaxNumFocusAreas() > 0) {
			Point preview = getPreviewSize();
			// Screen x runs along the preview's short side; the sensor is turned 90 degrees.
			int sx = clamp(y * 2000 / preview.x - 1000);
			int sy = clamp(1000 - x * 2000 / preview.y);
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			// A 200-unit square around the point with each edge clamped, so it shrinks near a
			// border; 1000 is the highest weight.
			areas.add(new Camera.Area(new Rect(clamp(sx - 100), clamp(sy - 100), clamp(sx + 100), clamp(sy + 100)), 1000));
			params.setFocusAreas(areas);
			camera.setParameters(params);
		}
		// Runs even without focus-area support, and the camera then focuses on its own chosen
		// area.
		camera.autoFocus(this);
	}

	private static int clamp(int v) {
		return Math.max(-1000, Math.min(1000, v));
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		// The success flag is ignored, so a picture is taken whether or not focus succeeded,
		// unless stopCamera ran in between.
		if (camera != null && previewing)
			camera.takePicture(new CameraShutterCallback(this), new CameraRawCallback(this), new CameraJpegCallback(this));
	}

	public void stopCamera() {
		if (camera != null) {
			// The callback is cleared and the preview stopped before release, and camera is then
			// set to null so every guarded method returns early.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}
}
