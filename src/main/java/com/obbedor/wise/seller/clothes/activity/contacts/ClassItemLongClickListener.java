/*
 * Opens the quick-action bar on a long-pressed class row and records that row in the activity's
 * shared quickView, so at most one bar is open at a time. Rows whose parentId is not "0" get a
 * refusal toast instead.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 分类条目长按监听器
 */
class ClassItemLongClickListener implements View.OnLongClickListener {
    
    final ContactsClassSelectActivity activity;
    final String parentId;
    final View itemView;
    
    ClassItemLongClickListener(ContactsClassSelectActivity activity, String parentId, View itemView) {
        this.activity = activity;
        this.parentId = parentId;
        this.itemView = itemView;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if ("0".equals(parentId)) {
            // The previous row's bar is hidden first. quickView is null until the first long
            // press, hence the check.
            if (activity.quickView != null) {
                activity.quickView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
            }
            activity.quickView = itemView;
            activity.inQuickMode = true;
            itemView.findViewById(R.id.quick_btn).setVisibility(View.VISIBLE);
        } else {
            CommonUtil.showToast(activity, "默认分类为系统初始化分类，不允许编辑、删除或添加子分类", 1);
        }
        // Returning true consumes the long press in both branches, so no ordinary click follows
        // it.
        return true;
    }
}
