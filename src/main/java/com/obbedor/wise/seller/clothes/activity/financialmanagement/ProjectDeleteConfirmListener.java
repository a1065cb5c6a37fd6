/*
 * When the delete dialog is confirmed, asks the project service to remove the project identified
 * by the activity's projectId; a JSON error is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import org.json.JSONException;

class ProjectDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final IncomeAndPayProjectSaveActivity activity;

    ProjectDeleteConfirmListener(IncomeAndPayProjectSaveActivity parentObj) {
        activity = parentObj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.projectService.removeProject(activity.projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
