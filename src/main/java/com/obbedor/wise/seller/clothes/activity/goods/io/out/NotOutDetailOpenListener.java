/*
 * Opens the out-bill detail screen for one bill when its row is clicked, passing the bill id and
 * business type captured at construction as the "IOId" and "BusiType" extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;

class NotOutDetailOpenListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;
    final String ioId;
    final String busiType;

    NotOutDetailOpenListener(IONotOutDetailActivity activity, String ioId, String busiType) {
        this.activity = activity;
        this.ioId = ioId;
        this.busiType = busiType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("IOId", this.ioId);
        intent.putExtra("BusiType", this.busiType);
        // The target is chosen by action name, and the launch goes through the static
        // BaseActivity.baseAct rather than the stored activity field.
        intent.setAction(ActivityNames.ioOutDetailActivity);
        BaseActivity.baseAct.startActivity(intent);
    }
}
