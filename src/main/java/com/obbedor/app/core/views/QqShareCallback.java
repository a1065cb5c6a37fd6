/*
 * Handles QQ share results from InvitePopupWindow. Completion and error both call removeAccount on
 * the platform captured at construction, and cancel does nothing. Unlike the email and WeChat
 * callbacks, it sends no failure message to the popup.
 */
package com.obbedor.app.core.views;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class QqShareCallback implements PlatformActionListener {
    final InvitePopupWindow invitePopup;
    final Platform platform;

    QqShareCallback(InvitePopupWindow invitePopup, Platform platform)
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
        this.platform.removeAccount();
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
