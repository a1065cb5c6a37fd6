// Stand-in for the cash-box SDK's sign-in result callback.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

public interface IAuthCallback {
	void onAuthSuccess();

	void onAuthFail(ErrorMsg errorMsg);
}
