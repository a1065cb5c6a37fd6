package com.obbedor.wise.seller.clothes.activity.print;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles clicks on the paired (bonded) devices list
 * in {@link BluetoothActivity}.
 */
class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {

    final BluetoothActivity activity;

    /**
     * Reference to the parent Bluetooth device list activity
     * @param parentActivity The BluetoothActivity that owns this listener
     */
    BluetoothDeviceClickListener(BluetoothActivity parentActivity) {
        activity = parentActivity;
    }

    /**
     * Handles a click on a paired device list item.
     * Obtains the device at the given position and delegates to the
     * appropriate handler based on isSelectDevice state.
     * @param parent The AdapterView the click originated from
     * @param view The View that was clicked (unused)
     * @param position Index of the clicked item in the bonded devices list
     * @param id Row id of the clicked item (unused)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored while discovery runs, so a device is never selected or connected
        // mid-search.
        if (!activity.isRefreshing) {

            // position indexes the static bondedDevices list, so the adapter must show that list
            // in the same order.
            BluetoothDevice device = BluetoothActivity.bondedDevices.get(position);

            // isSelectDevice chooses between remembering the device and connecting to it now.
            if (BluetoothActivity.isSelectDevice) {
                activity.selectDevice(device);
            }
            else {

                activity.connectAndPrint(device);
            }
        }
    }
}
