/*
 * Click handler that starts the income/expense project save screen by action name. It marks the
 * ClassType extra with the common-select name.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 打开收入/支出项目保存页面的按钮点击监听器
 */
class OpenIsInActivityListener implements View.OnClickListener {
    final CommonSelectActivity activity;

    OpenIsInActivityListener(CommonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.incomeAndPayProjectSaveActivity);
        // Copies the caller's IsIn extra under the key is_in and defaults to true when the
        // starting intent lacks it.
        intent.putExtra("is_in", activity.getIntent().getBooleanExtra("IsIn", true));
        intent.putExtra("ClassType", ActivityNames.commonSelect);
        activity.startActivity(intent);
    }
}
