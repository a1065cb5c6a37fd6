/*
 * Click handler for the branch list add button: when CommonUtil2.isServiceAvailable returns true
 * it shows the activity's pay dialog, otherwise it opens the add-branch screen by intent action,
 * so the target is resolved through intent filters.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchListAddListener implements android.view.View.OnClickListener {
    final BranchListActivity activity;
    BranchListAddListener(BranchListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.view.View view) {
        if (com.obbedor.app.core.common.CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
        } else {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction(com.obbedor.app.core.common.ActivityNames.addBranch);
            this.activity.startActivity(intent);
        }
    }
}
