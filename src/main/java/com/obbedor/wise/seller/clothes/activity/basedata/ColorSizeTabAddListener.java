/*
 * Opens the label add dialog for the current color or size tab, using addPending as a guard so
 * repeated taps start only one dialog while the flag stays true.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class ColorSizeTabAddListener implements android.view.View.OnClickListener {
    final ColorSizeTabListActivity activity;
    ColorSizeTabAddListener(ColorSizeTabListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (!this.activity.addPending) {
            this.activity.addPending = true;
            android.content.Intent intent = new android.content.Intent();
            intent.setClass(this.activity, com.obbedor.wise.seller.clothes.activitydialog.LabelAddEdit.class);
            intent.putExtra("IsEdit", false);
            intent.putExtra("FZType", this.activity.currentTab);
            // Request code 1 lets onActivityResult match the reply from the dialog.
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
