/*
 * Confirmation handler for deleting a unit: it reaches the unit select activity through the click
 * listener that built it and removes the unit whose id is in unitId.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final UnitDeleteClickListener clickListener;
    UnitDeleteConfirmListener(UnitDeleteClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.clickListener.activity.unitService.removeUnit(this.clickListener.activity.unitId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
