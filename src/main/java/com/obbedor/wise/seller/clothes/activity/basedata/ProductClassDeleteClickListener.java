/*
 * Delete button handler for a class row. It refuses with a long toast when the row matches the
 * activity's chosen class while actionType is 2, or when it has child classes. Otherwise it hides
 * the row's quick-action buttons and asks the activity to confirm the deletion.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;

class ProductClassDeleteClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final String className;
    private final boolean hasChildren;

    ProductClassDeleteClickListener(ProductClassActivity activity, String className, boolean hasChildren) {

        this.activity = activity;
        this.className = className;
        this.hasChildren = hasChildren;
    }

    @Override
    public void onClick(View v) {
        // The stored className is compared with activity.classId, and the check applies only when
        // actionType is 2.
        if(className.equals(activity.classId) && activity.actionType == 2){
            CommonUtil.showToast(BaseActivity.baseContext,"选中的分类不允许删除.",Toast.LENGTH_LONG);
            return;
        }

        if(hasChildren){
            CommonUtil.showToast(BaseActivity.baseContext,"该分类有子分类，不允许删除.",Toast.LENGTH_LONG);
        }else{
            // currentSelectClassView must be non-null here, as set by the long press that shows
            // these buttons.
            activity.currentSelectClassView.findViewById(R.id.quick_btn).setVisibility(View.GONE);
            activity.confirmDelete();
        }
    }
}
