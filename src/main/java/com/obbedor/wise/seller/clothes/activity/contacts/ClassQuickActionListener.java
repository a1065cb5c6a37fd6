/*
 * Handles the edit action in a row's quick bar by hiding the open bar held in quickView and
 * opening the activity's edit dialog for this row's class id and name.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

/**
 * 快捷操作区域点击监听器
 */
class ClassQuickActionListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final String classId;
    final String className;
    
    ClassQuickActionListener(ContactsClassSelectActivity activity, String classId, String className) {
        this.activity = activity;
        this.classId = classId;
        this.className = className;
    }
    
    @Override
    public void onClick(View v) {
        // Relies on quickView being set, which the long-press listener does before the bar becomes
        // visible.
        activity.quickView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
        activity.showEditDialog(classId, className);
    }
}
