/*
 * Handles the result of an email share started by InvitePopupWindow. Success and failure both
 * clear the platform's stored account, and a failure also sends a Message carrying a failure text
 * under key "msg" to the popup's handler. Cancel does nothing.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class EmailShareCallback implements PlatformActionListener {
    final InvitePopupWindow invitePopup;
    final Platform platform;

    EmailShareCallback(InvitePopupWindow invitePopup, Platform platform)
    {
        this.invitePopup = invitePopup;
        this.platform = platform;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Acts on the platform captured at construction, not on the callback's argument.
        this.platform.removeAccount();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.getMessage();
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("msg", "分享失败");
        msg.setData(data);
        this.platform.removeAccount();
        this.invitePopup.handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
