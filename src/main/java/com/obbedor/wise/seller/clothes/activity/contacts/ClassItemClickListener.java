/*
 * Decides what tapping a class row does. At the top level, or under action type 3 or 4, an
 * editable row drills into its children: it becomes the parent, is pushed onto the breadcrumbs,
 * and the list reloads from page 0. Any other tap returns the class id and name as the result and
 * closes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;

import org.json.JSONObject;

/**
 * 分类条目点击监听器
 */
class ClassItemClickListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final boolean isTopLevel;
    final boolean isEditable;
    final String parentId;
    final String classId;
    final JSONObject classJson;
    final String className;
    
    ClassItemClickListener(ContactsClassSelectActivity activity, boolean isTopLevel,
            boolean isEditable, String parentId, String classId, JSONObject classJson,
            String className) {
        this.activity = activity;
        this.isTopLevel = isTopLevel;
        this.isEditable = isEditable;
        this.parentId = parentId;
        this.classId = classId;
        this.classJson = classJson;
        this.className = className;
    }
    
    @Override
    public void onClick(View v) {
        // Drilling in needs isEditable plus either top level or a management action type, so
        // action type 3 with an editable row drills in even below the top level.
        if ((isTopLevel || 3 == activity.actionType || 4 == activity.actionType)
                && isEditable) {
            // Only rows whose parentId is "0" are opened. Any other parentId gets the toast that
            // system default classes cannot be edited, deleted or given subclasses.
            if ("0".equals(parentId)) {
                activity.rootLayout.removeAllViews();
                activity.parentClassId = classId;
                activity.breadcrumbs.add(classJson);
                activity.refreshBreadcrumbs();
                activity.pageIndex = 0;
                activity.loadClassList();
            } else {
                CommonUtil.showToast(activity, "默认分类为系统初始化分类，不允许编辑、删除或添加子分类", 1);
            }
        } else {
            Intent data = new Intent();
            data.putExtra("ClassId", classId);
            data.putExtra("ClassName", className);
            // The result code is the action type itself. ContactsSelectPickListener sends this
            // same value both as the ActionType extra and as its request code.
            activity.setResult(activity.actionType, data);
            BaseActivity.baseAct.finish();
        }
    }
}
