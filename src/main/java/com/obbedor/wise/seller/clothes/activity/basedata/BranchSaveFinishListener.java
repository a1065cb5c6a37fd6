/*
 * Save button handler installed in edit mode; it reaches the branch activity through the edit
 * listener that created it and calls saveBranch.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchSaveFinishListener implements android.view.View.OnClickListener {
    final BranchSaveEditListener editListener;
    BranchSaveFinishListener(BranchSaveEditListener editListener) {
        super();
        this.editListener = editListener;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.editListener.activity.saveBranch();
    }
}
