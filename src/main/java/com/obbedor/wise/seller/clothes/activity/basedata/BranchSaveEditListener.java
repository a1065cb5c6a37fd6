/*
 * Switches the branch save screen from viewing to editing: it sets edit mode, retitles the page,
 * redraws the views, replaces the right title button with a save button and reveals the delete
 * area.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchSaveEditListener implements android.view.View.OnClickListener {
    final BranchSaveActivity activity;
    BranchSaveEditListener(BranchSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        // The flag is set before refreshViews so that method sees edit mode.
        this.activity.isEditMode = true;
        this.activity.titleBar.setTitle("编辑门店");
        this.activity.refreshViews();
        this.activity.titleBar.setRightFirstButton(com.obbedor.wise.seller.clothes.R.drawable.title_finish_btn, new BranchSaveFinishListener(this), "保存");
        this.activity.deleteLayout.setVisibility(android.view.View.VISIBLE);
    }
}
