// Stand-in for the zxing client's camera manager: keeps the torch state (this machine has no camera).
package com.google.zxing.client.android.camera;

public final class CameraManager {
	private boolean lightOn;

	public void openLight() {
		lightOn = true;
	}

	public void closeLight() {
		lightOn = false;
	}
}
