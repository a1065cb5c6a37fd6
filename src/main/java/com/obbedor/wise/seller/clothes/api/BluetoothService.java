/*
 * Wraps the device's default Bluetooth adapter, reporting whether Bluetooth is on and asking the
 * user to turn it on through the system request dialog.
 */
package com.obbedor.wise.seller.clothes.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.c.BusinessRequestSender;

public class BluetoothService extends BusinessRequestSender {

	private BluetoothAdapter bluetoothAdapter;

	public BluetoothService(BaseActivity activity) {
        super(activity);
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
    }


	public void requestEnableBluetooth(Activity mActivity){
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The result comes back to mActivity's onActivityResult with request code 1, not to the
		// activity given to the constructor.
		mActivity.startActivityForResult(enableBtIntent, 1);
	}

	public boolean isBluetoothEnabled(){
		return bluetoothAdapter.isEnabled();
	}

}
