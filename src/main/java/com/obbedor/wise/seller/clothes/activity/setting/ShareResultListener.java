/*
 * Turns share callbacks into a Message whose "msg" entry holds the result text, and posts it to
 * the activity's ShareResultHandler for display. Success and error both remove the platform
 * account before posting. Cancel posts nothing, so no result alert appears and the share screen
 * stays open.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obbedor.app.core.common.LogUtil;

import java.util.HashMap;

/**
 * 分享结果回调
 * 
 */
class ShareResultListener implements PlatformActionListener {

	final ShareActivity shareActivity;
	final Platform platform;

	ShareResultListener(ShareActivity activity, Platform e) {
		shareActivity = activity;
		platform = e;
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		LogUtil.logDebug("ShareActivity", "SUCCESS");
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", "分享成功");
		msg.setData(data);
		// 在这里无论分享成功还是失败都需要销毁ShareSDK
		platform.removeAccount();
		shareActivity.handler.sendMessage(msg); // 向Handler发送消息
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The error text is only logged; the user sees the fixed failure message.
		String strerr = t.getMessage();
		LogUtil.logDebug("ShareActivity", strerr);
		LogUtil.logDebug("ShareActivity", "ERROR");
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", "分享失败");
		msg.setData(data);
		// 在这里无论分享成功还是失败都需要销毁ShareSDK
		platform.removeAccount();
		shareActivity.handler.sendMessage(msg); // 向Handler发送消息
	}

	@Override
	public void onCancel(Platform plat, int action) {
	}
}
