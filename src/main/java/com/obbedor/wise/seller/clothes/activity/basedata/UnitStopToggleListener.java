/*
 * Confirm handler that stores the opposite stopped state on the unit map: isStop "0" becomes "1",
 * any other value, null included, becomes "0"; the map is then converted to JSON and passed to
 * saveUnit.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitStopToggleListener implements android.content.DialogInterface.OnClickListener {
    final java.util.Map unit;
    final String isStop;
    final UnitSelectActivity activity;
    UnitStopToggleListener(UnitSelectActivity activity, String isStop, java.util.Map unit) {
        super();
        this.activity = activity;
        this.isStop = isStop;
        this.unit = unit;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            // Flip the unit's stopped state before saving it
            if ("0".equals(this.isStop)) {
                // The map given to the constructor is changed in place, so anything else holding
                // it sees the new IsStop.
                this.unit.put("IsStop", "1");
            } else {
                this.unit.put("IsStop", "0");
            }
            org.json.JSONObject object = com.obbedor.app.core.common.CommonUtil2.mapToJson(this.unit);
            this.activity.unitService.saveUnit(object);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
