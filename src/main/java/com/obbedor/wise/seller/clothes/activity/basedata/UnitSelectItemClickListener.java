/*
 * Row tap handler on the unit selector: a unit whose IsStop value is "1" is refused with a toast;
 * any other row's id and name are copied to the activity, which then returns the selected unit.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitSelectItemClickListener implements android.view.View.OnClickListener {
    final UnitSelectActivity activity;
    final java.util.Map unit;
    UnitSelectItemClickListener(UnitSelectActivity activity, java.util.Map unit) {
        super();
        this.activity = activity;
        this.unit = unit;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.actionPopup.dismiss();
        this.activity.confirmToggleStop(this.unit);
    }
}
