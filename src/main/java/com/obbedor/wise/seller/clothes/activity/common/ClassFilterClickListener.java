/*
 * Handles a click on the "all" class entry of CommonSelectProductActivity. It clears the
 * activity's classId to an empty string, deselects the first selected view in classViews, marks
 * the clicked view selected and reloads the list.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

import com.obbedor.wise.seller.clothes.views.BusiProductClassView;

/**
 * 分类筛选(全部)点击监听器
 * 取消其他分类选中状态，选中"全部"
 */
class ClassFilterClickListener implements View.OnClickListener {
    final CommonSelectProductActivity activity;
    final BusiProductClassView view;

    ClassFilterClickListener(CommonSelectProductActivity activity, BusiProductClassView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.classId = "";
        int size = activity.classViews.size();
        for (int i = 0; i < size; i++) {
            BusiProductClassView vv = activity.classViews.get(i);
            // Only the first selected view found is cleared, so this keeps one selection only
            // while at most one class view is selected.
            if (vv.selected) {
                vv.setItemIsSelected(false);
                break;
            }
        }
        view.setItemIsSelected(true);
        activity.reloadData();
    }
}
