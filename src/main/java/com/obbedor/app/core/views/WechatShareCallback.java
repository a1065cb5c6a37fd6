/*
 * Handles WeChat share results from InvitePopupWindow. Completion clears the platform's account.
 * An error does the same and also sends the popup's handler a Message whose data holds a failure
 * text under key "msg". Cancel leaves the account as it is.
 */
package com.obbedor.app.core.views;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class WechatShareCallback implements PlatformActionListener {
    final InvitePopupWindow invitePopup;
    final Platform platform;

    WechatShareCallback(InvitePopupWindow invitePopup, Platform platform)
    {
        this.invitePopup = invitePopup;
        this.platform = platform;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        this.platform.removeAccount();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The text travels only in the Message's Bundle; the what and arg fields stay unset.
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
