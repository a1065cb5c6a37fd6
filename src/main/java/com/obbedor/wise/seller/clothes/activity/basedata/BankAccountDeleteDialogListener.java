/*
 * Dialog click handler that removes the activity's current bank account through its account
 * service, whichever button was pressed; a JSON failure is printed and otherwise ignored.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BankAccountDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final BankAccountSaveActivity activity;
    BankAccountDeleteDialogListener(BankAccountSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.activity.accountService.removeAccount(this.activity.accountId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
