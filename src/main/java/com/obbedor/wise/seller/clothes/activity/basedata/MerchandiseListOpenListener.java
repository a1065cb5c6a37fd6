/*
 * Opens NoFinishMerchandiseListActivity only when the list activity's permissionCode includes
 * CommonUtil2.permAddEdit; otherwise a no-permission toast appears. Both the launch and the toast
 * go through the static BaseActivity.baseContext and baseAct, not the activity field, so they use
 * whatever activity is stored there.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;

class MerchandiseListOpenListener implements View.OnClickListener {
    final MerchandiseListActivity activity;

    MerchandiseListOpenListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.hasMenuField(activity.permissionCode,
                CommonUtil2.permAddEdit)) {
            Intent intent = new Intent();
            intent.setClass(BaseActivity.baseContext, NoFinishMerchandiseListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else {
            CommonUtil.showToast(BaseActivity.baseContext,
                    "对不起,您当前无权限进行该操作.", 1);
        }
    }
}
