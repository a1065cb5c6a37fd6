/*
 * On a title bar click, switches the project screen from viewing to editing. It retitles the bar,
 * clears isViewMode, replaces the right button with a save button and then enables the inputs.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class ProjectTitleClickListener implements View.OnClickListener {
    final IncomeAndPayProjectSaveActivity activity;

    ProjectTitleClickListener(IncomeAndPayProjectSaveActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.titleBar.setTitle("编辑项目");
        activity.isViewMode = false;
        activity.titleBar.setRightFirstButton(R.drawable.title_finish_btn,
                new ProjectSaveClickListener(this), "保存");
        activity.enableEditing();
    }
}
