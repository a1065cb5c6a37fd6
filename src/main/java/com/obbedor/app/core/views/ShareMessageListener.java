/*
 * ShareSDK callback that removes platform p's stored authorization after a share completes or
 * fails. On failure it also logs the throwable's toString and posts a Message to
 * titleBar.shareHandler with a failure text in its Bundle under "msg". Cancelling does nothing.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

class ShareMessageListener implements PlatformActionListener {
    final Platform p;
    final TitleBarView titleBar;

    ShareMessageListener(TitleBarView view, Platform platform) {
        this.titleBar = view;
        this.p = platform;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result) {
        p.removeAccount();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        LogUtil.logDebug("sfsdfsfsdsfddf", throwable.toString());
        Bundle data = new Bundle();
        data.putString("msg", "分享失败");
        msg.setData(data);

        // removeAccount returns before the message is posted, so whatever handles the message runs
        // after the authorization has been removed.
        p.removeAccount();

        titleBar.shareHandler.sendMessage(msg);
    }
}
