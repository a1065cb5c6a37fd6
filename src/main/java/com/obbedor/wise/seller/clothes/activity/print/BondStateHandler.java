package com.obbedor.wise.seller.clothes.activity.print;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

class BondStateHandler  extends Handler {

    final BluetoothActivity activity;

    BondStateHandler(BluetoothActivity parentActivity) {
        activity = parentActivity;
    }

    /**
     * Polls the bond state of the pending device every 50ms.
     * When bonding completes, moves the device from the unbonded list
     * to the bonded list and refreshes the UI.
     * When bonding is cancelled, shows a message.
     * Re-schedules itself if still waiting for a bond result.
     * @param msg The message received; only handles actions with msg.what == 1
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            // Polling stops without a message while printerOnline is false, as it is after a
            // failed createBond call.
            if (1 == msg.what && activity.printerOnline) {
                switch (activity.pendingDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        // Still pairing... check again in 50ms
                        activity.messageHandler.sendEmptyMessageDelayed(1, 50);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        // Pairing succeeded: move device to bonded list
                        com.obbedor.app.core.common.CommonUtil.showToast(activity, "配对成功！", 1);
                        // The entry at lastPosition is moved, not pendingDevice itself, so the two
                        // agree only if unbondedDevices is unchanged since the click. The add
                        // comes before the remove because the list entry is read first.
                        BluetoothActivity.bondedDevices.add(BluetoothActivity.unbondedDevices.get(activity.lastPosition));
                        BluetoothActivity.unbondedDevices.remove(activity.lastPosition);
                        activity.showBondedDevices();
                        activity.showUnbondedDevices();
                        activity.searchDialog.dismiss();
                        break;
                    case BluetoothDevice.BOND_NONE:
                        com.obbedor.app.core.common.CommonUtil.showToast(activity, "取消配对！", 1);
                        activity.searchDialog.dismiss();
                    default:
                        activity.searchDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null pendingDevice or a stale index, is only logged, and no
            // further poll is scheduled.
            e.printStackTrace();
        }
    }
}
