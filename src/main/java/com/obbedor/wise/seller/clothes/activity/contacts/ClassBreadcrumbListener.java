/*
 * Returns the class picker to the breadcrumb level that was tapped: it trims the later crumbs,
 * redraws the path, makes this crumb's class the parent and reloads its children from page 0.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

/**
 * 分类路径导航点击监听器，回到所点的层级
 */
class ClassBreadcrumbListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final int level;
    final String classId;
    
    ClassBreadcrumbListener(ContactsClassSelectActivity activity, int level, String classId) {
        this.activity = activity;
        this.level = level;
        this.classId = classId;
    }
    
    @Override
    public void onClick(View v) {
        // Removes from the tail down to index level+1, so with 4 crumbs and level 1, indices 3 and
        // 2 are removed and 0 and 1 stay.
        for (int i = activity.breadcrumbs.size() - 1; i > level; i--) {
            activity.breadcrumbs.remove(i);
        }
        activity.refreshBreadcrumbs();
        activity.parentClassId = classId;
        activity.pageIndex = 0;
        activity.loadClassList();
    }
}
