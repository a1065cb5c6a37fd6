/*
 * Button handler that marks the held BluetoothActivity as refreshing, then asks it to start device
 * discovery.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.view.View;

class BluetoothClickListener implements View.OnClickListener {
    final BluetoothActivity bluetoothActivity;

    BluetoothClickListener(BluetoothActivity bluetoothActivity) {
        this.bluetoothActivity = bluetoothActivity;
    }

    @Override
    public void onClick(View v) {
        bluetoothActivity.isRefreshing = true;
        bluetoothActivity.startDiscovery();
    }
}
