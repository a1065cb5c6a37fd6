/*
 * Popup edit action: it dismisses the unit action popup before calling openEditUnit, so the popup
 * is gone when the edit screen opens.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectRefreshListener implements android.view.View.OnClickListener {
    final UnitSelectActivity activity;
    UnitSelectRefreshListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.actionPopup.dismiss();
        this.activity.openEditUnit();
    }
}
