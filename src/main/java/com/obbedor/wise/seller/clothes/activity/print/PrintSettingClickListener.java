/*
 * Click listener that calls PrintSettingActivity.savePrintSetting; the clicked view is ignored, so
 * every view it is attached to saves.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.view.View;

class PrintSettingClickListener implements View.OnClickListener{

    final PrintSettingActivity activity;

    PrintSettingClickListener(PrintSettingActivity parentActivity){
        activity = parentActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.savePrintSetting();
    }
}
