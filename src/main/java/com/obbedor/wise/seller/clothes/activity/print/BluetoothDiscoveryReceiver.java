package com.obbedor.wise.seller.clothes.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for Bluetooth discovery broadcasts in
 * {@link BluetoothActivity}: adds newly found unbonded devices and
 * cleans up when discovery finishes.
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {

    final BluetoothActivity activity;

    /**
     * @param parentActivity The BluetoothActivity that owns this receiver
     */
    BluetoothDiscoveryReceiver(BluetoothActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device;

        // Each action is compared as constant.equals(action), so a null action matches no branch
        // instead of throwing.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // A new device has been found
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Only unbonded devices are added to the list
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                activity.addUnbondedDevice(device);
            }
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // Nothing to do when discovery starts
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Discovery finished: refresh the unbonded devices list
            activity.showUnbondedDevices();
            activity.searchDialog.dismiss();
            activity.printer.bluetoothAdapter.cancelDiscovery();
            // Unregistering here means the receiver hears only one discovery round;
            // registerDiscoveryReceiver must run again before the next search.
            activity.unregisterReceiver(activity.discoveryReceiver);
            // Clearing isRefreshing re-enables both device lists, whose click listeners ignore
            // clicks while it is true.
            activity.isRefreshing = false;
        }
    }
}
