// Stand-in for the zxing client's scanning screen (a camera): a plain activity; decoded codes come in through handleDecode.
package com.google.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.client.android.camera.CameraManager;
import com.obbedor.app.core.activity.BaseActivity;

import java.util.Collection;

public class CaptureActivity extends BaseActivity {
	/** Decoding runs while a handler is set; a decoded code clears it until scanning is resumed. */
	protected CaptureActivityHandler handler;
	protected CameraManager cameraManager;
	protected Collection<String> decodeFormats;
	protected String characterSet;
	/** The last decoded code. */
	protected String barCode = "";
	protected ImageView btn_light;
	/** Whether the torch is on. */
	protected boolean isOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraManager = new CameraManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (handler == null)
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
	}

	@Override
	public void onPause() {
		handler = null;
		super.onPause();
	}

	/** A code read by the camera. */
	public void handleDecode(String text) {
		if (handler == null)
			return;
		handler = null;
		barCode = text;
		queryProductByBarcode(text);
	}

	/** Hands the code back to the caller as SCAN_RESULT. */
	public void queryProductByBarcode(String scannedCode) {
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", scannedCode));
		finish();
	}
}
