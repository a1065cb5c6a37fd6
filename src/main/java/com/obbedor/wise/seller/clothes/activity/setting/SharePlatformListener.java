/*
 * Receives the result of a share on one platform. On success or error it builds a Message whose
 * Bundle carries a "msg" text, removes the platform's stored account and sends the message to the
 * share activity's handler. A cancel does nothing. The account removed belongs to the platform
 * passed to the constructor, not to the callback's argument.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

class SharePlatformListener implements PlatformActionListener {
    final ShareActivity activity;
    final Platform platform;

    SharePlatformListener(ShareActivity activity, Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onCancel(Platform sharePlatform, int action) {
    }

    @Override
    public void onComplete(Platform sharePlatform, int action, HashMap result) {
        LogUtil.logDebug("ShareActivity", "SUCCESS");
        // The Message's what field stays at its default of 0, so the result is carried only by the
        // Bundle text.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", "分享成功");
        msg.setData(bundle);
        // The account is cleared before the handler is notified, and the error path below does the
        // same.
        platform.removeAccount();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform sharePlatform, int action, Throwable throwable) {
        String msg = "分享失败";
        // The failure text gains the already-shared suffix only when the throwable's message
        // contains "repeat"; a null message keeps the plain failure text.
        if (throwable.getMessage() != null && throwable.getMessage().indexOf("repeat") > -1) {
            msg += ":该内容您已分享";
        }
        LogUtil.logDebug("ShareActivity", "ERROR");
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        platform.removeAccount();
        activity.handler.sendMessage(message);
    }
}
