/*
 * Handles the confirm button of the delete dialog by removing one income or payment project
 * through the screen's capital service. The project id is looked up only after the user confirms,
 * from the row at the stored position.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.DialogInterface;

import com.obbedor.wise.seller.clothes.adapter.ProjectListAdapter;

import java.util.Map;

import org.json.JSONException;

class IncomeAndPayProjectDeleteListener implements DialogInterface.OnClickListener {
    final IncomeAndPayProjectListActivity activity;
    /**
     * Indexes tabData0 when isIn is true and tabData1 otherwise, so isIn must not
     * change while the dialog is open.
     */
    final int position;

    IncomeAndPayProjectDeleteListener(IncomeAndPayProjectListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
		        public void onClick(DialogInterface dialog, int which) {
					try {
						String id = "";
						
						// The list is chosen when the user confirms: isIn true reads tabData0,
						// false reads tabData1. The row is cast to a map, and String.valueOf turns
						// a null id value into the text "null" instead of throwing.
						if(activity.isIn)
							id = String.valueOf(((Map<String,Object>)activity.tabData0.get(position)).get(ProjectListAdapter.projectIdKey));
						else
							id = String.valueOf(((Map<String,Object>)activity.tabData1.get(position)).get(ProjectListAdapter.projectIdKey));
						
						activity.capitalService.removeProject(id);
						
					} catch (JSONException e1) {
						// A JSONException from removeProject is only printed, and the dialog
						// callback then returns normally.
						e1.printStackTrace();
					}
		        }
    }
