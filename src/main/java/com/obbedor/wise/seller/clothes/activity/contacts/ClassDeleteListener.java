/*
 * Controls deletion of a class from its quick bar. A class with children is refused with a toast,
 * as is the currently selected class under action type 3 or 4. Otherwise the open quick bar is
 * hidden and the activity's confirmDelete is asked to confirm.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 删除分类按钮点击监听器
 */
class ClassDeleteListener implements View.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final boolean hasChildren;
    final String classId;
    
    ClassDeleteListener(ContactsClassSelectActivity activity, boolean hasChildren, String classId) {
        this.activity = activity;
        this.hasChildren = hasChildren;
        this.classId = classId;
    }
    
    @Override
    public void onClick(View v) {
        if (hasChildren) {
            CommonUtil.showToast(BaseActivity.baseContext, "该分类有子分类，不允许删除.", 1);
        } else if (classId.equals(activity.selectedClassId)
                && (3 == activity.actionType || 4 == activity.actionType)) {
            CommonUtil.showToast(BaseActivity.baseContext, "选中的分类不允许删除.", 1);
        } else {
            // quickView is the row whose bar was opened by the long press, so this closes that bar
            // before confirmation.
            activity.quickView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
            activity.confirmDelete(classId);
        }
    }
}
