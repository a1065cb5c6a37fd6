/*
 * Handles a click on a single class entry. The first selected view in the activity's classViews is
 * deselected, classId is set to this listener's className, and the clicked view is selected. The
 * activity then reloads its data with the new class filter.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

/**
 * 分类点击监听器
 * 取消其他分类选中状态，选中当前分类
 */
class ClassItemClickListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;
    final String className;
    final BusiProductClassView view;

    ClassItemClickListener(CommonSelectProductActivity activity, String className, BusiProductClassView view) {
        this.activity = activity;
        this.className = className;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int size = activity.classViews.size();
        for (int i = 0; i < size; i++) {
            BusiProductClassView vv = activity.classViews.get(i);
            if (vv.selected) {
                vv.setItemIsSelected(false);
                break;
            }
        }
        // classId must be set before reloadData so that the reload uses the newly chosen class;
        // the "all" entry sets it to an empty string instead.
        activity.classId = className;
        view.setItemIsSelected(true);
        activity.reloadData();
    }
}
