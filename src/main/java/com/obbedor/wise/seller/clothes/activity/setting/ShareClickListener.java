/*
 * Click handler for a share button bound to one platform name. Non-empty text from contentEdit
 * triggers a progress message and a share to Sina or QZone; empty text raises an alert instead.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.view.View;

import com.obbedor.app.core.common.ResultCode;

class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final String platform;

    ShareClickListener(ShareActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onClick(View view) {
        String content = activity.contentEdit.getText().toString();
        // The check compares against "" only, so text made of nothing but spaces still counts as
        // content.
        if (content != null && !"".equals(content)) {
            activity.sendMessageToActivity("正在分享,请稍后...",
                    ResultCode.SHOW_PROGRESS_BAR);
            // A platform string other than "sina" or "qzone" still shows the progress message, but
            // no share call is made.
            if ("sina".equals(platform)) {
                activity.shareToSina(content);
            } else if ("qzone".equals(platform)) {
                activity.shareToQZone(content);
            }
        } else {
            activity.alert("分享内容不能为空");
        }
    }
}
