/*
 * Dialog button handler that closes the unit selector with finish, for any button index, without
 * setting a result here.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectDialogFinishListener implements android.content.DialogInterface.OnClickListener {
    final UnitSelectActivity activity;
    UnitSelectDialogFinishListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
