package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;

class NotOutConfirmClickListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;

    NotOutConfirmClickListener(IONotOutDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Bills of business type "31" skip submitOut(), and the toast tells the user to ship them
        // elsewhere.
        if (!"31".equals(this.activity.busiType)) {
            this.activity.submitOut();
        } else {
            CommonUtil.showToast(BaseActivity.baseContext, "该单据为有赞订单，无法直接出库，请至有赞批发中进行发货。", 1);
        }
    }
}
