/*
 * Saves the project being edited, reaching the screen through the title click listener that
 * created this listener.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

class ProjectSaveClickListener implements View.OnClickListener {
    final ProjectTitleClickListener listener;

    ProjectSaveClickListener(ProjectTitleClickListener listener1) {
        this.listener = listener1;
    }

    @Override
    public void onClick(View view) {
        listener.activity.saveProject();
    }
}
