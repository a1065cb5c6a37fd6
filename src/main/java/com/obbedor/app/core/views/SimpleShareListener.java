/*
 * ShareSDK callback that removes the stored authorization of the platform given at construction,
 * both when a share completes and when it fails. Cancelling leaves the authorization untouched.
 */
package com.obbedor.app.core.views;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class SimpleShareListener implements PlatformActionListener {
	final Platform p;
	final TitleBarView titleBar;

	SimpleShareListener(TitleBarView view, Platform platform) {
		this.titleBar = view;
		this.p = platform;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap result) {
		// 成功后移除授权
		p.removeAccount();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// 失败后移除授权
		p.removeAccount();
	}
}
