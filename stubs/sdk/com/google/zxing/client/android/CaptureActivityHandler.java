// Stand-in for the zxing client's decode handler: its presence marks the capture screen as decoding.
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public final class CaptureActivityHandler extends Handler {
	/**
	 * Unlike zxing's, starts no decode thread.
	 */
	public CaptureActivityHandler(CaptureActivity activity, Collection<String> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
	}
}
