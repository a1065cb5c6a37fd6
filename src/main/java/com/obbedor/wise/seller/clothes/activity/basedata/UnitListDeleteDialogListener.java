package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitListDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final UnitListActivity activity;
    final int position;
    UnitListDeleteDialogListener(UnitListActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // position is fixed when the dialog is built, so tabData0 must not change before confirm.
        // A missing id becomes the text "null".
        String s = String.valueOf(((java.util.Map)this.activity.tabData0.get(this.position)).get(com.obbedor.wise.seller.clothes.adapter.UnitListAdapter.unitId));
        try {
            this.activity.unitService.removeUnit(s);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
