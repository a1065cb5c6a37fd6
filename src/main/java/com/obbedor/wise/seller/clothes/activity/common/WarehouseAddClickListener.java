/*
 * Click handler for adding a warehouse. When CommonUtil2.isServiceAvailable returns true, it shows
 * the activity's pay dialog without a flag; otherwise it opens WarehouseSaveActivity.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.basedata.WarehouseSaveActivity;

/**
 * 添加仓库按钮点击监听器
 * 如果isServiceAvailable()为真则显示付费对话框，否则跳转到仓库保存页面
 */
class WarehouseAddClickListener implements View.OnClickListener {
    final CommonSelectHasHeadActivity activity;

    WarehouseAddClickListener(CommonSelectHasHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil2.isServiceAvailable()) {
            activity.showPayDialog(false);
        } else {
            Intent intent = new Intent(activity, WarehouseSaveActivity.class);
            // Sets the static BaseListActivity.needReload flag before the save screen starts.
            BaseListActivity.needReload = true;
            activity.startActivity(intent);
        }
    }
}
