/*
 * ShareSDK callback for a share on platform p. When the share completes, it removes the platform's
 * stored authorization. When it fails, it logs the throwable, removes the authorization, and posts
 * a Message whose Bundle holds a failure text under "msg" to titleBar.shareHandler. Cancelling
 * does nothing.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

class EmailShareListener implements PlatformActionListener {
    final Platform p;
    final TitleBarView titleBar;

    EmailShareListener(TitleBarView view, Platform platform) {
        this.titleBar = view;
        this.p = platform;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        // Uses p, the platform given at construction, rather than the callback's platform
        // argument; the two are never compared.
        p.removeAccount();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        LogUtil.logDebug("emailshare", throwable.getMessage());
        LogUtil.logDebug("emailshare", "ERROR");

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("msg", "分享失败");
        msg.setData(data);

        p.removeAccount();

        titleBar.shareHandler.sendMessage(msg);
    }
}
