/*
 * Click handler that forwards each press to the branch save activity's submitBranch, with no
 * checks of its own.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchSaveSubmitListener implements android.view.View.OnClickListener {
    final BranchSaveActivity activity;
    BranchSaveSubmitListener(BranchSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.submitBranch();
    }
}
