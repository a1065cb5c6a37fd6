/*
 * Dialog click handler that deletes the branch recorded in the list activity's selectedBranchId,
 * so that id must be set before the dialog is confirmed; JSON errors are only printed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchListDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final BranchListActivity activity;
    BranchListDeleteDialogListener(BranchListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.activity.branchService.removeBranch(this.activity.selectedBranchId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
