/*
 * Dialog button handler that deselects the current choice and then recomputes the select-all
 * state, in that order so the state reflects the cleared selection.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class SelectColorSizeRefreshListener implements android.content.DialogInterface.OnClickListener {
    final SelectColorSizeActivity activity;
    SelectColorSizeRefreshListener(SelectColorSizeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        this.activity.deselectCurrent();
        this.activity.updateSelectAllState();
    }
}
