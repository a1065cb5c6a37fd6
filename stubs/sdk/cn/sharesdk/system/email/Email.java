// Stand-in for ShareSDK's Email platform: its name and share parameters.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email {
	public static final String NAME = "Email";

	public static class ShareParams extends Platform.ShareParams {
	}
}
