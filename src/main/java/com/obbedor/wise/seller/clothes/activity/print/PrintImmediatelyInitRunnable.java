/*
 * Prints the receipt through PrintImmediatelyActivity, passing paperWidth as read at run time
 * rather than when constructed.
 */
package com.obbedor.wise.seller.clothes.activity.print;

class PrintImmediatelyInitRunnable implements Runnable {

    final PrintImmediatelyActivity activity;

    PrintImmediatelyInitRunnable(PrintImmediatelyActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void run() {
        activity.printReceipt(activity.paperWidth);
    }
}
