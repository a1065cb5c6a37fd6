// Stand-in for the Alipay SDK's PayTask: nothing is ever paid, every payment comes back cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
