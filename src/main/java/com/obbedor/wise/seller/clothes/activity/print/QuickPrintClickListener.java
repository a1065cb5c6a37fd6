/*
 * Toggles the mobile quick-print system setting by reading its current state from UserSession and
 * saving the opposite through printModelHelper under IsQuickPrintForMobile. The one-time
 * explanation is tracked in the activity's isSubmitted flag, backed by shared preferences so it
 * stays shown-once across screens.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.content.SharedPreferences;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.response.UserSession;

import org.json.JSONException;

/**
 * Handles clicks on the quick-print toggle button.
 * When toggled on for the first time, shows an alert explaining the feature.
 * Stores the new state (0=preview, 1=quick-print).
 */
class QuickPrintClickListener implements View.OnClickListener {

    final PrintSelectListViewActivity activity;

    QuickPrintClickListener(PrintSelectListViewActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        String val;
        // Currently on, so the click turns it off; no alert on this path.
        if (UserSession.getInstance().isQuickPrintForMobile()) {
            val = "0";
        }
        else {
            SharedPreferences settings = activity.getSharedPreferences(
                    AppConfig.settingsPrefsName, 0);
            // The key is scoped by BaseActivity.suffix; when absent, isSubmitted keeps its
            // in-memory value.
            if(settings.contains("isShowAlertForQuickPrint" + BaseActivity.suffix))
                activity.isSubmitted = settings.getBoolean("isShowAlertForQuickPrint" + BaseActivity.suffix, false);

            if (!activity.isSubmitted) {
                activity.alert("勾选后，在销售单/销售订单开单或详情页面触发打印时，" +
                        "将不再进行打印预览，直接触发打印。");

                activity.isSubmitted = true;
                settings.edit().putBoolean("isShowAlertForQuickPrint" + BaseActivity.suffix,
                        activity.isSubmitted).commit();
            }

            val = "1";
        }

        // A JSON failure is only logged; the user sees no message.
        try {
            activity.printModelHelper.saveSysConfig("IsQuickPrintForMobile",
                    val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
