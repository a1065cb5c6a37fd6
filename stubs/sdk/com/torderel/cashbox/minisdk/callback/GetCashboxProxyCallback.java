// Stand-in for the cash-box SDK's callback of the asynchronous proxy lookup.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.CashboxProxy;

public interface GetCashboxProxyCallback {
	void getCashboxProxySuccess(CashboxProxy proxy);

	void getCashboxProxyFail();
}
