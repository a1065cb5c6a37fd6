/*
 * Delete item in the unit action popup: it shows a confirmation naming the unit, dismisses the
 * popup and clears isPopuShowing so the activity knows the popup is closed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class UnitDeleteClickListener implements android.view.View.OnClickListener {
    final UnitSelectActivity activity;
    UnitDeleteClickListener(UnitSelectActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.confirm(new StringBuilder().append("确定要删除单位").append(this.activity.unitName).append("?").toString(), new UnitDeleteConfirmListener(this));
        this.activity.actionPopup.dismiss();
        this.activity.isPopuShowing = false;
    }
}
