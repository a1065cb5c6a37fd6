/*
 * Handler that exits its bank account save activity on any message, ignoring the message content
 * and never reaching handleMessage.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BankAccountSaveHandler extends android.os.Handler {
    final BankAccountSaveActivity activity;
    BankAccountSaveHandler(BankAccountSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void dispatchMessage(android.os.Message message) {
        this.activity.exit();
    }
}
