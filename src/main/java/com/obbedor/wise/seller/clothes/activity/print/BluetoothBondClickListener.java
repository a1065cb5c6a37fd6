package com.obbedor.wise.seller.clothes.activity.print;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * Handles clicks on the unpaired (available) devices list
 * in {@link BluetoothActivity}.
 * A single click initiates a new Bluetooth bonding (pairing) request.
 */
class BluetoothBondClickListener implements AdapterView.OnItemClickListener {

    final BluetoothActivity activity;

    /**
     * Reference to the parent Bluetooth device list activity
     * @param parentActivity The BluetoothActivity that owns this listener
     */
    BluetoothBondClickListener(BluetoothActivity parentActivity) {
        activity = parentActivity;
    }

    /**
     * Handles a click on an unpaired device list item.
     * Initiates Bluetooth bonding by invoking the hidden createBond()
     * method reflectively, shows a waiting dialog, and schedules a
     * message to poll the bond state after a short delay.
     * @param parent The AdapterView the click originated from
     * @param view The View that was clicked (unused)
     * @param position Index of the clicked item in the unbonded devices list
     * @param id Row id of the clicked item (unused)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            if (!activity.isRefreshing) {

                // The discovery receiver is registered again before pairing starts.
                activity.registerDiscoveryReceiver();
                // Any earlier dialog is dismissed first, so searchDialog holds only one progress
                // dialog.
                if(activity.searchDialog != null){
                    activity.searchDialog.dismiss();
                }

                // Show a indeterminate spinning dialog while the device pairs
                activity.searchDialog = ProgressDialog.show(
                        activity, "请稍等...", "蓝牙配对中...", true);

                // Call the device's hidden method to start bonding
                Method method = BluetoothDevice.class.getMethod("createBond");
                // pendingDevice must be set before the first poll, because BondStateHandler reads
                // its bond state.
                activity.pendingDevice = BluetoothActivity.unbondedDevices.get(position);
                method.invoke(activity.pendingDevice);

                // BondStateHandler uses lastPosition to move the entry from unbondedDevices to
                // bondedDevices, so that list must stay unchanged while pairing runs.
                activity.lastPosition = position;

                // Poll the bond state after 50ms
                activity.messageHandler.sendEmptyMessageDelayed(1, 50);

            }
        } catch (Exception e) {
            // A missing createBond method, a failed invoke or a bad index lands here. Setting
            // printerOnline to false makes BondStateHandler ignore its poll messages.
            e.printStackTrace();
            activity.printerOnline = false;
            activity.searchDialog.dismiss();
            Toast.makeText(activity, "配对失败！", Toast.LENGTH_SHORT).show();
        }

    }
}
