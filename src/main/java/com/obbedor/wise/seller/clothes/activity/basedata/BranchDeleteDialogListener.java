/*
 * Dialog click handler that deletes the branch named by the save activity's branchId through its
 * branch service, for any button index; a JSON failure is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class BranchDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final BranchSaveActivity activity;
    BranchDeleteDialogListener(BranchSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            this.activity.branchService.removeBranch(this.activity.branchId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
