/*
 * Prints a receipt from BluetoothActivity, choosing its kind from the launching intent's extras;
 * paper width comes from PrintSize, 80 when absent.
 */
package com.obbedor.wise.seller.clothes.activity.print;

class PrintStartRunnable implements Runnable {

    final BluetoothActivity activity;

    PrintStartRunnable(BluetoothActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void run() {
        int printSize = activity.getIntent().getIntExtra("PrintSize", 80);

        // IsIO is checked first, so it wins even when ReceivePay is also present.
        if (activity.getIntent().getBooleanExtra("IsIO", false)) {
            activity.printOrderReceipt(printSize);
        }
        else if (activity.getIntent().hasExtra("ReceivePay")) {
            activity.printPaymentReceipt(printSize);
        } else {
            activity.printSaleReceipt(printSize);
        }

        int printType = activity.printType;
    }
}
