/*
 * Dialog click handler for the unit selector whose onClick does nothing, so a button wired to it
 * carries out no work of its own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectEmptyDialogListener implements android.content.DialogInterface.OnClickListener {
    final UnitSelectActivity activity;
    UnitSelectEmptyDialogListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
