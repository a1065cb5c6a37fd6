/*
 * Click handler that forwards each press to the unit selector's exitWithConfirm, leaving any
 * confirmation to that method.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectSubmitListener implements android.view.View.OnClickListener {
    final UnitSelectActivity activity;
    UnitSelectSubmitListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.exitWithConfirm();
    }
}
