// Stand-in for the WeChat SDK's API handle.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();
}
