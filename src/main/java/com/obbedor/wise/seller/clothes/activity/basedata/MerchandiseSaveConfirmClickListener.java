/*
 * Confirm button handler that sets the activity's save mode to 0. It then shows the pending
 * ioNumberMessage as a short toast, or calls saveProduct.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

class MerchandiseSaveConfirmClickListener implements View.OnClickListener {

    private final MerchandiseSaveActivity activity;

    MerchandiseSaveConfirmClickListener(MerchandiseSaveActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is set before the check, so saveMode is 0 even when the save is blocked.
        activity.saveMode = 0;
        // The save is blocked only when the message is non-blank and stopProductView shows exactly
        // "0". Every other case saves.
        if(StringUtil.isNotBlank(activity.ioNumberMessage) && activity.stopProductView.getText().equals("0")){
            CommonUtil.showToast(activity,activity.ioNumberMessage,Toast.LENGTH_SHORT);
        }else{
            activity.saveProduct();
        }
    }
}
