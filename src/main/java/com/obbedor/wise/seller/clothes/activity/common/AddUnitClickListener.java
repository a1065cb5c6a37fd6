/*
 * Click handler for the add-unit button of CommonSelectActivity. When the activity's isStatusOk
 * flag is set, it starts the add-unit screen by action name. Otherwise it shows a long toast
 * saying the unit limit is reached, and nothing is started.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;

/**
 * 添加单位按钮点击监听器
 * 检查单位状态，如果可用则跳转到添加单位页面
 */
class AddUnitClickListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    AddUnitClickListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isStatusOk is read at click time, so a change the activity makes after attaching this
        // listener still takes effect.
        if (activity.isStatusOk) {
            Intent intent = new Intent();
            intent.setAction(ActivityNames.addUnit);
            intent.putExtra("ClassType", ActivityNames.commonSelect);
            activity.startActivity(intent);
        } else {
            CommonUtil.showToast(BaseActivity.baseContext, "单位数量已达上限,新增单位失败", Toast.LENGTH_LONG);
        }
    }
}
