/*
 * Tap handler that opens the screen registered under ActivityNames.ioInDetailActivity for one
 * document, passing the IOId and BusiType captured at construction as extras.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;

class OpenIODetailListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final String ioId;
    final String busiType;
    OpenIODetailListener(IONotInDetailActivity activity, String ioId, String busiType) {
        this.activity = activity; this.ioId = ioId; this.busiType = busiType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("IOId", ioId);
        intent.putExtra("BusiType", busiType);
        // The target is resolved by action string rather than by class. It is started from
        // BaseActivity.baseAct, so the stored IONotInDetailActivity is not used here.
        intent.setAction(ActivityNames.ioInDetailActivity);
        BaseActivity.baseAct.startActivity(intent);
    }
}
