/*
 * Opens the label add dialog for the selector's current selectMode, and sets isAddPending first so
 * that further taps do nothing while the flag is true.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class LabelAddClickListener implements android.view.View.OnClickListener {
    final SelectColorSizeActivity activity;
    LabelAddClickListener(SelectColorSizeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (!this.activity.isAddPending) {
            this.activity.isAddPending = true;
            android.content.Intent intent = new android.content.Intent();
            intent.setClass(this.activity, com.obbedor.wise.seller.clothes.activitydialog.LabelAddEdit.class);
            intent.putExtra("IsEdit", false);
            intent.putExtra("FZType", this.activity.selectMode);
            // Request code 1 identifies this result when the dialog returns to the selector.
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
